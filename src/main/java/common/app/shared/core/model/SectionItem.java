package common.app.shared.core.model;

/**
 * A row of a sectioned list: a prebuilt view or the filter a section's list is built from.
 */
public class SectionItem<T> {
    public final T value;

    public SectionItem(T value) {
        this.value = value;
    }
}
