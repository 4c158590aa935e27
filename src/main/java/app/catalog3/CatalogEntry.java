/*
 * Plain mutable record of a cid, service id, width, height and date.
 */
package app.catalog3;

import java.util.Date;

public class CatalogEntry {
    public int height;
    public String cid;
    public long serviceId;
    public int width;
    public Date date;
}
