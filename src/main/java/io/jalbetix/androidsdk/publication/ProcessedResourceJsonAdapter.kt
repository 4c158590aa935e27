/*
 * Reads and writes a ProcessedResource, both of whose keys are required. fromJson records href and
 * positionCount as they appear and skips any other key. It builds the object only when both were
 * seen. toJson always writes the two names in the same order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProcessedResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessedResource>() {

    private val options: JsonReader.Options = JsonReader.Options.of("href", "positionCount")

    private val hrefAdapter = moshi.adapter<String>(String::class.java, emptySet(), "href")
    /**
     * Adapter for the primitive int, so positionCount must be a JSON integer; a fractional value
     * such as 4.5 is rejected while reading.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "positionCount")

    override fun toString(): String = "GeneratedJsonAdapter(ProcessedResource)"

    override fun fromJson(reader: JsonReader): ProcessedResource {
        var href: String? = null
        var positionCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Both keys are required: an explicit null fails here, an absent key after the object.
            when (reader.selectName(options)) {
                0 -> { href = hrefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader) }
                1 -> { positionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionCount", "positionCount", reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // {"href":"a","positionCount":4,"x":1} gives ProcessedResource("a", 4), with "x" skipped;
        // {"href":"a"} gets through the loop and fails here on positionCount.
        return ProcessedResource(href ?: throw Util.missingProperty("href", "href", reader),
            positionCount ?: throw Util.missingProperty("positionCount", "positionCount", reader))
    }

    override fun toJson(writer: JsonWriter, value: ProcessedResource?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, v.href)
        writer.name("positionCount")
        // positionCount is a non-null Int on a built object, so it is written as a plain number.
        intAdapter.toJson(writer, v.positionCount)
        writer.endObject()
    }
}
