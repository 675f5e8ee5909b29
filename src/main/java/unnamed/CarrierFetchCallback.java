package unnamed;

/**
 * Receives the code-share label of a carrier fetch: its visibility, then its text when shown.
 */
public interface CarrierFetchCallback {
    void onCodeShareText(String text);

    void onCodeShareVisibility(int visibility);
}
