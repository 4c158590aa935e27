package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import localization.LocalizedString

/**
 * Every property is optional, so an empty JSON object gives a Metadata with all nulls.
 */
@JsonClass(generateAdapter = true)
data class Metadata(
    val identifier: String? = null,
    val title: LocalizedString? = null,
    val language: List<String>? = null,
    val author: List<Contributor>? = null,
    val belongsTo: BelongsTo? = null
)
