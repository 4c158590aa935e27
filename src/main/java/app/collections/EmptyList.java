package app.collections;

import java.util.List;

/**
 * Kotlin's empty list (kotlin.collections.EmptyList) under the name a renaming tool gave it.
 */
public final class EmptyList {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();

    private EmptyList() {
    }
}
