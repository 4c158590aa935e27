/*
 * A closed set of search suggestion rows: named history, trending and story entries, plus
 * singleton placeholders for the clear-history, error and more rows.
 */
package app.catalog3

import com.google.gson.JsonObject

sealed class SearchSuggestion {

    open class NamedSuggestion(open val name: String) : SearchSuggestion()

    data class HistoryItem(override val name: String) : NamedSuggestion(name)

    open class SearchPlaceholder : SearchSuggestion()

    object ClearHistoryPlaceholder : SearchPlaceholder()

    object ErrorPlaceholder : SearchPlaceholder()

    object MorePlaceholder : SearchPlaceholder()

    data class TrendingItem private constructor(override val name: String) : NamedSuggestion(name) {
        /**
         * Trending items are built only from JSON, taking its "name" member as a string.
         */
        constructor(jsonData: JsonObject) : this(jsonData.get("name").asString)
    }

    data class StorySuggestionItem(override val name: String) : NamedSuggestion(name)
}
