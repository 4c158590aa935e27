/*
 * Serves one opened book's files over local HTTP. A request outside the source's base path gets
 * 404. Otherwise the rest of the path names a zip entry, with manifest.json also tried under
 * META-INF/, and a missing entry falls back to the bundled assets. Zip entries listed in the index
 * are decrypted when a decryptor exists. Every response, errors included, carries a wildcard CORS
 * header.
 */
package app.book.server;

import android.content.res.AssetManager;

import app.drm.ContentDecryptor;
import app.interests2.InterestsRepository;
import logging.Logger2;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import kotlin.io.ByteStreamsKt;

public final class BookServer extends NanoHTTPD {
   public final BookSource bookSource;

   public BookServer(BookSource source, int port) {
      super(port);
      this.bookSource = source;
   }

   @Override
   public Response serve(IHTTPSession session) {
      String uri = session.getUri();
      // Drops the leading '/' of the URI so the path can be compared with the base path.
      String path = uri.substring(1);
      if (!path.startsWith(bookSource.basePath)) {
         Response notFound = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "Not Found");
         notFound.addHeader("Access-Control-Allow-Origin", "*");
         return notFound;
      }

      try {
         String prefix = bookSource.basePath + "/";
         // With base path "b", the path "b/text/ch1.html" becomes the entry "text/ch1.html"; a
         // path equal to "b" is used unchanged.
         String entryPath = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
         // Only names starting with manifest.json get a second lookup, so "manifest.json" is
         // retried as "META-INF/manifest.json" when the direct entry is absent.
         String manifestPath = entryPath.startsWith("manifest.json") ? "META-INF/" + entryPath : null;
         ZipEntry entry = bookSource.zip.getEntry(entryPath);
         if (entry == null && manifestPath != null) {
            entry = bookSource.zip.getEntry(manifestPath);
         }

         if (entry == null) {
            // Not in the archive: fall back to the bundled assets.
            AssetManager assets = bookSource.assets;
            boolean found = true;
            InputStream probe = null;
            if (assets != null) {
               try {
                  // Opening the asset here only probes whether it exists; this stream is closed,
                  // and a new one is opened for the response.
                  probe = assets.open(entryPath);
               } catch (Exception e) {
                  found = false;
               }
            }
            if (probe != null) {
               probe.close();
            }

            if (!found) {
               throw new IllegalArgumentException("Entry not found " + entryPath);
            }

            String mimeType = getMimeTypeForFile(entryPath);
            AssetManager assetManager = bookSource.assets;
            InputStream assetStream = assetManager != null ? assetManager.open(entryPath) : null;
            Response response = newChunkedResponse(Response.Status.OK, mimeType, assetStream);
            response.addHeader("Access-Control-Allow-Origin", "*");
            return response;
         }

         try (InputStream stream = bookSource.zip.getInputStream(entry)) {
            InterestsRepository index = bookSource.index;
            // An entry counts as encrypted when the index's file map holds its path. The
            // compressed flag is handed to the decryptor.
            boolean encrypted = index != null && index.getFiles().containsKey(entryPath);
            boolean flagged = index != null && index.isCompressed(entryPath);

            ContentDecryptor decryptor = bookSource.drmDecryptor;
            byte[] bytes;
            if (encrypted && decryptor != null) {
               bytes = decryptor.decryptStream(stream, flagged);
            } else {
               bytes = ByteStreamsKt.readBytes(stream);
            }

            // The body is read fully into memory first, so its exact length is known.
            Response response = newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(entryPath), new ByteArrayInputStream(bytes), bytes.length);
            response.addHeader("Access-Control-Allow-Origin", "*");
            return response;
         }
      } catch (Exception e) {
         // Failures, including the IllegalArgumentException for an entry found nowhere, are logged
         // and answered with 404.
         Logger2.error("Books", e);
         Response notFound = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "Not Found");
         notFound.addHeader("Access-Control-Allow-Origin", "*");
         return notFound;
      }
   }
}
