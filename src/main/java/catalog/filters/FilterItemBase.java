package catalog.filters;

/**
 * An entry of the publications filter panel: each subclass carries its filter, its values and
 * the view it is shown in.
 */
public abstract class FilterItemBase {

    public FilterItemBase() {
    }
}
