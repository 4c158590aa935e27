package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView; rows can listen to their own layout changes with LayoutChangeListener.
 */
public class RecyclerViewEx extends RecyclerView {

    /** Told when a row's layout changed (for example to close a popup anchored on it). */
    public interface LayoutChangeListener extends View.OnLayoutChangeListener {
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
