package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A helper that the build's code shrinker gave this name (it outlined a common call): a layout inflated from the parent's context. */
public final class c_2 {

    private c_2() {
    }

    /** LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot) */
    public static View a(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
