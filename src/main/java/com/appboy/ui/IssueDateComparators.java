package com.appboy.ui;

import java.util.Comparator;

import app.callback.Comparators;

/**
 * Issue date orderings, as the shared comparators hold them.
 */
public final class IssueDateComparators {
    // Issue dates, latest first.
    public static final Comparator<Object> BY_DATE = Comparators.KIND_5;
}
