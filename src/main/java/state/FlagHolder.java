package state;

/**
 * Holds one flag that a posted task sets once its moment has come; readers poll isSet.
 */
public final class FlagHolder {
    public volatile boolean isSet;
}
