/*
 * Holds the per-book state that BookServer reads: the opened zip archive, the assets, the index
 * and an optional decryptor, plus a random base path and port.
 */
package app.book.server;

import android.content.res.AssetManager;

import app.di.GeneralInfo;
import app.drm.ContentDecryptor;
import app.drm.PassthroughTransform;
import app.interests2.InterestsRepository;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipFile;

import kotlin.random.Random;

public final class BookSource {
   public final AssetManager assets;
   public final String basePath;
   public NanoHTTPD server;
   public final ContentDecryptor drmDecryptor;
   public final InterestsRepository index;
   public final int port;
   public final ZipFile zip;

   public BookSource(AssetManager assets, License license, File file, InterestsRepository index, GeneralInfo generalInfo) throws IOException {
      this.assets = assets;
      this.index = index;
      this.zip = new ZipFile(file);
      String uuid = UUID.randomUUID().toString();
      // A fresh UUID for each source, so the URLs of one opened book never share a base path with
      // another's.
      this.basePath = uuid;
      // Kotlin's nextInt excludes its upper bound, so the port lies in 49152..65533, inside the
      // dynamic port range.
      this.port = Random.Default.nextInt(49152, 65534);
      // Without a license there is no decryptor, and BookServer then sends entries as stored.
      if (license != null) {
         this.drmDecryptor = new ContentDecryptor(license, generalInfo, new PassthroughTransform());
      } else {
         this.drmDecryptor = null;
      }
   }
}
