/*
 * Converts Localized to and from a JSON object whose one recognized key, "entries", holds a
 * string-to-string map decoded by a Map adapter resolved from Moshi.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Localized>() {

    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    private val entriesAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "entries"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Localized)"

    /**
     * entries is required: an explicit null fails at the read with unexpectedNull, an absent key
     * fails after the loop with missingProperty, and other keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Localized {
        var entries: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> entries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries", "entries", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return Localized(entries ?: throw Util.missingProperty("entries", "entries", reader))
    }

    /**
     * Output always nests the map under "entries", the same shape that fromJson expects.
     */
    override fun toJson(writer: JsonWriter, value: Localized?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, v.entries)
        writer.endObject()
    }
}
