package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Arabic and Hebrew script locales are right-to-left; others, null and the empty locale are not.
 */
@RunWith(RobolectricTestRunner.class)
public class RtlLocalesTest {

    @Test
    public void judgesByTheLikelyScript() {
        assertEquals(1, RtlLocales.isRtl(new Locale("ar")));
        assertEquals(1, RtlLocales.isRtl(new Locale("he", "IL")));
        assertEquals(0, RtlLocales.isRtl(new Locale("en", "GB")));
        assertEquals(0, RtlLocales.isRtl(null));
        assertEquals(0, RtlLocales.isRtl(RtlLocales.EMPTY_LOCALE));
    }
}
