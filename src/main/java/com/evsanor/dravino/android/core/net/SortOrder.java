package com.evsanor.dravino.android.core.net;

/**
 * How a search orders its results: best match first, or newest first.
 */
public enum SortOrder {
    Relevance, Date
}
