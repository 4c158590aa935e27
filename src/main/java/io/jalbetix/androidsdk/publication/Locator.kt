/*
 * Holds an href, which callers must supply, plus six optional properties that default to null when
 * omitted.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Locator(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val locations: Location? = null,
    val text: Text? = null,
    val resourceSize: Int? = null,
    val publicationSize: Int? = null
)
