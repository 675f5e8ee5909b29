package unnamed;

/**
 * Receives either an error message or the result count of a carrier fetch.
 */
public interface CarrierFetchCallback {
    void onError(String message);

    void onResultCount(int count);
}
