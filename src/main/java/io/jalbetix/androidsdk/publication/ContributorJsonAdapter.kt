/*
 * Reads and writes Contributor as a JSON object keyed by its five property names. Each key's
 * position in options routes it to a delegate adapter resolved once from Moshi, and identifier and
 * sortAs share one String adapter. fromJson insists that name is present and non-null, while the
 * other four properties stay null when absent. toJson calls name for all five properties in a
 * fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import localization.LocalizedString

class ContributorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Contributor>() {

    /**
     * Positions 0 to 4 here must match the branches in fromJson; reordering one without the other
     * would route values to the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "identifier", "sortAs", "role", "links")

    private val nameAdapter = moshi.adapter<LocalizedString>(LocalizedString::class.java, emptySet(), "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "identifier")
    private val roleAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "role"
    )
    private val linksAdapter = moshi.adapter<List<Link>>(
        Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Contributor)"

    override fun fromJson(reader: JsonReader): Contributor {
        var name: LocalizedString? = null
        var identifier: String? = null
        var sortAs: String? = null
        var role: List<String>? = null
        var links: List<Link>? = null

        reader.beginObject()
        // Unknown keys are skipped by name and value; a duplicate key overwrites the earlier
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for name fails here with unexpectedNull, which is a
                // different error from the missingProperty raised after the loop when the key
                // never appears.
                0 -> { name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader) }
                1 -> { identifier = stringAdapter.fromJson(reader) }
                2 -> { sortAs = stringAdapter.fromJson(reader) }
                3 -> { role = roleAdapter.fromJson(reader) }
                4 -> { links = linksAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return Contributor(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            identifier = identifier,
            sortAs = sortAs,
            role = role,
            links = links
        )
    }

    override fun toJson(writer: JsonWriter, value: Contributor?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, v.name)
        writer.name("identifier")
        stringAdapter.toJson(writer, v.identifier)
        writer.name("sortAs")
        stringAdapter.toJson(writer, v.sortAs)
        writer.name("role")
        roleAdapter.toJson(writer, v.role)
        writer.name("links")
        linksAdapter.toJson(writer, v.links)
        writer.endObject()
    }
}
