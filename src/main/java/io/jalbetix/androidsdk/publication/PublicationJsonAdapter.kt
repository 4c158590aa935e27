/*
 * Reads and writes Publication as JSON by hand with Moshi's streaming reader and writer, matching
 * keys by index. Nested values go to adapters obtained from the Moshi instance at construction.
 * The class name and the Moshi constructor follow the pattern Moshi looks up for a type marked
 * @JsonClass(generateAdapter = true). fromJson gathers each known key into a local, skips unknown
 * ones and then enforces the four required properties. toJson writes all fifteen keys in a fixed
 * order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Publication>() {

    /**
     * The key order here defines the indexes used in fromJson's when branches; reordering or
     * inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metadata",
        "links", "readingOrder", "resources", "toc", "pageList", "landmarks", "loa", "loi",
        "lot", "lov", "fp:processedResources", "fp:tocPositionList", "fp:pageListPositionList",
        "fp:blobData")

    /**
     * The last argument only names the property for Moshi's diagnostics; the adapter itself is
     * found by type.
     */
    private val metadataAdapter: JsonAdapter<Metadata> = moshi.adapter(Metadata::class.java,
        emptySet(), "metadata")

    private val linkListAdapter: JsonAdapter<List<Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
            "links")

    /**
     * Has the same element type as linkListAdapter but is typed as nullable, so the optional
     * properties can keep a null result. The required properties reject a null result at the call
     * site.
     */
    private val nullableLinkListAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
            "resources")

    private val processedResourceListAdapter: JsonAdapter<List<ProcessedResource>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProcessedResource::class.java), emptySet(), "processedResources")

    /**
     * Shared by both position lists, tocPositionList and pageListPositionList.
     */
    private val locatorListAdapter: JsonAdapter<List<Locator>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Locator::class.java), emptySet(), "tocPositionList")

    private val blobDataAdapter: JsonAdapter<BlobData?> =
        moshi.adapter(BlobData::class.java, emptySet(),
            "blobData")

    override fun fromJson(reader: JsonReader): Publication? {
        // Every property starts as null so a missing key can be detected after the object is read;
        // a key seen twice keeps its last value.
        var metadata: Metadata? = null
        var links: List<Link>? = null
        var readingOrder: List<Link>? = null
        var resources: List<Link>? = null
        var toc: List<Link>? = null
        var pageList: List<Link>? = null
        var landmarks: List<Link>? = null
        var listOfAudio: List<Link>? = null
        var listOfIllustrations: List<Link>? = null
        var listOfTables: List<Link>? = null
        var listOfVideos: List<Link>? = null
        var processedResources: List<ProcessedResource>? = null
        var tocPositionList: List<Locator>? = null
        var pageListPositionList: List<Locator>? = null
        var blobData: BlobData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required property fails here, while a missing key
                // fails only after endObject.
                0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                1 -> links = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                2 -> readingOrder = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readingOrder", "readingOrder", reader)
                3 -> resources = nullableLinkListAdapter.fromJson(reader)
                4 -> toc = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toc", "toc", reader)
                5 -> pageList = nullableLinkListAdapter.fromJson(reader)
                6 -> landmarks = nullableLinkListAdapter.fromJson(reader)
                7 -> listOfAudio = nullableLinkListAdapter.fromJson(reader)
                8 -> listOfIllustrations = nullableLinkListAdapter.fromJson(reader)
                9 -> listOfTables = nullableLinkListAdapter.fromJson(reader)
                10 -> listOfVideos = nullableLinkListAdapter.fromJson(reader)
                11 -> processedResources = processedResourceListAdapter.fromJson(reader)
                12 -> tocPositionList = locatorListAdapter.fromJson(reader)
                13 -> pageListPositionList = locatorListAdapter.fromJson(reader)
                14 -> blobData = blobDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // These checks run in this order after endObject, so an object missing both metadata and
        // links reports metadata.
        if (metadata == null) {
            throw Util.missingProperty("metadata", "metadata", reader)
        }
        if (links == null) {
            throw Util.missingProperty("links", "links", reader)
        }
        if (readingOrder == null) {
            throw Util.missingProperty(
                "readingOrder",
                "readingOrder",
                reader
            )
        }
        if (toc == null) {
            throw Util.missingProperty("toc", "toc", reader)
        }
        // Arguments are positional and must follow the constructor's declared order.
        return Publication(
            metadata, links, readingOrder, resources, toc, pageList, landmarks, listOfAudio,
            listOfIllustrations, listOfTables, listOfVideos,
            processedResources, tocPositionList, pageListPositionList, blobData)
    }

    override fun toJson(writer: JsonWriter, value: Publication?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with the fp: prefix on the four extension
        // properties.
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("links")
        linkListAdapter.toJson(writer, value.links)
        writer.name("readingOrder")
        linkListAdapter.toJson(writer, value.readingOrder)
        writer.name("resources")
        nullableLinkListAdapter.toJson(writer, value.resources)
        writer.name("toc")
        linkListAdapter.toJson(writer, value.toc)
        writer.name("pageList")
        nullableLinkListAdapter.toJson(writer, value.pageList)
        writer.name("landmarks")
        nullableLinkListAdapter.toJson(writer, value.landmarks)
        writer.name("loa")
        nullableLinkListAdapter.toJson(writer, value.loa)
        writer.name("loi")
        nullableLinkListAdapter.toJson(writer, value.loi)
        writer.name("lot")
        nullableLinkListAdapter.toJson(writer, value.lot)
        writer.name("lov")
        nullableLinkListAdapter.toJson(writer, value.lov)
        writer.name("fp:processedResources")
        processedResourceListAdapter.toJson(writer, value.processedResources)
        writer.name("fp:tocPositionList")
        locatorListAdapter.toJson(writer, value.tocPositionList)
        writer.name("fp:pageListPositionList")
        locatorListAdapter.toJson(writer, value.pageListPositionList)
        writer.name("fp:blobData")
        blobDataAdapter.toJson(writer, value.blobData)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Publication)"
    }

}
