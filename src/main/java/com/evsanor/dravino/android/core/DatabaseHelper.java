/*
 * Creates the schema from two statement lists, tables first and then indexes. When the stored
 * version differs from VERSION in either direction, it rebuilds the schema by dropping every table
 * named in TABLES and creating them all again. The database is reached through getDatabase, and
 * row changes are announced through notifyDataChanged on the URI from getUri.
 */
package com.evsanor.dravino.android.core;

import android.content.Context;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.di.AppConfig;

/**
 * The app's own database: accounts, the catalog of each service, My Library and what the reader
 * keeps. Named after the product, like its preferences. A schema change bumps VERSION; an older
 * database is then dropped and made anew, as the catalog and the library are reloaded from the
 * services.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: an equal number opens
     * the file as it is, a lower stored number runs onUpgrade and a higher one onDowngrade, and
     * both end in a full rebuild.
     */
    public static final int VERSION = 1;

    /**
     * Each statement must begin with CREATE TABLE, a single space and the table name, because
     * dropAll takes the third space-separated word as the name to drop; a table added here is then
     * created by onCreate and dropped by dropAll with no other change.
     */
    static final String[] TABLES = {
            "CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display_name TEXT,"
                    + " client_name TEXT, url TEXT, application_url TEXT, user_name TEXT, activation_number TEXT,"
                    + " activation_type INTEGER, activation_id TEXT, online_view_url TEXT, logon_name TEXT,"
                    + " full_name TEXT, photo_url TEXT, account_number INTEGER, user_info TEXT)",
            "CREATE TABLE newspapers (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, service_id INTEGER,"
                    + " title TEXT, language_iso_code TEXT, counter INTEGER, featured_order_num INTEGER,"
                    + " title_is_featured INTEGER, date_latest INTEGER, date_activated INTEGER,"
                    + " expunge_version TEXT, layout_version INTEGER, radio_disabled INTEGER, issue_version INTEGER,"
                    + " preview_width INTEGER, preview_height INTEGER, _data TEXT, type TEXT, country_iso_code TEXT,"
                    + " parent_cid TEXT, alias TEXT, schedule TEXT, is_free INTEGER, is_favorite INTEGER)",
            "CREATE TABLE bundles (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, service_id INTEGER,"
                    + " date_latest INTEGER, date_activated INTEGER, expunge_version TEXT, layout_version INTEGER,"
                    + " radio_disabled INTEGER, issue_version INTEGER, preview_width INTEGER, preview_height INTEGER,"
                    + " _data TEXT)",
            "CREATE TABLE newspapers_latest_date (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, service_id INTEGER,"
                    + " date_latest INTEGER, date_activated INTEGER, expunge_version TEXT, layout_version INTEGER,"
                    + " radio_disabled INTEGER, issue_version INTEGER, preview_width INTEGER, preview_height INTEGER)",
            "CREATE TABLE newspaper_supplement (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, cid TEXT,"
                    + " parent_cid TEXT)",
            "CREATE TABLE newspaper_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, name TEXT,"
                    + " cids TEXT, min_items INTEGER)",
            "CREATE TABLE newspapers_to_categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, newspaper_service_id INTEGER,"
                    + " newspaper_cid TEXT, category_name TEXT, newspaper_order INTEGER)",
            "CREATE TABLE newspapers_to_countries (_id INTEGER PRIMARY KEY AUTOINCREMENT, newspaper_service_id INTEGER,"
                    + " newspaper_cid TEXT, country_iso_code TEXT)",
            "CREATE TABLE newspapers_to_bundles (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, cid TEXT,"
                    + " bundle_id TEXT)",
            "CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, service_id INTEGER, name TEXT,"
                    + " display_name TEXT, parent_name TEXT, slug TEXT, category_order INTEGER)",
            "CREATE TABLE countries (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, iso_code TEXT,"
                    + " name TEXT)",
            "CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT, iso_code TEXT,"
                    + " counter INTEGER, _data TEXT, bookmarks TEXT, highlights TEXT, location TEXT)",
            "CREATE TABLE my_library_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, issue_id TEXT,"
                    + " current_page_number INTEGER, open_time INTEGER, reported INTEGER, prevent_cleanup INTEGER,"
                    + " _data TEXT)",
            "CREATE TABLE my_library_stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, issue_id TEXT,"
                    + " current_page_number INTEGER, open_time INTEGER, reported INTEGER)",
            "CREATE TABLE my_library_recent_orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER,"
                    + " CID TEXT, issue_date INTEGER, width INTEGER, height INTEGER)",
            "CREATE TABLE pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, my_library_item_id INTEGER, page_number INTEGER,"
                    + " _data TEXT)",
            "CREATE TABLE expunges (_id INTEGER PRIMARY KEY AUTOINCREMENT, my_library_item_id INTEGER, _data TEXT)",
            "CREATE TABLE offline_actions (action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER,"
                    + " action_type INTEGER, action_on_item TEXT, action_data TEXT)",
            "CREATE TABLE reading_map_sta (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, message TEXT)",
            "CREATE TABLE full_text_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, PageName TEXT,"
                    + " PageNumber INTEGER, SectionName TEXT, w INTEGER, h INTEGER)",
            "CREATE TABLE articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_id TEXT, collection_id TEXT,"
                    + " article_json TEXT)",
    };

    /**
     * These run only after every table exists, since each index names a table from TABLES. No drop
     * list is kept for them, because SQLite removes a table's indexes when the table is dropped.
     * SQLite matches column names without regard to case, so cid here names the CID column of
     * my_library_recent_orders.
     */
    static final String[] INDEXES = {
            "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
            "CREATE INDEX newspapers_idx_by_service_id ON newspapers(service_id);",
            "CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);",
            "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);",
            "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);",
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX categories_idx_by_name ON categories(name);",
            "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);",
            "CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);",
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);",
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
            "CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);",
    };

    /**
     * Kept for the content resolver and the package name that notifyDataChanged and getUri use.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        // The file is named from AppConfig.productName plus .db; the null factory gives the
        // default cursors.
        super(context, AppConfig.productName + ".db", null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if one statement throws, none of
        // the tables or indexes are kept and the version is not stored; the next open tries again.
        for (String statement : TABLES) {
            db.execSQL(statement);
        }
        // Indexes go second because CREATE INDEX fails on a table that does not exist yet.
        for (String statement : INDEXES) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping must come first: the CREATE TABLE statements have no IF NOT EXISTS, so running
        // onCreate over existing tables would throw. All stored rows are lost here.
        dropAll(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's own onDowngrade throws, so without this override, opening a file made
        // with a higher VERSION would fail; here it gets the same rebuild.
        onUpgrade(db, oldVersion, newVersion);
    }

    private static void dropAll(SQLiteDatabase db) {
        for (String statement : TABLES) {
            // "CREATE TABLE name (" gives the name at index 2.
            String table = statement.split(" ")[2];
            // IF EXISTS lets the drop run over a file that lacks one of the tables in TABLES.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * The open database, writable; opened (and made, on the first call) when first asked for.
     */
    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper opens the file on the first call and keeps it open, returning the same
        // database later; that first call is where onCreate, onUpgrade or onDowngrade run.
        return getWritableDatabase();
    }

    /**
     * Tells the content observers of the database's URI that rows have changed.
     */
    public void notifyDataChanged() {
        // Passing null as the observer means no registered observer is skipped as the source of
        // the change; observers have to register on the exact string that getUri builds.
        context.getContentResolver().notifyChange(getUri(), null);
    }

    /**
     * content://PACKAGE.database, the URI that notifyDataChanged reports changes on.
     */
    public Uri getUri() {
        return Uri.parse("content://" + context.getPackageName() + ".database");
    }
}
