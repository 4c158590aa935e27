package com.evsanor.dravino.android.jobs;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the welcome page taken away from under the pickers gives the bottom tabs back. */
@RunWith(RobolectricTestRunner.class)
public class StartBarJobTest {

    @Test
    public void theTabsShowAfterThePickersOpenedDuringTheStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobRun.until("the welcome page", () -> Touch.shows(activity, "Get started"));
        Touch.tap(activity, "Get started");
        JobRun.until("the start's check has taken the welcome away", () -> String.valueOf(StandIn.call("StandInServer", "log"))
                .contains("GET /services/onboarding 200") && activity.getCurrentDialogController() == null);
        // the pickers left: the tabs show and take a tap
        Touch.back(activity);
        android.view.View tab = activity.findViewById(R.id.tab_home).findViewById(R.id.root_view);
        JobRun.until("the bar's For You", () -> Touch.onScreen(tab));
        Touch.tap(tab);
        JobRun.until("the feed shows", () -> Touch.shows(activity, "The harbour bridge reopens after two years"));
    }
}
