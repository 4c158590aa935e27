/*
 * Checks SearchViewModel.toBooleanState after a query term is applied. An empty successful result
 * becomes an Error whose message quotes the term, and a non-empty one stays a Success.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.Resource;
import app.di3.AppComponent4;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the search model the app's view-model map hands SearchFragment turns a result into its shown state. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {

    @Test
    public void anEmptyResultIsShownAsNothingFoundForTheLastTerm() {
        SearchViewModel model = AppComponent4.component.errorHandlerSource.get();
        // The term must be applied first, because the nothing-found message is built from the last
        // term.
        model.applySearchQuery("tide", false);

        // The false and 2 are the same in both calls, so only the list's emptiness decides the
        // state.
        Resource<Boolean> empty = model.toBooleanState(new Resource.Success<List<String>>(Collections.<String>emptyList(), false, 2));
        assertTrue(empty instanceof Resource.Error);
        assertEquals("Nothing found for \"tide\"", ((Resource.Error) empty).message);

        Resource<Boolean> found = model.toBooleanState(new Resource.Success<List<String>>(Collections.singletonList("a"), false, 2));
        assertTrue(found instanceof Resource.Success);
    }
}
