package androidx.preference;

import android.os.Bundle;

/** AndroidX's androidx.preference.PreferenceFragmentCompat under the name a renaming tool gave it: b(state, rootKey) is its onCreatePreferences. */
public abstract class b_2 extends PreferenceFragmentCompat {

    /** onCreatePreferences(savedInstanceState, rootKey) */
    public abstract void b(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        b(savedInstanceState, rootKey);
    }
}
