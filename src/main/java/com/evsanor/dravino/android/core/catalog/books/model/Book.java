package com.evsanor.dravino.android.core.catalog.books.model;

import app.common.SmartSettings;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A book of the books catalog, as the catalog server describes it.
 */
public class Book implements Serializable, SmartSettings {
    public final String id;
    /**
     * The numeric form of id; null when id is not a number.
     */
    public final Integer bookId;
    public final String cid;
    public final String prn;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String isbn;
    public final String language;
    public final Integer pages;
    public final BookPublisher publisher;
    public final Date releaseDate;
    public final BookPublisher seller;
    public final Float rating;
    public final List<BookSeries> series;
    public final List<BookContributor> contributors;
    public final List<BookCategory> categories;
    public final BookContent content;
    public final BookContent alternateContent;

    public Book(String id, String cid, String prn, String title, String subtitle, String description, String isbn,
            String language, Integer pages, BookPublisher publisher, Date releaseDate, BookPublisher seller, Float rating,
            List<BookSeries> series, List<BookContributor> contributors, List<BookCategory> categories,
            BookContent content, BookContent alternateContent) {
        this.id = id;
        this.bookId = toNumber(id);
        this.cid = cid;
        this.prn = prn;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.isbn = isbn;
        this.language = language;
        this.pages = pages;
        this.publisher = publisher;
        this.releaseDate = releaseDate;
        this.seller = seller;
        this.rating = rating;
        this.series = series;
        this.contributors = contributors;
        this.categories = categories;
        this.content = content;
        this.alternateContent = alternateContent;
    }

    /**
     * Each bit of defaults, from bit 0 (id) to bit 17 (alternateContent), replaces that argument
     * with null. The last argument is unused.
     */
    public Book(String id, String cid, String prn, String title, String subtitle, String description, String isbn,
            String language, Integer pages, BookPublisher publisher, Date releaseDate, BookPublisher seller, Float rating,
            List<BookSeries> series, List<BookContributor> contributors, List<BookCategory> categories,
            BookContent content, BookContent alternateContent, int defaults, Object marker) {
        this((defaults & 1) != 0 ? null : id, (defaults & 2) != 0 ? null : cid, (defaults & 4) != 0 ? null : prn,
                (defaults & 8) != 0 ? null : title, (defaults & 16) != 0 ? null : subtitle,
                (defaults & 32) != 0 ? null : description, (defaults & 64) != 0 ? null : isbn,
                (defaults & 128) != 0 ? null : language, (defaults & 256) != 0 ? null : pages,
                (defaults & 512) != 0 ? null : publisher, (defaults & 1024) != 0 ? null : releaseDate,
                (defaults & 2048) != 0 ? null : seller, (defaults & 4096) != 0 ? null : rating,
                (defaults & 8192) != 0 ? null : series, (defaults & 16384) != 0 ? null : contributors,
                (defaults & 32768) != 0 ? null : categories, (defaults & 65536) != 0 ? null : content,
                (defaults & 131072) != 0 ? null : alternateContent);
    }

    /**
     * Moshi reads a book field by field, past the constructor; this passes what it read through the
     * constructor, so that bookId follows id.
     */
    public static final class JsonRebuild {
        @FromJson
        Book fromJson(JsonReader reader, JsonAdapter<Book> fields) throws IOException {
            Book read = fields.fromJson(reader);
            return read == null ? null : new Book(read.id, read.cid, read.prn, read.title, read.subtitle, read.description,
                    read.isbn, read.language, read.pages, read.publisher, read.releaseDate, read.seller, read.rating,
                    read.series, read.contributors, read.categories, read.content, read.alternateContent);
        }
    }

    private static Integer toNumber(String id) {
        if (id == null) {
            return null;
        }
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getCid() {
        return cid;
    }

    /**
     * A book has no issue date; its release date stands in.
     */
    @Override
    public Date getIssueDate() {
        return releaseDate;
    }

    /**
     * Books are sold or lent through a licence; none is free.
     */
    @Override
    public boolean isFree() {
        return false;
    }

    // A book has no smart layout, schedule, issue versions, supplements or radio edition.
    @Override
    public boolean getEnableSmart() {
        return false;
    }

    @Override
    public String getExpungeVersion() {
        return null;
    }

    @Override
    public String getSchedule() {
        return null;
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public boolean isRadioSupported() {
        return false;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** The names of the book's authors, comma separated; empty without any. */
    public String getAuthors() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; contributors != null && i < contributors.size(); i++) {
            if (contributors.get(i) != null && contributors.get(i).isAuthor()) {
                names.append(names.length() == 0 ? "" : ", ").append(contributors.get(i).name);
            }
        }
        return names.toString();
    }

    /**
     * The cover image of the book's content; null when the catalog gave none.
     */
    @Override
    public String getPreviewUrl() {
        return content == null ? null : content.previewUrl;
    }
}
