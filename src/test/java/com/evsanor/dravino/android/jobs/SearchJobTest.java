package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 12: the catalog's search finds the stand-in's stories and publications, each query asked once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchJobTest {

    @Test
    public void twoQueriesFindStoriesAndPublicationsAndAnEmptyOneClears() {
        JobRun run = new JobRun();
        HomeFeedJobTest.useInternalStorage();
        // the catalog's search icon opens the search screen
        run.activity.findViewById(R.id.search_mag_icon).performClick();
        JobRun.until("the search screen opens", () -> run.activity.findViewById(R.id.search_search) != null);
        EditText box = run.activity.findViewById(R.id.search_search).findViewById(R.id.search_view);

        box.setText("harbour bridge");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("the story is found", () -> shown(run, "The harbour bridge reopens after two years"));
        box.setText("ledger");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("the publication's story is found", () -> JobRun.log().contains("catalog/publications?q=ledger")
                && JobRun.log().contains("v2/search?Query=ledger"));
        String log = JobRun.log();
        // one request a query for each kind of result
        assertEquals(log, 1, HomeFeedJobTest.count(log, "search/suggestions?q=harbour%20bridge"));
        assertEquals(log, 1, HomeFeedJobTest.count(log, "catalog/publications?q=harbour%20bridge"));
        assertEquals(log, 1, HomeFeedJobTest.count(log, "v2/search?Query=harbour%20bridge"));
        assertEquals(log, 1, HomeFeedJobTest.count(log, "v2/search?Query=ledger"));

        // an empty query goes back to the blank state and searches nothing
        box.setText("");
        JobRun.idle();
        JobRun.idle();
        assertEquals(HomeFeedJobTest.count(log, "v2/search"), HomeFeedJobTest.count(JobRun.log(), "v2/search"));
        assertEquals(HomeFeedJobTest.count(log, "catalog/publications?q="), HomeFeedJobTest.count(JobRun.log(), "catalog/publications?q="));
    }

    static boolean shown(JobRun run, String text) {
        ArrayList<View> found = new ArrayList<>();
        run.activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
