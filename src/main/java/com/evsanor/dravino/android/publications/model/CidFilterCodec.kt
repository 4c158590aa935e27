/*
 * Converts CidFilter to and from a single JSON string. The strings "all" and "main" are reserved
 * for the two objects, and any other string is read as a cid.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CidFilter {
        val string = json?.asString

        return when {
            // A missing element falls back to Main. The string "x1" becomes Cid("x1"), but a cid
            // spelled "all" or "main" reads back as the matching object.
            string == null -> CidFilter.Main
            string == "all" -> CidFilter.All
            string == "main" -> CidFilter.Main
            else -> CidFilter.Cid(string)
        }
    }

    override fun serialize(
        src: CidFilter?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = when (src) {
        is CidFilter.All -> JsonPrimitive("all")
        is CidFilter.Main -> JsonPrimitive("main")
        is CidFilter.Cid -> JsonPrimitive(src.cid)
        else -> JsonNull.INSTANCE
    }
}
