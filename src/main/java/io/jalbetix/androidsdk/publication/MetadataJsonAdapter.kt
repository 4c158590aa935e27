/*
 * Reads and writes Metadata through five nested adapters taken from the Moshi instance, one per
 * key. fromJson fills a local for each key it recognises and skips the others. A key that appears
 * twice keeps its last value, since each branch overwrites its local. toJson writes all five names
 * in the options order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import localization.LocalizedString

class MetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Metadata>() {

    /**
     * Index order is the branch order in fromJson: "author" is 3 and "belongsTo" is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("identifier", "title", "language", "author", "belongsTo")

    /**
     * Serves identifier only; the language list has an adapter of its own.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "identifier")
    /**
     * Delegates to whatever adapter the Moshi instance holds for LocalizedString; this class does
     * not inspect the title's shape.
     */
    private val titleAdapter = moshi.adapter<LocalizedString>(LocalizedString::class.java, emptySet(), "title")
    private val languageAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "language"
    )
    /**
     * Moshi's list adapter expects a JSON array, so author must come as an array even for one
     * contributor.
     */
    private val contributorListAdapter = moshi.adapter<List<Contributor>>(
        Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(), "author"
    )
    private val belongsToAdapter = moshi.adapter<BelongsTo>(BelongsTo::class.java, emptySet(), "belongsTo")

    override fun toString(): String = "GeneratedJsonAdapter(Metadata)"

    override fun fromJson(reader: JsonReader): Metadata {
        var identifier: String? = null
        var title: LocalizedString? = null
        var language: List<String>? = null
        var author: List<Contributor>? = null
        var belongsTo: BelongsTo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 result covers every unknown key, which is skipped so that extra server fields
            // do not break reading.
            when (reader.selectName(options)) {
                0 -> { identifier = stringAdapter.fromJson(reader) }
                1 -> { title = titleAdapter.fromJson(reader) }
                2 -> { language = languageAdapter.fromJson(reader) }
                3 -> { author = contributorListAdapter.fromJson(reader) }
                4 -> { belongsTo = belongsToAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // No key is required, so no missing-property check precedes construction.
        return Metadata(identifier, title, language, author, belongsTo)
    }

    override fun toJson(writer: JsonWriter, value: Metadata?) {
        // A null Metadata is refused; null fields inside it go on to their adapters.
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, v.identifier)
        writer.name("title")
        titleAdapter.toJson(writer, v.title)
        writer.name("language")
        languageAdapter.toJson(writer, v.language)
        writer.name("author")
        contributorListAdapter.toJson(writer, v.author)
        writer.name("belongsTo")
        belongsToAdapter.toJson(writer, v.belongsTo)
        writer.endObject()
    }
}
