/*
 * Records two crashes through the CrashLog singleton and checks that a fresh instance built from
 * the context reads both back. Each crash is stamped as UTC ISO-8601 text to the second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void crashesRecordedInOneRunAreStoredForTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        // A new instance finds an empty store before any crash, so the later count of two comes
        // only from this test.
        assertTrue(CrashLog.from(context).getStoredCrashes().isEmpty());

        CrashLog.getInstance().recordCrash();
        CrashLog.getInstance().recordCrash();

        CrashLog nextRun = CrashLog.from(context);
        assertEquals(2, nextRun.getStoredCrashes().size());
        assertTrue(nextRun.getStoredCrashes().get(0).matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z"));
    }
}
