// Stand-in for a Crashlytics counted record (renamed): a name and how often it was seen.
package model;

public final class CountedItem {
    public final String name;
    public final int count;

    public CountedItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
