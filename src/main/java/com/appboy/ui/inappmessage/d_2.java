package com.appboy.ui.inappmessage;

import android.view.View;

import com.evsanor.dravino.android.china.R;

import io.reactivex.functions.Consumer;

/**
 * Holds a view and shows state on it; kind, given to the constructor, picks what accept does.
 */
public class d_2 implements Consumer<Object> {
    public final View a;
    public final int kind;

    public d_2(View view, int kind) {
        this.a = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // The library's selection mode swaps the main toolbar for the actions toolbar.
        boolean selecting = Boolean.TRUE.equals(value);
        View actions = a.findViewById(R.id.actions_toolbar);
        if (actions != null) {
            actions.setVisibility(selecting ? View.VISIBLE : View.GONE);
        }
        View main = a.findViewById(R.id.main_toolbar);
        if (main != null) {
            main.setVisibility(selecting ? View.GONE : View.VISIBLE);
        }
    }
}
