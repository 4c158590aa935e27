package util

import app.common.Resource

/*
 * Result-state tests of the search screens (SearchResultsObserver). Their names are the ones the
 * observer uses: a "pending" result is one whose request failed and may be sent again (the
 * observer reads its message as a Resource.Error); an "error state" is a finished load whose data
 * decides between found and nothing found (the observer reads its data).
 */

fun isLoadingState(result: Resource<*>?): Boolean = result is Resource.Loading<*>

fun isPendingState(result: Resource<*>?): Boolean = result is Resource.Error<*>

fun isErrorState(result: Resource<*>?): Boolean = result is Resource.Success<*>

/** The loaded data, or null while nothing has loaded successfully. */
fun <T> Resource<T>?.getValueOrNull(): T? = (this as? Resource.Success<T>)?.data
