package com.appboy.ui;

import android.net.wifi.ScanResult;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import java.util.Date;

import app.callbacks.ItemGroup;

/**
 * The orderings the app sorts its lists with; each static field is one kind.
 */
public final class c_2 implements Comparator<Object> {
    // Wi-Fi scan results, strongest signal first.
    public static final c_2 e = new c_2(0);
    // Hot spots as the server lists them, by title.
    public static final c_2 g = new c_2(1);
    // Hot spot markers, nearest first.
    public static final c_2 i_3 = new c_2(2);
    // Hot spots, nearest first.
    public static final c_2 j = new c_2(3);
    // Groups of library items, by the title of their first item.
    public static final c_2 k = new c_2(4);
    // Library items, newest issue first.
    public static final c_2 l = new c_2(5);
    // Anything that orders itself, in its natural order.
    public static final c_2 m = new c_2(6);

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    private static int compareTitles(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        return first.compareToIgnoreCase(second);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                return Integer.compare(((ScanResult) second).level, ((ScanResult) first).level);
            case 1:
                return compareTitles(((HotSpotInfo) first).title, ((HotSpotInfo) second).title);
            case 2:
            case 3:
                return Long.compare(((HotSpotInfo) first).distance, ((HotSpotInfo) second).distance);
            case 4:
                return compareTitles(((ItemGroup) first).get(0).item.getTitle(), ((ItemGroup) second).get(0).item.getTitle());
            case 5: {
                Date firstDate = ((MyLibraryItem) first).getIssueDate();
                Date secondDate = ((MyLibraryItem) second).getIssueDate();
                if (firstDate == null || secondDate == null) {
                    return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
                }
                return secondDate.compareTo(firstDate);
            }
            default:
                return ((Comparable<Object>) first).compareTo(second);
        }
    }
}
