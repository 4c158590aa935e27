package app.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the start tab's catalog hub, once the catalog is written from the stand-in, shows its
 * filters and its sections with their titles; a title opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsHubStartTest {

    @Test
    public void theHubShowsFiltersSectionsAndTitlesFromTheServer() {
        MainActivity activity = StandIn.startMain();
        View screen = activity.getWindow().getDecorView();
        StandIn.waitFor("the hub's titles", () -> find(screen, "The Morning Ledger") != null
                && find(screen, "Berliner Abendblatt") != null);

        for (String text : new String[]{"Categories", "Countries", "Languages", "Newspapers", "Magazines",
                "Top Newspapers"}) {
            assertNotNull(text, find(screen, text));
        }
        // the hub's loading view (shown when the device's account reaches the hub before its
        // catalog) closes once the catalog is written, and never shows RETRY over the titles
        assertNull("RETRY over the hub", find(screen, activity.getString(R.string.btn_retry)));
        View loading = screen.findViewById(R.id.hub_loading_status_view);
        StandIn.waitFor("the hub's loading view to close", () -> !loading.isShown());

        // a title's cell opens its details, which ask for the title
        View cell = find(screen, "The Morning Ledger");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        StandIn.waitFor("the title's details", () -> String.valueOf(StandIn.call("StandInServer", "log"))
                .contains("GET /services/catalog/publications/dr01 "));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
