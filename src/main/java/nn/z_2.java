package nn;

import kotlin.jvm.internal.StringCompanionObject;

/** Kotlin's kotlin.jvm.internal.StringCompanionObject under the name a renaming tool gave it. */
public final class z_2 {

    /** StringCompanionObject.INSTANCE */
    public static final StringCompanionObject a = StringCompanionObject.INSTANCE;

    private z_2() {
    }
}
