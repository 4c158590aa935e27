package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * The text at a locator, with some text before and after it.
 */
@JsonClass(generateAdapter = true)
data class Text(
    val before: String? = null,
    val highlight: String? = null,
    val after: String? = null
)
