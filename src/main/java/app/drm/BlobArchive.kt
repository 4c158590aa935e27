package app.drm

import app.di.GeneralInfo
import com.evsanor.dravino.android.core.catalog.books.drm.model.License
import app.interests2.ResourcesList
import java.util.zip.ZipFile

/**
 * Holds the blobs map and reads EPUB entries, decrypting them through a fresh ContentDecryptor on
 * each call.
 */
class BlobArchive(val generalInfo: GeneralInfo) {
  /** Map of string keys to BookTextWithHref entries. */
  val blobs: MutableMap<String, BookTextWithHref> = mutableMapOf()

  /** Returns the path for the blob file corresponding to a text file in the EPUB. */
  fun blobPath(spineItemFilename: String): String {
    // With no '/', lastIndexOf gives -1, so the name starts at index 0. For example,
    // "OEBPS/text/ch01.xhtml" maps to "blobs/ch01.blob.txt".
    val fileNameStart = spineItemFilename.lastIndexOf('/') + 1
    val fileNameEnd = spineItemFilename.lastIndexOf('.')
    val name = spineItemFilename.substring(fileNameStart, fileNameEnd)
    return "blobs/$name.blob.txt"
  }

  /** Reads a file from the epub archive, decrypting it if the resources list contains it. */
  fun readEntry(
    epubFile: ZipFile,
    resourcesList: ResourcesList?,
    license: License,
    href: String,
  ): ByteArray {
    // A missing entry yields an empty array rather than an exception.
    val entry = epubFile.getEntry(href) ?: return ByteArray(0)
    val decryptor = ContentDecryptor(license, generalInfo, PassthroughTransform())
    return epubFile.getInputStream(entry).use { inputStream ->
      val isEncrypted = resourcesList?.files?.containsKey(href) == true
      val isCompressed = resourcesList?.isCompressed(href) == true
      if (
        isEncrypted
      ) {
        decryptor.decryptStream(inputStream, isCompressed)
      } else {
        inputStream.readBytes()
      }
    }
  }

  /** Pair of text and mapping information for a blob. */
  data class BookTextWithHref(
    /** Base chapter href for this text block. */
    val href: String,
    /** Large block of text to search over. */
    val text: String?,
    /** Position of this text block. */
    val position: Int,
  )
}
