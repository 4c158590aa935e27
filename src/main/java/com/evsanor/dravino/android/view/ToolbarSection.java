package com.evsanor.dravino.android.view;

/**
 * Where the publications toolbar is shown: the home screen or the explore (catalog) screen.
 */
public enum ToolbarSection {
    HOME,
    EXPLORE
}
