/*
 * Checks how OnboardingManager reacts to the server's onboarding status. Replies are mapped with
 * ResultMapper.statusFromJson and passed to onStatusChanged. Status 1 is expected to set the books
 * provider's onboarding-passed flag, and status 2 to clear it. statusCallback records the value
 * the manager reports on each change, expected false and then true. A reply that is not an object
 * maps to UNKNOWN.
 */
package app.onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.books2.ResultMapper;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnboardingManagerTest {

    @Test
    public void serverStatusMarksOnboardingPassedOrResetsIt() throws Exception {
        AppComponent2 graph = ServiceLocator.initialize(RuntimeEnvironment.getApplication());
        OnboardingManager manager = new OnboardingManager();
        List<Boolean> cancelled = new ArrayList<>();
        // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
        manager.statusCallback = value -> {
            cancelled.add(value);
            return kotlin.Unit.INSTANCE;
        };

        // the "onboarding" reply, mapped as fetchStatus maps it
        manager.onStatusChanged((OnboardingStatus) ResultMapper.statusFromJson.apply(JsonParser.parseString("{\"status\":1}")));
        assertTrue(graph.getBooksProvider().isOnboardingPassed());

        manager.onStatusChanged((OnboardingStatus) ResultMapper.statusFromJson.apply(JsonParser.parseString("{\"status\":2}")));
        assertFalse(graph.getBooksProvider().isOnboardingPassed());

        // This call bypasses the manager, so it adds nothing to the recorded values.
        assertEquals(OnboardingStatus.UNKNOWN, ResultMapper.statusFromJson.apply(JsonParser.parseString("[]")));
        assertEquals(java.util.Arrays.asList(false, true), cancelled);
    }
}
