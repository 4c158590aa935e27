/*
 * Turns one catalog item into search-index entries, one for each distinct name. The index
 * extension runs on a sequence scope and first puts the item's title and its search text into a
 * set. For each name it then fills a builder with the name, the formatted issue date, a deep-link
 * URL, an image URL and a creation timestamp. It yields a Thing built from a copy of those
 * properties, so the caller gets the entries lazily as it iterates the sequence.
 */
package app.appindexing

import android.os.Bundle
import android.text.TextUtils
import com.google.android.gms.internal.icing.r_2
import com.google.firebase.appindexing.internal.Thing
import com.evsanor.dravino.android.core.catalog.CatalogItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import u8.a_2
import u8.b_2

class IndexNewspaperCoroutine(
    private val newspaper: CatalogItem,
    private val baseUrl: String
) {
    suspend fun SequenceScope<Thing>.index() {
        val names = HashSet<String>()

        if (!TextUtils.isEmpty(newspaper.title)) {
            names.add(newspaper.title ?: "")
        }

        val searchText = newspaper.searchText
        // Search text is added only when it differs from the title ignoring case, so title "Daily
        // News" with search text "daily news" gives one entry, not two.
        if (!TextUtils.isEmpty(searchText) && !searchText.equals(
                newspaper.title,
                true
            )
        ) {
            names.add(searchText)
        }
        val locale = Locale.getDefault()
        val dateFormat = SimpleDateFormat("MMM d yyyy", locale)

        names.forEach {
            val builder: b_2 = a_2("NoteDigitalDocument")
            Objects.requireNonNull(it, "null reference")
            builder.a("name", it)
            val issueDate = newspaper.issueDate
            // A missing issue date still sets the text property, to an empty string.
            builder.a("text", if (issueDate == null) "" else dateFormat.format(issueDate))
            val url = "newsapp://newsstand.example/open?cid=${newspaper.cid}"
            Objects.requireNonNull(url, "null reference")
            builder.c = url
            val image = "${baseUrl}?cid=${newspaper.cid}&width=110"
            Objects.requireNonNull(image, "null reference")
            builder.a("image", image)
            // Every entry gets the current time as its creation date, read when that entry is
            // built.
            builder.a.putLongArray("dateCreated", longArrayOf(Date().time))
            // Builds the indexable from a copy of the collected properties
            val properties = Bundle(builder.a)
            val metadata = Thing.zza(r_2.j().g(), r_2.j().h(), r_2.j().i(), Bundle(), null)
            val object2 = Thing(properties, metadata, builder.c, builder.b)
            yield(object2)
        }
    }


}
