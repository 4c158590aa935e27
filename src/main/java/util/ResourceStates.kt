package util

import app.common.Resource
import app.ui3.BundleUtils

/*
 * Result-state tests of the search screens (SearchResultsObserver), under the names it uses, on
 * BundleUtils' tests: a "pending" result is one whose request failed and may be sent again (the
 * observer reads its message as a Resource.Error); an "error state" is a finished load whose data
 * decides between found and nothing found (the observer reads its data).
 */

fun isLoadingState(result: Resource<*>?): Boolean = BundleUtils.isLoading(result)

fun isPendingState(result: Resource<*>?): Boolean = BundleUtils.isError(result)

fun isErrorState(result: Resource<*>?): Boolean = BundleUtils.isSuccess(result)

/** The result's data, or null for no result. */
fun <T> Resource<T>?.getValueOrNull(): T? = BundleUtils.getValueOrNull(this)
