// Stand-in for Firebase Remote Config under the SDK's own (renamed) name: the same object as FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

import android.content.Context;

public class a_2 extends FirebaseRemoteConfig {
    a_2(Context context) {
        super(context);
    }

    public static a_2 d() {
        return (a_2) getInstance();
    }
}
