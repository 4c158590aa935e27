/*
 * Moshi-serializable container pairing a base path with a list of blobs.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobData(
    var basePath: String? = "",
    var blobs: List<Blob>? = null,
)
