package catalog;

import java.util.Date;

/**
 * An issue of a publication as the personalization service lists it: its id, its title's cid and
 * its date.
 */
public final class Issue {
    public final int id;
    public final String cid;
    public final Date date;

    public Issue(int id, String cid, Date date) {
        this.id = id;
        this.cid = cid;
        this.date = date;
    }
}
