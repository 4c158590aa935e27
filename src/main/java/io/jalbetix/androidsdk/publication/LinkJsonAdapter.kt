/*
 * Converts Link to and from JSON, with href required and eleven optional properties. fromJson
 * reads keys into locals while a bit mask records which optional keys appeared. Once the object
 * closes, it calls the Link constructor directly when every optional key was seen. Otherwise it
 * passes the mask to a constructor that takes a trailing int mask and
 * Util.DEFAULT_CONSTRUCTOR_MARKER, Kotlin's form for filling parameters from their defaults. That
 * constructor is looked up once and cached in constructorRef.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import localization.LocalizedString

class LinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Link>() {

    @Volatile
    private var constructorRef: Constructor<Link>? = null

    /**
     * Position n selects the branch and clears mask bit 1 shl n, so "type" at 1 clears 0x2 and
     * "children" at 11 clears 0x800.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "href",
        "type",
        "templated",
        "title",
        "rel",
        "height",
        "width",
        "bitrate",
        "duration",
        "language",
        "alternate",
        "children"
    )

    private val hrefAdapter = moshi.adapter<String>(String::class.java, emptySet(), "href")
    private val typeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")
    private val templatedAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "templated")
    private val relAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rel"
    )
    /**
     * One Int adapter serves height and width, and one Float adapter serves bitrate and duration;
     * the field name passed to Moshi names only the first of each pair.
     */
    private val integerAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "height")
    private val floatAdapter = moshi.adapter<Float>(Float::class.javaObjectType, emptySet(), "bitrate")
    private val languageAdapter = moshi.adapter<List<LocalizedString>>(
        Types.newParameterizedType(List::class.java, LocalizedString::class.java), emptySet(), "language"
    )
    /**
     * Shared by alternate and children, so each nested Link object is decoded through whatever
     * adapter Moshi supplies for Link, once per nesting level.
     */
    private val linkListAdapter = moshi.adapter<List<Link>>(
        Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "alternate"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Link)"

    /**
     * The mask starts at -1 with all bits set, and bit 0 for href is never cleared. A bit is
     * cleared even when the value read is JSON null, so an explicit null is passed through instead
     * of a default.
     */
    override fun fromJson(reader: JsonReader): Link {
        // Each optional property that was read clears its bit in the mask.
        var mask0 = -1
        var href: String? = null
        var type: String? = null
        var templated: Boolean? = null
        var title: String? = null
        var rel: List<String>? = null
        var height: Int? = null
        var width: Int? = null
        var bitrate: Float? = null
        var duration: Float? = null
        var language: List<LocalizedString>? = null
        var alternate: List<Link>? = null
        var children: List<Link>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // href bypasses the mask: an explicit null fails here via unexpectedNull, and an
                // absent key fails at construction via missingProperty.
                0 -> { href = hrefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader) }
                1 -> { type = typeAdapter.fromJson(reader); mask0 = mask0 and 0x2.inv() }
                2 -> { templated = templatedAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                // title reuses typeAdapter because both are plain Strings, but its bit is 0x8, not
                // type's 0x2.
                3 -> { title = typeAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { rel = relAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { height = integerAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                6 -> { width = integerAdapter.fromJson(reader); mask0 = mask0 and 0x40.inv() }
                7 -> { bitrate = floatAdapter.fromJson(reader); mask0 = mask0 and 0x80.inv() }
                8 -> { duration = floatAdapter.fromJson(reader); mask0 = mask0 and 0x100.inv() }
                9 -> { language = languageAdapter.fromJson(reader); mask0 = mask0 and 0x200.inv() }
                10 -> { alternate = linkListAdapter.fromJson(reader); mask0 = mask0 and 0x400.inv() }
                11 -> { children = linkListAdapter.fromJson(reader); mask0 = mask0 and 0x800.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Every optional property was present, so no defaults are needed.
        if (mask0 == -4095) {
            // Clearing bits 0x2 through 0x800 removes 0xFFE = 4094 from -1, giving -4095. If only
            // "duration" were missing, bit 0x100 would stay set and mask0 would be -3839, so this
            // branch would be skipped.
            return Link(
                href = href ?: throw Util.missingProperty("href", "href", reader),
                type = type,
                templated = templated,
                title = title,
                rel = rel,
                height = height,
                width = width,
                bitrate = bitrate,
                duration = duration,
                language = language,
                alternate = alternate,
                children = children
            )
        } else {
            // The synthetic defaults constructor fills in the properties whose bits are still set.
            val localConstructor: Constructor<Link> = this.constructorRef ?: Link::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
                List::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Float::class.javaObjectType,
                Float::class.javaObjectType, List::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing arguments are mask0 and null for the marker; bits still set in mask0
            // tell the constructor which arguments to replace. getDeclaredConstructor throws
            // NoSuchMethodException if Link lacks that exact parameter list.
            return localConstructor.newInstance(
                href ?: throw Util.missingProperty("href", "href", reader),
                type,
                templated,
                title,
                rel,
                height,
                width,
                bitrate,
                duration,
                language,
                alternate,
                children,
                mask0,
                null
            )
        }
    }

    /**
     * A null Link is rejected; nullable properties go to their delegate adapters, so how nulls
     * appear in the output is left to those adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value: Link?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, v.href)
        writer.name("type")
        typeAdapter.toJson(writer, v.type)
        writer.name("templated")
        templatedAdapter.toJson(writer, v.templated)
        writer.name("title")
        typeAdapter.toJson(writer, v.title)
        writer.name("rel")
        relAdapter.toJson(writer, v.rel)
        writer.name("height")
        integerAdapter.toJson(writer, v.height)
        writer.name("width")
        integerAdapter.toJson(writer, v.width)
        writer.name("bitrate")
        floatAdapter.toJson(writer, v.bitrate)
        writer.name("duration")
        floatAdapter.toJson(writer, v.duration)
        writer.name("language")
        languageAdapter.toJson(writer, v.language)
        writer.name("alternate")
        linkListAdapter.toJson(writer, v.alternate)
        writer.name("children")
        linkListAdapter.toJson(writer, v.children)
        writer.endObject()
    }
}
