/*
 * Tests ServerConfig's custom hosts against the packaged configuration. A custom account host is
 * taken only with a scheme, while an orchestration host is a bare host:port. A custom host of
 * either kind is then listed in the host choices, after the defaults and just before the CUSTOM
 * entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Before
    public void setUp() {
        // The configuration and the settings store must be loaded before ServerConfig is first
        // used.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customAccountHostNeedsAScheme() {
        ServerHosts hosts = ServerConfig.getInstance();
        String configured = AppConfig.getEndpoints().getBaseUrls()[0];

        // With no scheme, the value is not taken, and the getter falls back to the first
        // configured base URL.
        hosts.setAccountHost("127.0.0.1:8768");
        assertEquals(configured, hosts.getAccountHost());

        hosts.setAccountHost("http://127.0.0.1:8768/");
        assertEquals("http://127.0.0.1:8768/", hosts.getAccountHost());
        // A typed host is offered before the custom entry, so the host dialog can preselect it.
        String[] choices = hosts.getAccountHosts();
        assertEquals("http://127.0.0.1:8768/", choices[choices.length - 2]);
        assertEquals(ServerConfig.CUSTOM, choices[choices.length - 1]);
    }

    @Test
    public void orchestrationHostsAreNamesWithoutScheme() {
        // The default orchestration host comes from the packaged configuration and carries no
        // scheme.
        assertEquals("127.0.0.1:8765", ServerConfig.getInstance().getOrchestrationHost());
        ServerConfig.getInstance().setOrchestrationHost("10.0.2.2:8765");
        String[] choices = ServerConfig.getInstance().getOrchestrationHosts();
        assertEquals("127.0.0.1:8765", choices[0]);
        // The default stays first in the list; the custom host goes second to last, before CUSTOM.
        assertEquals("10.0.2.2:8765", choices[choices.length - 2]);
        assertEquals(ServerConfig.CUSTOM, choices[choices.length - 1]);
    }
}
