// Stand-in for Firebase Remote Config's component (renamed): the config of a namespace; the stand-in keeps one config, the default namespace "firebase".
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ConfigSource {

    public FirebaseRemoteConfig fetch(String namespace) {
        return FirebaseRemoteConfig.getInstance();
    }
}
