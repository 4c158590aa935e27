/*
 * Moshi-serializable reading position whose fields are all optional, so an empty JSON object
 * yields a Location with every field null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val fragments: List<String>? = null,
    val progression: Float? = null,
    val position: Int? = null,
    val totalProgression: Float? = null,
    val relativePosition: Int? = null,
    val partialCfi: String? = null,
)
