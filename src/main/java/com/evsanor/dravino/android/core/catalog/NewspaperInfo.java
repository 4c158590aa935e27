package com.evsanor.dravino.android.core.catalog;

/**
 * What the feed learned of a newspaper from one of its issues' info: its cid and whether its
 * pages read right to left.
 */
public final class NewspaperInfo {
    public final String cid;
    public final boolean rightToLeft;

    public NewspaperInfo(String cid, boolean rightToLeft) {
        this.cid = cid;
        this.rightToLeft = rightToLeft;
    }
}
