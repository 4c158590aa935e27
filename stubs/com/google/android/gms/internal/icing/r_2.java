// Stand-in for the App Indexing SDK's default metadata (renamed): j() is the default, g() works offline, h() score, i() account name.
package com.google.android.gms.internal.icing;

public final class r_2 {
    private static final r_2 DEFAULT = new r_2(false, 0, "");

    private final boolean worksOffline;
    private final int score;
    private final String accountName;

    private r_2(boolean worksOffline, int score, String accountName) {
        this.worksOffline = worksOffline;
        this.score = score;
        this.accountName = accountName;
    }

    public static r_2 j() {
        return DEFAULT;
    }

    public boolean g() {
        return worksOffline;
    }

    public int h() {
        return score;
    }

    public String i() {
        return accountName;
    }
}
