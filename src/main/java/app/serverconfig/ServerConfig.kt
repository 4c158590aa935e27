/*
 * Holds the name of the selected server and a map from server names to server addresses. When the
 * debug_mode preference is on, the name saved in preferences replaces the default "Productive".
 * @JvmField exposes instance to Java as a plain static field.
 */
package app.serverconfig

import android.content.SharedPreferences
import app.callback.PreferencesHelper

class ServerConfig(productiveServer: String, private val prefs: SharedPreferences) {

    var serverName = "Productive"
    val servers = mapOf("Productive" to productiveServer,
        "test/dq" to "test/dq/services",
        "test/devone" to "test/devone-dq/services",
        "test/qa" to "test/qa/services")

    companion object {
        @Volatile @JvmField var instance: ServerConfig? = null
    }

    init {
        if (prefs.getBoolean("debug_mode", false)) {
            prefs.getString("debug_mode.server_mode", "Productive")?.let {
                serverName = it
                PreferencesHelper.putString2(prefs, "debug_mode.server_mode", it)
            }
        }
    }
}
