// Stand-in for the App Indexing SDK's indexable (Thing; firebase-appindexing is not served from Maven Central): the properties, metadata, URL and type of one entry; nothing is sent anywhere.
package com.google.firebase.appindexing.internal;

import android.os.Bundle;

public final class Thing {
    public final Bundle properties;
    public final Metadata metadata;
    public final String url;
    public final String type;

    public Thing(Bundle properties, Metadata metadata, String url, String type) {
        this.properties = properties;
        this.metadata = metadata;
        this.url = url;
        this.type = type;
    }

    /** The indexing metadata of an entry. */
    public static final class Metadata {
        public final boolean worksOffline;
        public final int score;
        public final String accountName;
        public final Bundle extras;

        Metadata(boolean worksOffline, int score, String accountName, Bundle extras) {
            this.worksOffline = worksOffline;
            this.score = score;
            this.accountName = accountName;
            this.extras = extras;
        }
    }

    /** The metadata from its parts; the last argument is not used. */
    public static Metadata zza(boolean worksOffline, int score, String accountName, Bundle extras, Object unused) {
        return new Metadata(worksOffline, score, accountName, extras);
    }
}
