/*
 * Searches every blob of the publication for the query and returns the hits with the book's total
 * position count. Each blob's text comes from the view model's blob cache, or is read from the zip
 * archive with the encryption data and licence and then cached under its full path. Matching runs
 * on a Locale.ROOT lower-cased copy of the text, while the snippets are cut from the original
 * text. Each hit also carries the resource's first position and a link titled from the table of
 * contents.
 */
package app.bookreader;

import app.book.BookLink;
import app.book.BookSearchEntity;
import app.book.BookSearchResult;
import app.book.BookUtils;
import app.drm.BlobArchive;
import app.interests2.InterestsRepository;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import io.jalbetix.androidsdk.publication.Blob;
import io.jalbetix.androidsdk.publication.BlobData;
import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.ProcessedResource;
import io.jalbetix.androidsdk.publication.Publication;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

/**
 * Searches the book's text for the query. The text of each reading-order resource is read from
 * its blob in the archive (decrypted when the encryption manifest lists it) and kept in the view
 * model's blob cache; every match, case-insensitive, is one hit with the text around it.
 */
public final class BookLoader implements Callable<BookSearchResult> {
    /** Characters of text kept on each side of a match. */
    private static final int CONTEXT_LENGTH = 40;

    public final BookReaderViewModel viewModel;
    public final ZipFile file;
    public final InterestsRepository encryption;
    public final License license;
    public final String query;
    public final Publication publication;

    public BookLoader(BookReaderViewModel viewModel, ZipFile file, InterestsRepository encryption, License license, String query, Publication publication) {
        this.viewModel = viewModel;
        this.file = file;
        this.encryption = encryption;
        this.license = license;
        this.query = query;
        this.publication = publication;
    }

    @Override
    public BookSearchResult call() throws Exception {
        List<BookSearchEntity> hits = new ArrayList<>();
        BlobData blobData = publication == null ? null : publication.getBlobData();
        // Without an archive or a blob list there is nothing to read, so the result has no hits
        // and a position count of 0.
        if (file == null || blobData == null || blobData.getBlobs() == null) {
            return new BookSearchResult(query, hits, 0);
        }
        BlobArchive archive = viewModel.syncManager;
        String basePath = blobData.getBasePath() == null ? "" : blobData.getBasePath();
        String needle = query.toLowerCase(Locale.ROOT);
        List<ProcessedResource> resources = publication.getProcessedResources();
        for (Blob blob : blobData.getBlobs()) {
            String href = blob.getSpineItemHref();
            String blobPath = blob.getBlobPath();
            if (href == null || blobPath == null) {
                continue;
            }
            String path = basePath + blobPath;
            // The cache lives on the view model's archive, so a repeated search skips reading and
            // decrypting the entry again.
            BlobArchive.BookTextWithHref cached = archive.getBlobs().get(path);
            if (cached == null) {
                String text = new String(archive.readEntry(file, encryption, license, path), StandardCharsets.UTF_8);
                cached = new BlobArchive.BookTextWithHref(href, text, 0);
                archive.getBlobs().put(path, cached);
            }
            String text = cached.getText();
            // An empty needle must be skipped: indexOf would return the same offset each time and
            // the loop would advance by zero, never ending.
            if (text == null || needle.isEmpty()) {
                continue;
            }
            String haystack = text.toLowerCase(Locale.ROOT);
            // The hit's page is the resource's first position plus the offset inside it.
            int resourceStart = 0;
            if (resources != null) {
                // The resources before the one whose href matches add their counts; with counts
                // 10, 25 and 7 and a match on the third, resourceStart is 35. With no match it
                // ends at the total.
                for (ProcessedResource resource : resources) {
                    if (resource.getHref().equals(href)) {
                        break;
                    }
                    resourceStart += resource.getPositionCount();
                }
            }
            // The hit's chapter title is the title of the contents entry for the resource.
            String title = null;
            for (Link entry : publication.getToc()) {
                // Fragments are stripped first, so an entry "ch2.xhtml#s1" matches href
                // "ch2.xhtml". The first match wins, and the title stays null if there is none.
                if (BookUtils.getFixedHref(entry).equals(href)) {
                    title = entry.getTitle();
                    break;
                }
            }
            BookLink bookLink = new BookLink(new Link(href, null, null, title, null, null, null, null, null, null, null, null), 0);
            // The next search starts after the end of the match, so matches never overlap: "aa" in
            // "aaaa" gives offsets 0 and 2.
            for (int offset = haystack.indexOf(needle); offset >= 0; offset = haystack.indexOf(needle, offset + needle.length())) {
                // With offset 100 and a 5-character needle, the snippet spans 60 to 145, clamped
                // to the text's bounds.
                int start = Math.max(0, offset - CONTEXT_LENGTH);
                int end = Math.min(text.length(), offset + needle.length() + CONTEXT_LENGTH);
                // Href plus offset keeps ids unique across resources and within one.
                String id = href + "#" + offset;
                hits.add(new BookSearchEntity(id, bookLink, resourceStart, text.substring(start, end), offset));
            }
        }
        return new BookSearchResult(query, hits, BookUtils.getPositionCount(publication));
    }
}
