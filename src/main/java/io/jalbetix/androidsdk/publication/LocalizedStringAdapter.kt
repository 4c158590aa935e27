/*
 * Moshi adapter methods mapping a LocalizedString to and from a JSON object of string pairs.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import localization.LocalizedString

class LocalizedStringAdapter {
  @FromJson
  fun fromJson(input: JsonReader): LocalizedString {
    // The cast assumes the JSON value is an object whose values are all strings.
    val map = input.readJsonValue() as Map<String, String>

    // The empty key marks a value without a language
    if (map.containsKey("")) {
      val str = map[""]
      checkNotNull(str) { "Cannot parse Localized String as Map" }
      // Other entries beside it are dropped, so toJson writes back only this one entry.
      return NonLocalized(str)
    } else {
      // Every entry is kept as given, so an empty object yields an empty Localized.
      return Localized(map)
    }
  }

  @ToJson
  fun toJson(obj: LocalizedString): Map<String, String> {
    return when (obj) {
      is NonLocalized -> mapOf("" to obj.value)
      is Localized -> obj.entries
      else -> throw NoWhenBranchMatchedException()
    }
  }
}
