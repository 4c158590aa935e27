/*
 * Moshi adapter for Blob objects with the keys spineItemHref, blobPath and blobLength. One string
 * adapter serves both string fields, and a boxed Int adapter lets blobLength hold null. fromJson
 * clears one mask bit per key it reads. If any key is absent, it calls the reflected defaults
 * constructor with the mask so that the parameter gets its declared default.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BlobJsonAdapter(moshi: Moshi) : JsonAdapter<Blob>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spineItemHref",
      "blobPath", "blobLength")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "spineItemHref")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "blobLength")

  @Volatile
  private var constructorRef: Constructor<Blob>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${Blob::class.java.simpleName})"

  override fun fromJson(reader: JsonReader): Blob {
    var spineItemHref: String? = null
    var blobPath: String? = null
    var blobLength: Int? = null
    // Bits 0, 1 and 2 track spineItemHref, blobPath and blobLength, so clearing all three gives
    // 0xFFFFFFF8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          spineItemHref = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          blobPath = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          blobLength = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return Blob(
          spineItemHref = spineItemHref,
          blobPath = blobPath,
          blobLength = blobLength
      )
    } else {
      // Example: JSON with only spineItemHref and blobPath leaves the mask at 0xFFFFFFFC with bit
      // 2 set. blobLength then becomes 0 rather than the null this method started with.
      val localConstructor: Constructor<Blob> = this.constructorRef ?:
          Blob::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Arguments follow the constructor's parameter list: the three fields, then the int mask,
      // then null for the marker.
      return localConstructor.newInstance(
          spineItemHref,
          blobPath,
          blobLength,
          mask0,
          null
      )
    }
  }

  /**
   * Throws for a null Blob; otherwise all three keys are written whatever their values.
   */
  override fun toJson(writer: JsonWriter, value_: Blob?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spineItemHref")
    stringAdapter.toJson(writer, value_.spineItemHref)
    writer.name("blobPath")
    stringAdapter.toJson(writer, value_.blobPath)
    writer.name("blobLength")
    integerAdapter.toJson(writer, value_.blobLength)
    writer.endObject()
  }
}
