// Stand-in for Firebase Performance's config resolver (not served): one instance; the stand-in SDK resolves no settings.
package com.google.firebase.perf.config;

public class ConfigResolver {

    private static final ConfigResolver INSTANCE = new ConfigResolver();

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }
}
