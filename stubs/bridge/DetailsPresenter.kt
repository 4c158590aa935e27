// Stand-in for the reader SDK's script bridge: "publication.parseFromURL" reads the web publication manifest at the URL.
package bridge

import com.squareup.moshi.JsonReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.net.HttpURLConnection
import java.net.URL

class DetailsPresenter(val relay: WebviewRelay) {

    /** The function [name] of the SDK module [module]. */
    fun function(module: String, name: String): Function = Function(module, name)

    class Function(val module: String, val name: String) {

        /**
         * Calls the function with [args] and returns its result as a tree of maps, lists and
         * primitives. parseFromURL takes the manifest URL (twice: to read and to resolve against).
         */
        suspend fun call(args: Array<Any?>): Any? {
            if (module != "publication" || name != "parseFromURL") {
                throw UnsupportedOperationException("No function $module.$name")
            }
            val url = args[0] as String
            return withContext(Dispatchers.IO) { parseFromURL(url, args.getOrNull(1) as? String ?: url) }
        }

        private fun parseFromURL(url: String, selfUrl: String): Any? {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw java.io.IOException("HTTP ${connection.responseCode} for $url")
                }
                val manifest = connection.inputStream.source().buffer().use { JsonReader.of(it).readJsonValue() }
                @Suppress("UNCHECKED_CAST")
                val map = (manifest as? Map<String, Any?>)?.toMutableMap() ?: return manifest
                // The manifest's own URL is its self link, against which the resources resolve.
                val links = (map["links"] as? List<*>).orEmpty()
                if (links.none { ((it as? Map<*, *>)?.get("rel") as? List<*>)?.contains("self") == true }) {
                    map["links"] = links + mapOf("href" to selfUrl, "rel" to listOf("self"), "type" to "application/webpub+json")
                }
                return map
            } finally {
                connection.disconnect()
            }
        }
    }
}
