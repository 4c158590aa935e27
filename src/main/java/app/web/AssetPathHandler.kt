package app.web

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.IOException

/**
 * Serves the app's assets under [folder] for the paths a web view asks for; a missing asset gives
 * null, so the web view gets no response from here.
 */
class AssetPathHandler(val folder: String, context: Context) : WebViewAssetLoader.PathHandler {

  private val assets = context.applicationContext.assets

  override fun handle(path: String): WebResourceResponse? {
    return try {
      val extension = MimeTypeMap.getFileExtensionFromUrl(path)
      val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "text/plain"
      WebResourceResponse(mimeType, null, assets.open("$folder/$path"))
    } catch (e: IOException) {
      null
    }
  }
}
