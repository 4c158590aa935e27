package bn;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.EmptyList under the name a renaming tool gave it: the shared empty list. */
public final class s_2 {

    /** EmptyList.INSTANCE */
    public static final List a = CollectionsKt.emptyList();

    private s_2() {
    }
}
