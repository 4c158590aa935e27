/*
 * Reads and writes a Location as a JSON object with six keys, every one nullable. fromJson starts
 * each local at null and matches each key by its index in options. It hands the value to the
 * matching nested adapter and skips unknown keys together with their values. toJson writes all six
 * names in the options order, passing each value, null or not, to its adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location>() {

    /**
     * Each name's index is the branch number in fromJson, so a change of order here must be
     * matched there: "position" is 2 and "partialCfi" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fragments", "progression",
        "position", "totalProgression", "relativePosition", "partialCfi")

    /**
     * The last argument names the property for Moshi's error messages only; the same adapter could
     * be reused by any list-of-strings key.
     */
    private val stringListAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fragments"
    )
    /**
     * Shared by progression and totalProgression; integerAdapter serves position and
     * relativePosition.
     */
    private val floatAdapter = moshi.adapter<Float>(Float::class.javaObjectType, emptySet(), "progression")
    private val integerAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "position")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "partialCfi")

    override fun toString(): String = "GeneratedJsonAdapter(Location)"

    override fun fromJson(reader: JsonReader): Location {
        var fragments: List<String>? = null
        var progression: Float? = null
        var position: Int? = null
        var totalProgression: Float? = null
        var relativePosition: Int? = null
        var partialCfi: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options; skipping the name and then its
            // value leaves the reader on the next key.
            when (reader.selectName(options)) {
                0 -> { fragments = stringListAdapter.fromJson(reader) }
                // The boxed Float type lets a JSON null arrive as null here instead of failing,
                // which is what the nullable Location fields need.
                1 -> { progression = floatAdapter.fromJson(reader) }
                2 -> { position = integerAdapter.fromJson(reader) }
                3 -> { totalProgression = floatAdapter.fromJson(reader) }
                4 -> { relativePosition = integerAdapter.fromJson(reader) }
                5 -> { partialCfi = stringAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Consumes the closing brace after the last key; the object must end here or the reader
        // throws.
        reader.endObject()

        // Every default is null, so absent keys and explicit nulls give the same value.
        return Location(fragments, progression, position, totalProgression, relativePosition, partialCfi)
    }

    override fun toJson(writer: JsonWriter, value: Location?) {
        // Only the top-level value is checked; null fields inside a Location are passed on to the
        // nested adapters.
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("fragments")
        stringListAdapter.toJson(writer, v.fragments)
        writer.name("progression")
        floatAdapter.toJson(writer, v.progression)
        writer.name("position")
        integerAdapter.toJson(writer, v.position)
        writer.name("totalProgression")
        floatAdapter.toJson(writer, v.totalProgression)
        writer.name("relativePosition")
        integerAdapter.toJson(writer, v.relativePosition)
        writer.name("partialCfi")
        stringAdapter.toJson(writer, v.partialCfi)
        writer.endObject()
    }
}
