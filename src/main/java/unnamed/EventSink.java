/*
 * Declares the tracking calls a sink accepts, overloaded by market id, language, shard, guid,
 * context and route details with a score and time.
 */
package unnamed;

public interface EventSink {
    void track(int marketId);
    void track(int marketId, String languageId);
    void track(String eventName);
    void track(String marketId, String languageId, String shard, String guid);

    void track(int marketId, String languageId, String shard);
    void trackOnce(int marketId, String context);
    void trackTimed(int marketId, String context);

    void track(int marketId, String originPlace, String destinationPlace, int score, float time);
}
