package app.catalog3;

import java.util.Date;

/**
 * Plain holder with public fields. The date stays null until it is assigned.
 */
public class CatalogEntry {
    public int version;
    public String title;
    public long sizeBytes;
    public int pages;
    public Date date;
}
