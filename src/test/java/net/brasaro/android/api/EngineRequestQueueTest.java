/*
 * Checks that EngineRequestQueue holds actions until an engine is set, then runs them in arrival
 * order with that engine. Actions enqueued after that run at once, and setting the engine again
 * does not rerun old ones.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.delegates.Action1;

import org.junit.Test;

public class EngineRequestQueueTest {
    /**
     * A dynamic proxy that answers every call with null gives a SearchEngine instance with no real
     * implementation behind it; the queue only passes it on to the actions.
     */
    private static SearchEngine engine() {
        return (SearchEngine) Proxy.newProxyInstance(SearchEngine.class.getClassLoader(),
                new Class<?>[] {SearchEngine.class}, (proxy, method, args) -> null);
    }

    @Test
    public void requestsWaitForTheEngineInOrderThenRunAtOnce() {
        final List<String> ran = new ArrayList<String>();
        final SearchEngine engine = engine();
        EngineRequestQueue queue = new EngineRequestQueue();
        queue.enqueue(new Action1<SearchEngine>() {
            @Override
            public void invoke(SearchEngine data) {
                assertSame(engine, data);
                ran.add("first");
            }
        });
        queue.enqueue(data -> ran.add("second"));
        assertEquals(0, ran.size());

        queue.setEngine(engine);
        assertEquals(2, ran.size());
        assertEquals("first", ran.get(0));

        queue.enqueue(data -> ran.add("third"));
        assertEquals(3, ran.size());
        // Setting the engine again leaves the count at three, so actions that already ran are not
        // kept for replay.
        queue.setEngine(engine);
        assertEquals(3, ran.size());
    }
}
