package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * A reading-order resource and the number of positions it spans; positions count on from one
 * resource to the next in list order.
 */
@JsonClass(generateAdapter = true)
data class ProcessedResource(
    val href: String,
    val positionCount: Int
)
