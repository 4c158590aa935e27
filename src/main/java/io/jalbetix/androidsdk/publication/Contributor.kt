/*
 * Holds one contributor: a required LocalizedString name and four nullable properties with no
 * default values.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import localization.LocalizedString

@JsonClass(generateAdapter = true)
data class Contributor(
    val name: LocalizedString,                // required
    val identifier: String?,
    val sortAs: String?,
    val role: List<String>?,
    val links: List<Link>?,
)
