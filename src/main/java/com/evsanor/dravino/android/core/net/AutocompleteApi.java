package com.evsanor.dravino.android.core.net;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's completions for typed text: the server's story suggestions of any kind.
 */
public final class AutocompleteApi {

    private AutocompleteApi() {
    }

    /** One completion; the search screen shows it as a story suggestion. */
    public static class Entry extends SearchApi.Suggestion {
    }

    /** At most limit completions for text. */
    public static Single<List<Entry>> query(String text, int limit) {
        return SearchApi.getSuggestions("", text, limit).map(suggestions -> {
            List<Entry> entries = new ArrayList<>(suggestions.size());
            for (SearchApi.Suggestion suggestion : suggestions) {
                Entry entry = new Entry();
                entry.value = suggestion.value;
                entries.add(entry);
            }
            return entries;
        });
    }
}
