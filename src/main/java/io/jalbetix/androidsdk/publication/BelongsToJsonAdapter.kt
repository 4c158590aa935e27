/*
 * Converts BelongsTo to and from a JSON object with "series" and "collection" keys, both decoded
 * by one shared List<Contributor> adapter resolved from the Moshi instance at construction.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BelongsToJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BelongsTo>() {

    /**
     * Index order matters: selectName returns 0 for "series" and 1 for "collection", matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("series", "collection")

    private val contributorListAdapter = moshi.adapter<List<Contributor>>(
        Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(), "series"
    )

    override fun toString(): String = "GeneratedJsonAdapter(BelongsTo)"

    /**
     * Both keys are optional, so a missing key leaves that list null; unknown keys are skipped by
     * name and value, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): BelongsTo {
        var series: List<Contributor>? = null
        var collection: List<Contributor>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { series = contributorListAdapter.fromJson(reader) }
                1 -> { collection = contributorListAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return BelongsTo(series, collection)
    }

    override fun toJson(writer: JsonWriter, value: BelongsTo?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("series")
        contributorListAdapter.toJson(writer, v.series)
        writer.name("collection")
        contributorListAdapter.toJson(writer, v.collection)
        writer.endObject()
    }
}
