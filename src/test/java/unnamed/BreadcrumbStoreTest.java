/*
 * Sends 25 events through Analytics and checks that BreadcrumbStore keeps only the newest 20 in
 * memory and writes them to the persistedBreadcrumbPath file every second event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BreadcrumbStoreTest {

    @Test
    @SuppressWarnings("unchecked")
    public void keepsTheLastTwentyEventsAndSavesAfterEverySecondOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BreadcrumbStore store = BreadcrumbStore.getInstance(context);

        for (int i = 0; i < 25; i++) {
            Analytics.trackEvent("Info", "Link", "e" + i);
        }

        List<String> breadcrumbs = store.getBreadcrumbs();
        // 25 events minus the 20 kept drops e0 to e4, so the list runs from e5 to e24.
        assertEquals(20, breadcrumbs.size());
        assertEquals("(Info, Link, e5)", breadcrumbs.get(0));
        assertEquals("(Info, Link, e24)", breadcrumbs.get(19));

        // The 25th breadcrumb is still waiting for the next save.
        List<String> saved = (List<String>) SerializationUtil.readObject(context.openFileInput("persistedBreadcrumbPath"));
        // The saved copy was taken after the 24th event, so it holds e4 to e23.
        assertEquals(20, saved.size());
        assertEquals("(Info, Link, e23)", saved.get(19));
    }
}
