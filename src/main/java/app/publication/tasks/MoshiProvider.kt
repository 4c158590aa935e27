/*
 * Builds one shared Moshi whose factory supplies FeaturedContentAdapter only when the requested
 * raw type is exactly FeaturedContent. The adapter reads each entry as a generic map, picks the
 * model by its "type" and parses the payload with adapters from the same Moshi. Writing wraps a
 * value as {"type", "data"}, but a publication keeps only its cid, so other publication fields do
 * not survive a round trip.
 */
package app.publication.tasks

import com.evsanor.dravino.android.publications.model.Document
import com.evsanor.dravino.android.publications.model.FeaturedContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The app's shared Moshi instance. Featured entries are read by their "type" field: "document"
 * entries hold a Document under "data", every other entry a publication with its cid.
 */
class MoshiProvider {

    class FeaturedContentAdapter(private val moshi: Moshi) : JsonAdapter<FeaturedContent>() {

        override fun fromJson(reader: JsonReader): FeaturedContent? {
            // Any JSON value that is not an object yields null rather than failing.
            @Suppress("UNCHECKED_CAST")
            val map = reader.readJsonValue() as? Map<String, Any?> ?: return null
            // A missing or null "data" falls back to the whole object, so
            // {"type":"publication","cid":"x"} reads its cid from the top level.
            val data = map["data"] ?: map
            // A missing or non-string type compares as null, which is not equal to "document", so
            // such entries become publications.
            return if ((map["type"] as? String).equals("document", ignoreCase = true)) {
                FeaturedContent.FeaturedContentDocument(moshi.adapter(Document::class.java).fromJsonValue(data))
            } else {
                FeaturedContent.FeaturedContentPublication(
                    moshi.adapter(FeaturedContent.FeaturedContentPublication.Publication::class.java).fromJsonValue(data)
                )
            }
        }

        override fun toJson(writer: JsonWriter, value: FeaturedContent?) {
            val mapAdapter = moshi.adapter<Map<String, Any?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            )
            // Null, or any other FeaturedContent subtype, is written as a JSON null.
            when (value) {
                is FeaturedContent.FeaturedContentDocument -> mapAdapter.toJson(
                    writer, mapOf("type" to "document", "data" to moshi.adapter(Document::class.java).toJsonValue(value.data))
                )
                is FeaturedContent.FeaturedContentPublication -> mapAdapter.toJson(
                    writer, mapOf("type" to "publication", "data" to mapOf("cid" to value.data?.cid))
                )
                else -> writer.nullValue()
            }
        }
    }

    companion object {
        @JvmField
        val moshi: Moshi = Moshi.Builder()
            .add(JsonAdapter.Factory { type, _, moshi ->
                if (Types.getRawType(type) == FeaturedContent::class.java) FeaturedContentAdapter(moshi) else null
            })
            .build()

        fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
    }
}
