package app.search;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 10: the start tab's catalog hub, once the catalog is written from the stand-in, shows its
 * filters and its sections with their titles; a category and a country picked in the filter panel,
 * and a type's button, list their titles only, with their covers; a title opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-420dpi")
public class PublicationsHubStartTest {

    @Test
    public void theHubShowsFiltersSectionsAndTitlesFromTheServer() {
        MainActivity activity = StandIn.startMain();
        StandIn.waitFor("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).isShown());
        StandIn.waitFor("the hub's titles", () -> Touch.shows(activity, "The Morning Ledger")
                && Touch.shows(activity, "Berliner Abendblatt"));
        for (String text : new String[]{"Categories", "Countries", "Languages", "Newspapers", "Magazines",
                "Top Newspapers"}) {
            StandIn.waitFor(text, () -> Touch.shows(activity, text));
        }
        // the hub's loading view (shown when the device's account reaches the hub before its
        // catalog) closes once the catalog is written, and never shows RETRY over the titles
        assertNull("RETRY over the hub", Touch.find(activity, activity.getString(R.string.btn_retry)));

        // a category picked lists its titles only
        Touch.tap(activity, "Categories");
        StandIn.waitFor("the categories", () -> Touch.shows(activity, "Business"));
        Touch.tap(activity, "Business");
        StandIn.waitFor("the category's titles and their covers", () -> cover(activity, "Market Weekly") != null
                && !Touch.shows(activity, "The Morning Ledger"));
        activity.onBackPressed();

        // a type's button lists that type's titles
        StandIn.waitFor("the hub again", () -> Touch.shows(activity, "Newspapers"));
        Touch.tap(activity, "Newspapers");
        StandIn.waitFor("the newspapers", () -> cover(activity, "The Morning Ledger") != null && !Touch.shows(activity, "Market Weekly"));
        activity.onBackPressed();

        // so does a country
        StandIn.waitFor("the hub again", () -> Touch.shows(activity, "Countries"));
        Touch.tap(activity, "Countries");
        StandIn.waitFor("the countries", () -> Touch.shows(activity, "Germany"));
        Touch.tap(activity, "Germany");
        StandIn.waitFor("the country's titles", () -> cover(activity, "Berliner Abendblatt") != null
                && !Touch.shows(activity, "The Morning Ledger"));

        // a title's cell opens its details, which ask for the title
        Touch.tap(activity, "Berliner Abendblatt");
        StandIn.waitFor("the title's details", () -> String.valueOf(StandIn.call("StandInServer", "log"))
                .contains("GET /services/catalog/publications/dr03 "));
    }

    /** The cover drawn in the cell of the title shown on screen, or null. */
    private static Object cover(MainActivity activity, String title) {
        View name = Touch.find(activity, title);
        ImageView cover = name == null ? null : ((View) name.getParent()).findViewById(R.id.thumbnail);
        return cover == null ? null : cover.getDrawable();
    }
}
