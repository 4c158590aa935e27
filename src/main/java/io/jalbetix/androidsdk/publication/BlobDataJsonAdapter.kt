/*
 * Moshi adapter that reads and writes BlobData as a JSON object with the keys basePath and blobs.
 * fromJson records in a bit mask which keys appeared. When a key is missing, it builds the object
 * through the Kotlin defaults constructor, found by reflection, so the declared default still
 * applies. toJson always writes both keys.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BlobDataJsonAdapter(moshi: Moshi) : JsonAdapter<BlobData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("basePath",
      "blobs")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "basePath")

  private val blobsAdapter: JsonAdapter<List<Blob>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Blob::class.java), emptySet(), "blobs")

  /**
   * Looked up on the first partial object and reused for later calls.
   */
  @Volatile
  private var constructorRef: Constructor<BlobData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${BlobData::class.java.simpleName})"

  override fun fromJson(reader: JsonReader): BlobData {
    var basePath: String? = null
    var blobs: List<Blob>? = null
    // All bits start set. Bit 0 is cleared when basePath is read and bit 1 when blobs is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          basePath = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          blobs = blobsAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        -1 -> {
          // Keys outside the two options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xFFFFFFFC.toInt()) {
      return BlobData(
          basePath = basePath,
          blobs = blobs
      )
    } else {
      // Example: JSON with only blobs leaves the mask at 0xFFFFFFFD with bit 0 still set, so
      // basePath takes its default empty string. An explicit JSON null for basePath clears the bit
      // and stays null.
      val localConstructor: Constructor<BlobData> = this.constructorRef ?:
          BlobData::class.java.getDeclaredConstructor(String::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          basePath,
          blobs,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BlobData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basePath")
    stringAdapter.toJson(writer, value_.basePath)
    writer.name("blobs")
    blobsAdapter.toJson(writer, value_.blobs)
    writer.endObject()
  }
}
