/*
 * Acts as a LiveData observer that rebuilds one derived state on the SearchViewModel whenever an
 * observed Resource changes, with the integer kind choosing which state. The emitted value is
 * ignored. Each branch rereads the view model's current articlesSearchLive,
 * publicationsSearchLive, publicationItemsState and articlesSearchResults values. It then writes
 * recommendationsState, dataLoaded, articlesLoadingState, publicationsLoadingState or
 * booksLoadingState. The three emit functions share a guard: when every result they consult is
 * null or idle they write LoadResultEmpty, and otherwise they pick an Error or Success(true).
 */
package app.search

import androidx.lifecycle.Observer
import com.evsanor.dravino.android.china.R
import app.common.Resource
import util.getValueOrNull
import util.isErrorState
import util.isLoadingState
import util.isPendingState

/**
 * The kind value only selects a branch in onChanged, and any value outside 0 to 4 falls through to
 * the books computation.
 */
class SearchResultsObserver(
        private val viewModel: SearchViewModel,
        private val kind: Int,
) : Observer<Resource<*>?> {

    /**
     * Codes compared against kind in onChanged; 0 and 1 share the recommendations branch.
     */
    private val SEARCH_KIND_RECOMMENDATIONS = 0
    private val SEARCH_KIND_ARTICLES_RESULTS = 1
    private val SEARCH_KIND_PUBLICATIONS_RESULTS = 2
    private val SEARCH_KIND_ARTICLES = 3
    private val SEARCH_KIND_PUBLICATIONS = 4

    // A result that has not started yet, or is still loading without any data
    private fun isIdleState(result: Resource<*>): Boolean =
            result is Resource.Idle || (isLoadingState(result) && result.data == null)

    // Emit ARTICLES state from the publications search result
    private fun emitArticlesLoadingErrorIfNeeded() {
        // Both values are read at call time, so the order in which the sources update decides
        // which combination is seen here.
        val articlesResult = viewModel.articlesSearchLive.value
        val publicationsResult = viewModel.publicationsSearchLive.value

        // A result is chosen only once at least one of the two sources has moved past idle; both
        // null or idle clears the state with LoadResultEmpty.
        if (articlesResult?.let { !isIdleState(it) } == true || publicationsResult?.let { !isIdleState(it) } == true) {
            when {
                publicationsResult?.let { isPendingState(it) } == true -> {
                    val errorState = publicationsResult as Resource.Error<*>
                    // A blank message such as "  " is replaced by the generic server-contact
                    // string.
                    val error = errorState.message.takeIf { it.trim().isNotEmpty() }
                        ?: viewModel.resourcesManager.getString(R.string.error_contacting_server)

                    viewModel.articlesLoadingState.value = Resource.Error(error, false)
                }
                publicationsResult?.let { isErrorState(it) } == true -> {
                    val value = publicationsResult?.data?.newspapers?.data

                    // Publications that still carry newspapers keep articles successful, while
                    // null or empty newspaper data formats error_searching with the last query.
                    if (value?.isNotEmpty() == true) {
                        viewModel.articlesLoadingState.value = Resource.Success(true)
                    } else {
                        val error = String.format(
                            viewModel.resourcesManager.getString(R.string.error_searching),
                            viewModel.searchRepository.lastQuery)

                        viewModel.articlesLoadingState.value = Resource.Error(error, false)
                    }
                }
                else -> {
                    viewModel.articlesLoadingState.value = Resource.Success(true)
                }
            }
        } else {
            viewModel.articlesLoadingState.value = Resource.LoadResultEmpty(null)
        }
    }

    // Emit PUBLICATIONS state from the articles search result
    private fun emitPublicationsLoadingErrorIfNeeded() {
        val articlesResult = viewModel.articlesSearchLive.value
        val publicationsResult = viewModel.publicationsSearchLive.value

        if (articlesResult?.let { !isIdleState(it) } == true || publicationsResult?.let { !isIdleState(it) } == true) {
            when {
                articlesResult?.let { isPendingState(it) } == true -> {
                    // The articles message is passed on as is, without the blank check applied in
                    // the articles path.
                    viewModel.publicationsLoadingState.value = Resource.Error((articlesResult as Resource.Error<*>).message, false)
                }
                articlesResult?.let { isErrorState(it) } == true -> {
                    val value = articlesResult?.data?.items

                    // Only a non-null empty items list produces the error, and null items fall
                    // through to Success(true).
                    if (value?.isEmpty() == true) {
                        val error = String.format(
                            viewModel.resourcesManager.getString(R.string.error_searching),
                            viewModel.searchRepository.lastQuery)

                        viewModel.publicationsLoadingState.value = Resource.Error(error, false)
                    } else {
                        viewModel.publicationsLoadingState.value = Resource.Success(true)
                    }
                }
                else -> viewModel.publicationsLoadingState.value = Resource.Success(true)
            }
        } else {
            viewModel.publicationsLoadingState.value = Resource.LoadResultEmpty(null)
        }
    }

    // Emit BOOKS state from the articles, publications, categories and books results
    private fun emitBooksLoadingErrorIfNeeded() {
        val articlesResult = viewModel.articlesSearchLive.value
        val publicationsResult = viewModel.publicationsSearchLive.value
        // These two sources count only when interestsEnabled or booksEnabled is on; a disabled
        // source satisfies every condition below.
        val videosResult = viewModel.publicationItemsState.value
        val booksResult = viewModel.articlesSearchResults.value

        if (articlesResult?.let { !isIdleState(it) } == true
                || publicationsResult?.let { !isIdleState(it) } == true
                || (viewModel.interestsEnabled && videosResult?.let { !isIdleState(it) } == true)
                || (viewModel.booksEnabled && booksResult?.let { !isIdleState(it) } == true)
        ) {
            // Branches are tested in order and the first match wins. The second and third branches
            // cover an articles result that is null, idle, or in error for a query other than
            // lastQuery, and only they pass true as the Error's second argument.
            when {
                articlesResult?.let { isPendingState(it) } == true
                        && (!viewModel.interestsEnabled || (videosResult?.let { isPendingState(it) } == true))
                        && (!viewModel.booksEnabled || booksResult?.let { isPendingState(it) } == true)
                        && publicationsResult.getValueOrNull()?.newspapers?.data?.isNotEmpty() != true -> {
                    // This is reached when every enabled source is in the pending check and
                    // publications has no newspapers, and it reuses the articles message.
                    viewModel.booksLoadingState.value = Resource.Error((articlesResult as Resource.Error<*>).message, false)
                }
                (articlesResult == null || articlesResult is Resource.Idle
                        || (isErrorState(articlesResult) && articlesResult.data?.query != viewModel.searchRepository.lastQuery))
                        && (!viewModel.interestsEnabled || (videosResult?.let { isPendingState(it) } == true))
                        && (!viewModel.booksEnabled || (booksResult?.let { isPendingState(it) } == true))
                        && (publicationsResult?.let { isPendingState(it) } == true) -> {
                    // The articles result is absent or stale while publications and every enabled
                    // source are pending, so the generic server-contact error is reported.
                    viewModel.booksLoadingState.value = Resource.Error(
                            viewModel.resourcesManager.getString(R.string.error_contacting_server), true)
                }
                (articlesResult == null || articlesResult is Resource.Idle
                        || (isErrorState(articlesResult) && articlesResult.data?.query != viewModel.searchRepository.lastQuery))
                        && (!viewModel.interestsEnabled || (videosResult?.let { isErrorState(it) } == true && videosResult?.data?.isEmpty() == true))
                        && (!viewModel.booksEnabled || (booksResult?.let { isErrorState(it) } == true && booksResult?.data?.isEmpty() == true))
                        && (publicationsResult?.let { isErrorState(it) } == true)
                        && publicationsResult?.data?.newspapers?.data?.isNotEmpty() != true -> {
                    // The articles result is absent or stale, and publications and every enabled
                    // source are in error with empty data, so the query-specific message is sent
                    // with true.
                    val error = String.format(
                            viewModel.resourcesManager.getString(R.string.error_searching),
                            viewModel.searchRepository.lastQuery)

                    viewModel.booksLoadingState.value = Resource.Error(error, true)
                }
                (articlesResult?.let { isErrorState(it) } == true && articlesResult?.data?.items?.isEmpty() == true)
                        && (!viewModel.interestsEnabled || (videosResult?.let { isErrorState(it) } == true && videosResult?.data?.isEmpty() == true))
                        && (!viewModel.booksEnabled || (booksResult?.let { isErrorState(it) } == true && booksResult?.data?.isEmpty() == true))
                        && (publicationsResult?.let { isErrorState(it) } == true)
                        && publicationsResult?.data?.newspapers?.data?.isNotEmpty() != true -> {
                    // The articles result itself is in error with empty items, and every enabled
                    // source matches the previous case, so the query-specific message is sent with
                    // false.
                    val error = String.format(
                            viewModel.resourcesManager.getString(R.string.error_searching),
                            viewModel.searchRepository.lastQuery)

                    viewModel.booksLoadingState.value = Resource.Error(error, false)
                }
                articlesResult.getValueOrNull()?.items?.isEmpty() == true
                        && (!viewModel.interestsEnabled
                        || (videosResult.getValueOrNull()?.isEmpty() == true))
                        && (!viewModel.booksEnabled
                        || (booksResult.getValueOrNull()?.isEmpty() == true))
                        && publicationsResult.getValueOrNull()?.newspapers?.data?.isNotEmpty() != true
                        && ((articlesResult?.let { isPendingState(it) } == true)
                        || (viewModel.interestsEnabled && videosResult?.let { isPendingState(it) } == true)
                        || (publicationsResult?.let { isPendingState(it) } == true)) -> {
                    // Every enabled source holds an empty value, publications holds no newspapers,
                    // and articles, publications or enabled publication items are pending; books
                    // results are left out of the pending test.
                    viewModel.booksLoadingState.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_network_error), false)
                }
                else -> viewModel.booksLoadingState.value = Resource.Success(true)
            }
        } else {
            viewModel.booksLoadingState.value = Resource.LoadResultEmpty(null)
        }
    }

    /**
     * The result argument is never read, so attaching one instance to several sources yields the
     * same output whichever of them fires.
     */
    override fun onChanged(result: Resource<*>?) {
        when (kind) {
            SEARCH_KIND_ARTICLES_RESULTS,
            SEARCH_KIND_RECOMMENDATIONS -> {
                viewModel.recommendationsState.value = viewModel.buildSearchItems()
            }
            SEARCH_KIND_PUBLICATIONS_RESULTS -> {
                // dataLoaded becomes true when articles or publications hold LoadResultEmpty, or
                // publication items do with interestsEnabled on; books results are not considered.
                viewModel.dataLoaded.value = viewModel.articlesSearchLive.value is Resource.LoadResultEmpty
                        || viewModel.publicationsSearchLive.value is Resource.LoadResultEmpty
                        || (viewModel.interestsEnabled && viewModel.publicationItemsState.value is Resource.LoadResultEmpty)
            }
            SEARCH_KIND_ARTICLES -> {
                emitArticlesLoadingErrorIfNeeded()
            }
            SEARCH_KIND_PUBLICATIONS -> {
                emitPublicationsLoadingErrorIfNeeded()
            }
            else -> {
                emitBooksLoadingErrorIfNeeded()
            }
        }
    }
}
