/*
 * Holds an immutable pair of source and target language codes, compared by value so pairs can live
 * in a set, with toString giving the form stored in preferences.
 */
package autotranslate2;

import nn.Intrinsics;

public final class LanguagePair {
    public final String sourceLanguage;
    public final String targetLanguage;

    public LanguagePair(String from, String to) {
        Intrinsics.e(from, "from");
        Intrinsics.e(to, "to");
        this.sourceLanguage = from;
        this.targetLanguage = to;
    }

    public final String toString() {
        // Example: en and de give "en-de"; the separator is not escaped.
        return this.sourceLanguage + '-' + this.targetLanguage;
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LanguagePair)) {
            return false;
        }
        LanguagePair languagePair = (LanguagePair) obj;
        if (!Intrinsics.areEqual(this.sourceLanguage, languagePair.sourceLanguage)) {
            z = false;
        } else if (!Intrinsics.areEqual(this.targetLanguage, languagePair.targetLanguage)) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        // Equals 31 times the source hash plus the target hash, consistent with equals on both
        // fields.
        return this.targetLanguage.hashCode() + (this.sourceLanguage.hashCode() * 31);
    }
}
