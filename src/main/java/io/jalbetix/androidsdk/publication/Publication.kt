/*
 * Holds a parsed publication and maps reading positions to locators. Global positions are counted
 * across processedResources in list order: each resource owns positionCount consecutive positions,
 * so a resource starts at the sum of the counts before it. locatorAt and locatorAtPositionInLink
 * both turn their input into a global position and hand it to findLocator. findLocator picks the
 * nearest preceding entry of a locator list and checks it against the resource that contains that
 * position.
 */
package io.jalbetix.androidsdk.publication

import android.util.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.max

@JsonClass(generateAdapter = true)
data class Publication(
    val metadata: Metadata,
    val links: List<Link>,
    val readingOrder: List<Link>,
    val resources: List<Link>?,
    val toc: List<Link>,
    val pageList: List<Link>?,
    val landmarks: List<Link>?,
    val loa: List<Link>?,
    val loi: List<Link>?,
    val lot: List<Link>?,
    val lov: List<Link>?,
    @Json(name = "fp:processedResources")
    val processedResources: List<ProcessedResource>?,
    @Json(name = "fp:tocPositionList")
    val tocPositionList: List<Locator>?,
    @Json(name = "fp:pageListPositionList")
    val pageListPositionList: List<Locator>?,
    @Json(name = "fp:blobData")
    val blobData: BlobData?
) {
    companion object Factory

    /**
     * Returns the table-of-contents locator that covers a global position, with relativePosition
     * set to the offset inside that locator's resource. Returns null when there is no position
     * list, no matching entry or no processed resource with the locator's href.
     */
    fun locatorAt(position: Int): Locator? {
        // Positions before the first listed position are clamped to it
        val positionList = this.tocPositionList ?: return null
        val minPosition = positionList.firstOrNull()?.locations?.position
        // For example, if the first listed position is 5, a request for 2 becomes 5.
        val positionToUse = if (minPosition != null) max(position, minPosition) else position
        val locator = this.findLocator(positionToUse, positionList) ?: return null

        val resourceHref = locator.href
        var offsetAndHref: Pair<Int, String>? = null
        var offset = 0
        for (resource in this.processedResources.orEmpty()) {
            if (resource.href == resourceHref) {
                // With resources A (10 positions) and B (5), position 12 and a locator in B give
                // an offset of 10 and an off of 2; the result is kept within 0..positionCount.
                val off = (positionToUse - offset).coerceAtMost(resource.positionCount).coerceAtLeast(0)
                offsetAndHref = Pair(off, resource.href)
                break
            }
            offset += resource.positionCount
        }
        val (resourceOffset) = offsetAndHref ?: return null
        if (offsetAndHref?.second != locator.href) {
            return null
        }
        // Replaces the relativePosition set by findLocator with the clamped offset; a locator
        // without locations stays without them.
        return locator.copy(
            locations = locator.locations?.copy(relativePosition = resourceOffset)
        )
    }

    /**
     * Expects positionList to be sorted by ascending position, because the scan stops at the first
     * larger entry.
     */
    private fun findLocator(position: Int, positionList: List<Locator>): Locator? {
        // Positions before the first listed position can't be resolved
        val firstPosition =
            positionList.firstOrNull()?.locations?.position ?: return null
        if (position < firstPosition) {
            return null
        }

        // Last locator in the list whose position is not after the requested one
        var locator: Locator? = null
        for ((index, pl) in positionList.withIndex()) {
            val p = pl.locations?.position
            if (p == null) {
                Log.e("Publication", "Locator in list at index $index has no Position")
                continue
            }
            if (position < p) {
                break
            }
            locator = pl
        }
        val l = locator ?: return null

        var offsetAndHref: Pair<Int, String>? = null
        var offset = 0
        for (resource in this.processedResources.orEmpty()) {
            // Finds the resource whose range holds the position; past the last resource no range
            // matches and relativePosition stays null.
            if (position >= offset && position < offset + resource.positionCount) {
                offsetAndHref = Pair(position - offset, resource.href)
                break
            }
            offset += resource.positionCount
        }

        // A position that falls in a different resource than the chosen locator yields null.
        if (offsetAndHref != null && offsetAndHref.second != l.href) {
            return null
        }
        val relativePosition = offsetAndHref?.first

        // The result carries the requested position, not the matched entry's own position.
        return l.copy(
            locations = l.locations?.copy(
                position = position,
                relativePosition = relativePosition
            ) ?: Location(
                position = position,
                relativePosition = relativePosition
            )
        )
    }

    fun locatorAtPositionInLink(position: Int, link: Link): Locator? {
        // Drops any fragment so the href can match a processed resource.
        val resourceHref = link.href.substringBefore("#")

        this.processedResources?.firstOrNull { it.href == resourceHref }?.let {
            if (position > it.positionCount - 1) {
                // リソースの最後の位置より後に開始しようとするのは無効
                return null
            }
        }

        // Only this resource's entries are searched, so a start before its first entry yields
        // null.
        val positionList = this.tocPositionList?.filter { it.href == resourceHref } ?: return null

        var globalStartPosition: Int? = null
        var offset = 0
        for (resource in this.processedResources.orEmpty()) {
            if (resource.href == resourceHref) {
                // For example, position 3 in B, after A with 10 positions, gives global position
                // 13.
                globalStartPosition = offset + position
                break
            }
            offset += resource.positionCount
        }
        val startPosition = globalStartPosition ?: return null

        return this.findLocator(startPosition, positionList)
    }
}
