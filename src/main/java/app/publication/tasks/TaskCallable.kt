/*
 * Runs one of three background jobs, chosen by which constructor built the object: uploading an
 * image stream as a multipart request and returning the server's fileId, toggling a bookmark over
 * a locator range, or extracting the text between two locators from a book archive. Each
 * constructor sets kind and packs its arguments into five untyped fields. call() casts those
 * fields back according to kind, so the fields must hold the types that kind's constructor puts
 * there. Kinds 0 and 2 return a String, and kind 1 returns a Boolean.
 */
package app.publication.tasks

import upload.MultipartRequest
import upload.MultipartRequest.UploadListener
import com.google.gson.JsonParser
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.books.drm.model.License
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.net.AuthService
import com.evsanor.dravino.android.publications.books.model.BookBookmarks
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark
import app.books.DefaultBookAnnotationStore
import app.drm.BlobArchive
import app.interests2.ResourcesList
import io.jalbetix.androidsdk.publication.Locator
import files.FileUtils
import logging.Logger2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection.HTTP_OK
import java.net.URL
import java.util.concurrent.Callable
import java.util.zip.ZipFile

class TaskCallable: Callable<Any?> {
	/**
	 * Selects the branch in call(). The constructors set only 0, 1 or 2, and every value other
	 * than 0 and 1 takes the extraction branch.
	 */
	@JvmField val kind: Int
	/**
	 * The same slot holds different types per kind; for example, text is a file name for kind 0
	 * and a ZipFile for kind 2.
	 */
	@JvmField val owner: Any?
	@JvmField val text: Any?
	@JvmField val content: Any?
	@JvmField val payload: Any?
	@JvmField val extra: Any?

