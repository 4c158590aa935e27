/*
 * Holds optional series and collection contributor lists; either may be null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelongsTo(
    val series: List<Contributor>?,
    val collection: List<Contributor>?
)
