/*
 * Holds the fixed, ordered palette of five highlight colors, each created from a hex RGB string
 * and shared as one static list.
 */
package app.book;

import com.evsanor.dravino.android.publications.books.model.HighlightColor;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class HighlightColors {
    public static final List<HighlightColor> colors = CollectionsKt.listOf(new HighlightColor[]{new HighlightColor("#FCCB4D"), new HighlightColor("#A0EA9F"), new HighlightColor("#66C2FF"), new HighlightColor("#EB99FF"), new HighlightColor("#FF7FD3")});
}