	@Throws(AuthService.TokenRetrievalException::class, IOException::class)
	override fun call(): Any? {
		return when (kind) {
			0 -> {
				val svc = owner as Service

				var uploader: MultipartRequest? = null
				try {
					val url = URL("https://img.imageserver.example/upload/$text")

					val headers = HashMap<String, String?>(2)
					headers["X-File-Identifier"] = payload as String
					// May throw TokenRetrievalException, which call() passes on to its caller.
					headers["ND-Access-Token"] = AuthService.getAccessToken(svc)

					uploader = MultipartRequest(url, true, headers)
					// The part name is the file name, then the current milliseconds, then ".jpg";
					// for example, "cover" at 12345 ms gives "cover12345.jpg".
					uploader.addFilePart("fileToUpload", (text as String) + System.currentTimeMillis() + ".jpg", content as InputStream, extra as UploadListener)
					val conn = uploader.finish()
					// Only status 200 counts as success. Any other status has its error body
					// logged as one string, with lines joined without separators, and then an
					// IOException with no message is thrown.
					if (conn.responseCode != HTTP_OK) {
						val er = conn.errorStream
						val r = BufferedReader(InputStreamReader(er))
						val sb = StringBuilder()
						var l: String?
						while (r.readLine().also { l = it } != null) {
							sb.append(l)
						}
						Logger2.log("ImageServerUploadService", sb.toString())
						throw IOException()
					}
					//read upload response
					val response: String = FileUtils.readText(conn.inputStream).toString()
					val parser = JsonParser()
					val json = parser.parse(response).asJsonObject
					return json["fileId"].asString
				} finally {
					// Runs on both success and failure. The null-safe call covers a failure before
					// the request was created.
					uploader?.connection?.disconnect()
				}
			}
			1 -> {
				val store = owner as DefaultBookAnnotationStore
				val book = payload as Book
				val locations = content as List<Locator>
				val bookmark = extra as Locator?
				val name = text as String

				//get all current bookmarks
				val bookmarks: MutableList<BookSingleBookmark> = store.getBookmarks(book)?.bookmarks?.toMutableList() ?: mutableListOf()

				//bookmark currently exists - should remove bookmark
				return if (store.hasBookmarkInRange(book, locations)) {
					val l1 = locations.getOrNull(0)
					// A missing locator or position counts as 0.
					val p1 = l1?.locations?.position ?: 0
					val l2 = locations.getOrNull(1)
					val p2 = l2?.locations?.position ?: 0

					//remove bookmarks in this range
					val noobookmarks = mutableListOf<BookSingleBookmark>()
					for (pr in bookmarks) {
						val pl1 = pr.locations.getOrNull(0)
						val pp1 = pl1?.locations?.position ?: 0
						val pl2 = pr.locations.getOrNull(1)
						val pp2 = pl2?.locations?.position ?: 0
						val range = IntRange(pp1, pp2)
						// A stored bookmark is dropped when either endpoint of the new range falls
						// inside its inclusive range. For example, with stored 10..20, a selection
						// 15..30 drops it, but 5..30 keeps it because neither 5 nor 30 lies in
						// 10..20. A reversed stored range (pp1 > pp2) is empty, so it is always
						// kept.
						if (!range.contains(p1) && !range.contains(p2)) {
							noobookmarks.add(pr)
						}
					}

					//store the new set of bookmarks
					store.store.saveBookmarks(book, BookBookmarks(noobookmarks))
					// Returns false after removal and true after adding.
					false
				} else {
					//add a new bookmark
					bookmarks += BookSingleBookmark(bookmark?.title ?: "Bookmark", name, locations)
					store.store.saveBookmarks(book, BookBookmarks(bookmarks))
					true
				}
			}
			else -> {
				val bb = owner as BlobArchive
				val zip = text as ZipFile
				val resourcesList = payload as ResourcesList
				val nd = content as License
				val locations = extra as List<Locator>
				//extract the text between the two locations
				return if (locations.size == 2) {
					val cache = bb.blobs[locations[0].href]
					if (cache != null) {
						//we have a cache to speed this up
						val text = cache.text
						val l1 = locations[0].locations?.relativePosition ?: 0
						// Within one resource, the end is the second locator's offset. Across
						// resources, the end is the first locator's resourceSize or the text
						// length, raised to at least l1. For example, with l1 = 40, a null
						// resourceSize and 100 characters, the result is substring(40, 100).
						val l2 = if (locations[0].href == locations[1].href) locations[1].locations?.relativePosition ?: 0 else (locations[0].resourceSize ?: text.orEmpty().length).coerceAtLeast(l1)
						text.orEmpty().substring(l1, l2)
					} else {
						//resolve the path of the first resource
						val blob1Path = bb.blobPath(locations[0].href)
						//both locations are in the same resource
						if (locations[0].href == locations[1].href) {
							// The entry's bytes are decoded with the platform default charset.
							val str = String(bb.readEntry(zip, resourcesList, nd, blob1Path))
							val l1 = locations[0].locations?.relativePosition ?: 0
							val l2 = locations[1].locations?.relativePosition ?: 0
							val out = str.substring(l1, l2)
							// The whole resource text is cached under its href, so later requests
							// for it take the cached branch.
							bb.blobs[locations[0].href] = BlobArchive.BookTextWithHref(locations[0].href, str, 0)
							out
						} else {
							val pre = String(bb.readEntry(zip, resourcesList, nd, blob1Path))
							val l1 = locations[0].locations?.relativePosition ?: 0
							// A span across two resources returns only the text in the first one,
							// up to the first locator's resourceSize (the end of its text when null).
							val s1 = pre.substring(l1, (locations[0].resourceSize ?: pre.length).coerceAtLeast(l1))
							bb.blobs[locations[0].href] = BlobArchive.BookTextWithHref(locations[0].href, pre, 0)
							s1
						}
					}
				} else {
					""
				}
			}
		}
	}

	/**
	 * Kind 0: image upload.
	 */
	constructor(owner: Service, fileName: String, stream: InputStream, fileIdentifier: String, listener: UploadListener) {
		kind = 0
		this.owner = owner
		text = fileName
		content = stream
		payload = fileIdentifier
		extra = listener
	}

	/**
	 * Kind 1: bookmark toggle.
	 */
	constructor(owner: DefaultBookAnnotationStore, book: Book, locations: List<Locator>, locator: Locator?, text: String) {
		kind = 1
		this.owner = owner
		payload = book
		content = locations
		extra = locator
		this.text = text
	}

	/**
	 * Kind 2: text extraction between locators.
	 */
	constructor(owner: BlobArchive, zip: ZipFile, resourcesList: ResourcesList, license: License, locations: List<Locator>) {
		kind = 2
		this.owner = owner
		text = zip
		payload = resourcesList
		content = license
		extra = locations
	}
}
