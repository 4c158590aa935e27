/*
 * Handles six more kinds of click that each need an owner and one value: popup choices, device
 * deauthorization, list-row callbacks, author taps and the toolbar's tools menu. Each constructor
 * sets kind from 0 to 5 and keeps owner and value as Objects. onClick switches on kind and casts
 * both back to the types that constructor took.
 */
package com.appboy.ui.widget;

import android.view.View;
import android.widget.ImageView;

import account.devices.AccountDeviceViewModel;
import app.article.model.Article;
import app.menu.PopupMenuAdapter;
import app.reader.popup.FontFamilyPopup;
import app.reading.view.ListPopup;
import app.subscription2.DeviceListAdapter;
import autotranslate2.TranslatedPopup;

import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import kotlin.jvm.functions.Function1;

/**
 * More click handlers that need their owner and one value; the constructor used fixes kind.
 */
public final class b_2 implements View.OnClickListener {
    /**
     * Set once by the constructor, from 0 to 5; kind 5 is handled by the default case of onClick.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public b_2(TranslatedPopup.PopupListener target, TranslatedPopup argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public b_2(FontFamilyPopup target, String argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public b_2(DeviceListAdapter target, AccountDeviceViewModel argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    /** A row of a list whose click goes to the list's callback with the row's item. */
    public b_2(Function1 target, Object argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public b_2(ArticleDetailsView target, Article argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public b_2(PublicationsListToolbar target, View argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        // Only kind 4 reads the clicked view, passing it to the static author click handler.
        switch (kind) {
            case 0:
                // The language row hands over to the language picker.
                ((TranslatedPopup) argument).dismiss();
                ((TranslatedPopup.PopupListener) target).onLanguageClick();
                return;
            case 1: {
                FontFamilyPopup popup = (FontFamilyPopup) target;
                // applied is set even when no listener is attached, and the checkmarks are
                // refreshed in both cases.
                popup.applied = true;
                if (popup.listener != null) {
                    popup.listener.onFontSelected((String) argument);
                }
                popup.updateCheckmarks();
                return;
            }
            case 2: {
                AccountDeviceViewModel device = (AccountDeviceViewModel) argument;
                ((DeviceListAdapter) target).onDeauthorize.invoke(device.activationNumber, device.clientNumber, device.clientName);
                return;
            }
            case 3:
                ((Function1<Object, ?>) target).invoke(argument);
                return;
            case 4:
                ArticleDetailsView.onAuthorClick((ArticleDetailsView) target, view);
                return;
            default: {
                // The tools icon opens the list's sort and view options under it.
                PublicationsListToolbar toolbar = (PublicationsListToolbar) target;
                // A new popup is built on every tap from the toolbar's current items, so changes
                // to those items appear on the next tap.
                ListPopup toolsPopup = ListPopup.create(toolbar.getContext());
                toolsPopup.setAdapter(new PopupMenuAdapter(toolbar.getContext(), toolbar.getToolbarItems()));
                // The anchor is cast to ImageView, so the view given to this constructor must be
                // an ImageView, although its parameter accepts any View.
                toolsPopup.setAnchorView((ImageView) argument);
                toolsPopup.show();
            }
        }
    }
}
