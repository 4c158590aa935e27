package com.evsanor.dravino.android.view;

/**
 * What a publication's web viewer shows; ORDER is the order (purchase) page the details screen
 * falls back to once the newspaper is bound.
 */
public enum ViewMode {
    ORDER
}
