/*
 * Checks that a run-once gate lets one call through and refuses the next until its dispatcher
 * signals a resume.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunOnceGuardTest {

    @Test
    public void oneClickGoesThroughUntilTheScreenResumes() {
        final LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        ActionGate gate = RunOnceGuards.createRunOnce(dispatcher);

        assertTrue(gate.canProceed());
        assertFalse(gate.canProceed());

        // Driving the dispatcher directly stands in for a screen resuming; it re-arms the gate for
        // exactly one more call.
        dispatcher.resume();
        assertTrue(gate.canProceed());
        assertFalse(gate.canProceed());
    }
}
