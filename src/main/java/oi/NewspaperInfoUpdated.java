package oi;

/**
 * Event bus message: the newspaper info of the open issue was updated.
 */
public final class NewspaperInfoUpdated {
}
