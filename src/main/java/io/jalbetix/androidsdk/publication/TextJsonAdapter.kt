/*
 * Maps Text to and from a JSON object with the keys "before", "highlight" and "after". fromJson
 * reads the keys in any order, skips unknown ones and leaves absent keys null. toJson always
 * writes all three keys.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Text>() {

    /**
     * The indices 0, 1 and 2 that selectName returns follow this order, and fromJson's branches
     * depend on it, so reordering the names misassigns fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("before", "highlight", "after")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "before")

    override fun toString(): String = "GeneratedJsonAdapter(Text)"

    override fun fromJson(reader: JsonReader): Text {
        var before: String? = null
        var highlight: String? = null
        var after: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and its name and value are both skipped so the loop can
            // continue. For a repeated key, the last value wins.
            when (reader.selectName(options)) {
                0 -> { before = stringAdapter.fromJson(reader) }
                1 -> { highlight = stringAdapter.fromJson(reader) }
                2 -> { after = stringAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return Text(before, highlight, after)
    }

    override fun toJson(writer: JsonWriter, value: Text?) {
        // A null Text cannot be written directly.
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("before")
        stringAdapter.toJson(writer, v.before)
        writer.name("highlight")
        stringAdapter.toJson(writer, v.highlight)
        writer.name("after")
        stringAdapter.toJson(writer, v.after)
        writer.endObject()
    }
}
