/*
 * Exposes the mutable live favorite-status filter item that observers read.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;

import catalog.filters.FilterItemBase;

public interface FavoriteStatusSource {
    MutableLiveData<FilterItemBase> favoriteStatus();
}
