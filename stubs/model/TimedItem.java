// Stand-in for a Crashlytics record with an optional time (renamed): sortValue may be null.
package model;

public final class TimedItem {
    public final Long sortValue;

    public TimedItem(Long sortValue) {
        this.sortValue = sortValue;
    }
}
