package com.evsanor.dravino.android.localstore;

/**
 * Size of the filter panel: on tablets it stands beside the list at this width, in pixels.
 */
public class PanelSettings {
    public int width;

    public PanelSettings(int width) {
        this.width = width;
    }
}
