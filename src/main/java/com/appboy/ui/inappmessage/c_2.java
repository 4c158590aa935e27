package com.appboy.ui.inappmessage;

import android.os.Bundle;
import android.view.View;

import app.di3.AppComponent2;
import app.navigation.Navigator2;

/**
 * Click handlers that need nothing captured; each static field is one kind.
 */
public final class c_2 implements View.OnClickListener {
    // Opens onboarding, where the reader picks interests.
    public static final c_2 h = new c_2(0);
    // Takes the click so that it does not reach the views underneath.
    public static final c_2 i = new c_2(1);

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AppComponent2.current().getNavigator().openOnboarding(Navigator2.ContextRouters.findRouter(view.getContext()), new Bundle(), -1);
        }
        // Kind 1 consumes the click and does nothing else.
    }
}
