/*
 * Carries a string-to-string entries map as a concrete LocalizedString subtype.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import localization.LocalizedString

@JsonClass(generateAdapter = true)
data class Localized(
    val entries: Map<String, String>
) : LocalizedString()
