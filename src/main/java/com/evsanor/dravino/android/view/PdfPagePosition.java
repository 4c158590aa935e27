package com.evsanor.dravino.android.view;

/**
 * Which page of a spread the PDF debug view lies over: none, the first (left) page or the last
 * (right) one.
 */
public enum PdfPagePosition {
    NONE,
    PAGE_0,
    PAGE_N1
}
