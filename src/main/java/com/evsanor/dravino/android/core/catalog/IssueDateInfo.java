package com.evsanor.dravino.android.core.catalog;

import java.util.Date;

/**
 * One issue date of a publication, with the versions of the issue published on it. The fields
 * are filled by whoever reads the dates (a catalog item, a server reply).
 */
public class IssueDateInfo {
    public Date date;
    public String cid;
    public String expungeVersion = "";
    public int issueVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    public IssueDateInfo(CatalogItem item) {
        this.date = item.issueDate;
        this.cid = item.cid;
        this.expungeVersion = item.expungeVersion;
        this.issueVersion = item.issueVersion;
    }
}
