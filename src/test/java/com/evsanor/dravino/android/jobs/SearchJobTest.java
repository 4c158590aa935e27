package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 12: the catalog's search icon opens the search screen; each query shows the publications,
 * stories and books the stand-in finds, a query finding nothing says so, and an empty query goes
 * back to the blank state, which shows the queries made (search history) and clears them; typed
 * text's story suggestions lead to a story, which opens with the stories similar to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchJobTest {

    @Test
    public void twoQueriesFindPublicationsStoriesAndBooksAndAnEmptyOneClears() {
        JobRun run = new JobRun();
        HomeFeedJobTest.useInternalStorage();
        // the start's first hotspot status (without a hotspot: no change) leaves the catalog hub in place
        JobRun.until("the hotspot status is known", () -> JobRun.log().contains("get-hotspot-status"));
        JobRun.idle();
        Touch.tap(run.activity.findViewById(R.id.search_mag_icon));
        JobRun.until("the search screen opens", () -> run.activity.findViewById(R.id.search_search) != null);
        EditText box = run.activity.findViewById(R.id.search_search).findViewById(R.id.search_view);

        box.setText("ledger");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("the title, its story and the book are found", () -> shown(run, "The Morning Ledger")
                && shown(run, "The harbour bridge reopens after two years") && shown(run, "Tides and Trade"));
        // the All tab lists the book in the row under its Books header (the header stood alone)
        JobRun.until("the All tab shows the book", () -> underHeader(run, "Books", "Tides and Trade"));
        box.setText("harbour");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("two stories and two books are found", () -> shown(run, "Derby day ends in a draw at the old stadium")
                && shown(run, "The Lighthouse Keeper"));
        // the All tab's books side by side under their header
        JobRun.until("the All tab shows both books", () -> underHeader(run, "Books", "The Lighthouse Keeper")
                && underHeader(run, "Books", "Tides and Trade"));
        // the last query's story is not listed twice; the query is asked once
        assertEquals(2, count(run, "The harbour bridge reopens after two years"));
        assertEquals(JobRun.log(), 1, HomeFeedJobTest.count(JobRun.log(), "search/suggestions?q=harbour&"));

        box.setText("zzqx");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("nothing is found", () -> JobRun.log().contains("v2/search?Query=zzqx") && shown(run, "Nothing found for \"zzqx\""));
        JobRun.idle();
        // no list of the last query stays in view
        assertEquals(0, count(run, "The harbour bridge reopens after two years") + count(run, "The Lighthouse Keeper"));

        box.setText("");
        JobRun.until("the blank state", () -> run.activity.findViewById(R.id.search_results_container).getVisibility() == View.GONE);
        assertTrue(run.activity.findViewById(R.id.suggestions_view).isShown());
        // the blank state shows the reader's past queries (search/history), and its clear button forgets them
        JobRun.until("the history shows the queries", () -> suggestions(run).containsAll(Arrays.asList("History", "zzqx", "harbour", "ledger")));
        Touch.tap(run.activity.findViewById(R.id.suggestions_view).findViewById(R.id.clear_button));
        JobRun.until("the history is cleared", () -> !suggestions(run).contains("ledger"));
        assertTrue(JobRun.log().contains("DELETE /services/search/history"));

        // in the Stories tab the typed text's story suggestions show until a search runs; a
        // suggestion searches for itself, and a story found opens with the stories similar to it
        box.setText("harb");
        JobRun.until("the tabs show", () -> Touch.shows(run.activity, "Stories"));
        Touch.tap(run.activity, "Stories");
        box.setText("harbo");
        JobRun.until("the story suggestions show", () -> suggestions(run).contains("The harbour bridge reopens after two years"));
        Touch.tap(run.activity, "The harbour bridge reopens after two years");
        JobRun.until("the suggestion is searched", () -> box.getText().toString().equals("The harbour bridge reopens after two years")
                && !run.activity.findViewById(R.id.suggestions_view).isShown() && shown(run, "The city's oldest crossing opens to traffic again on Monday morning."));
        Touch.tap(run.activity, "The harbour bridge reopens after two years");
        JobRun.until("the story opens with its similar stories", () -> Touch.shows(run.activity, "Similar stories")
                && JobRun.log().contains("GET /services/articles/dr01-20261215-harbour/similars"));
    }

    /** The rows of the blank state's suggestions list. */
    static List<String> suggestions(JobRun run) {
        RecyclerView list = run.activity.findViewById(R.id.search_suggestions_items_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()));
        }
        return rows;
    }

    /** Whether the All tab's row under the section header (e.g. "Books") shows the text. */
    static boolean underHeader(JobRun run, String header, String text) {
        List<View> views = new ArrayList<>();
        HomeFeedJobTest.collect(run.activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SearchResultsArticlesAdapter
                    && ((SearchResultsArticlesAdapter) ((RecyclerView) view).getAdapter()).showAll) {
                RecyclerView list = (RecyclerView) view;
                for (int i = 0; i + 1 < list.getChildCount(); i++) {
                    if (count(list.getChildAt(i), header) > 0) {
                        return count(list.getChildAt(i + 1), text) > 0;
                    }
                }
            }
        }
        return false;
    }

    static boolean shown(JobRun run, String text) {
        return count(run, text) > 0;
    }

    /** The shown views with the text (the All and the scoped tab each list a result). */
    static int count(JobRun run, String text) {
        return count(run.activity.getWindow().getDecorView(), text);
    }

    static int count(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        return found.size();
    }
}
