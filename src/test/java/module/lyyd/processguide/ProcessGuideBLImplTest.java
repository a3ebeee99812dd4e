/*
 * Calls ProcessGuideBLImpl.getProcessGuide directly against CampusServerRule. The result maps a
 * step number to the ProcessGuideInfo entries of that step.
 */
package module.lyyd.processguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessGuideBLImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private ProcessGuideBLImpl bl() {
        return new ProcessGuideBLImpl(new Handler(Looper.getMainLooper()),
                RuntimeEnvironment.getApplication());
    }

    @Test
    public void stepsWithContentAreNumberedFromOne() throws Exception {
        // Three entries, the middle one without content.
        server.answer("ProcessGuide", "getProcessGuide",
                "[{\"content\":[{\"mc\":\"报到\",\"bzxh\":\"1\"}]},"
                + "{},{\"content\":[{\"mc\":\"缴费\"},{\"mc\":\"领书\"}]}]");

        Map<Integer, List<ProcessGuideInfo>> steps = bl().getProcessGuide(new HashMap<String, Object>());

        // Only entries with content become steps, numbered 1 and 2 in order; the empty middle
        // entry takes no number and leaves no gap.
        assertEquals(2, steps.size());
        assertEquals("报到", steps.get(1).get(0).getMc());
        assertEquals("领书", steps.get(2).get(1).getMc());
        // A missing bzxh reads as an empty string.
        assertEquals("", steps.get(2).get(1).getBzxh());
    }

    @Test
    public void noAnswerGivesNull() {
        server.stop();

        // A stopped server gives null, not an empty map.
        assertNull(bl().getProcessGuide(new HashMap<String, Object>()));
    }
}
