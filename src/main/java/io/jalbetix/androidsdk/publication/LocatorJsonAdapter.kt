/*
 * Reads and writes a Locator object with seven keys, of which only href must be a non-null string.
 * fromJson collects each known key into a local, in whatever order the keys come, and skips the
 * rest with their values. It builds the Locator once the object has ended, failing if href never
 * appeared. toJson writes the seven names in a fixed order through the same adapters.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Locator>() {

    /**
     * Each index is the matching branch in fromJson: "href" is 0, "resourceSize" is 5 and
     * "publicationSize" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "title",
        "locations", "text", "resourceSize", "publicationSize")

    /**
     * Shared by href, type and title; integerAdapter serves both sizes.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "href")
    /**
     * The plural key still holds a single Location object read by this adapter, not a list.
     */
    private val locationAdapter = moshi.adapter<Location>(Location::class.java, emptySet(), "locations")
    private val textAdapter = moshi.adapter<Text>(Text::class.java, emptySet(), "text")
    /**
     * The boxed Int type lets either size be a JSON null and stay null.
     */
    private val integerAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "resourceSize")

    override fun toString(): String = "GeneratedJsonAdapter(Locator)"

    override fun fromJson(reader: JsonReader): Locator {
        var href: String? = null
        var type: String? = null
        var title: String? = null
        var locations: Location? = null
        var text: Text? = null
        var resourceSize: Int? = null
        var publicationSize: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // href is required: an explicit null fails here, an absent key after the object.
                0 -> { href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader) }
                1 -> { type = stringAdapter.fromJson(reader) }
                2 -> { title = stringAdapter.fromJson(reader) }
                3 -> { locations = locationAdapter.fromJson(reader) }
                4 -> { text = textAdapter.fromJson(reader) }
                5 -> { resourceSize = integerAdapter.fromJson(reader) }
                6 -> { publicationSize = integerAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // {"href":"ch1.xhtml"} alone builds a Locator whose other six fields are null; an object
        // with no href key at all fails here through missingProperty.
        return Locator(href ?: throw Util.missingProperty("href", "href", reader), type, title,
            locations, text, resourceSize, publicationSize)
    }

    override fun toJson(writer: JsonWriter, value: Locator?) {
        // Only the Locator itself is checked for null; its null fields go on to the nested
        // adapters.
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("href")
        // href is non-null on any built Locator, so this is the one name always written with a
        // string value.
        stringAdapter.toJson(writer, v.href)
        writer.name("type")
        stringAdapter.toJson(writer, v.type)
        writer.name("title")
        stringAdapter.toJson(writer, v.title)
        writer.name("locations")
        locationAdapter.toJson(writer, v.locations)
        writer.name("text")
        textAdapter.toJson(writer, v.text)
        writer.name("resourceSize")
        integerAdapter.toJson(writer, v.resourceSize)
        writer.name("publicationSize")
        integerAdapter.toJson(writer, v.publicationSize)
        writer.endObject()
    }
}
