/*
 * Handles dialog clicks that need three captured values: a target, data and an extra object, cast
 * back according to an action code fixed by the constructor. One action stores the Wi-Fi-only
 * choice, marks a library item as allowed on any network and runs a completion callback. Another
 * starts a trial subscription, with progress and result consumers. A third deletes a bookmark
 * collection. The last stores a chosen translation language and tells the article viewer.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.callbacks4.TrialPresenter;
import app.callbacks4.ResultConsumer;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.publication.tasks.SubscriptionRepository;
import app.rx.EventBus;
import billing.TrialSuccessConsumer;
import bookmarks.ArticleViewer;
import bookmarks.EditBookmarkDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import progress.ProgressConsumer;
import translation.TranslationOptions;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.List;
import java.util.Objects;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors, to 0 to 3. Code 3 is handled by the default branch.
     */
    public final int action;
    public final Object target;
    /**
     * data and extra hold the second and third constructor arguments; their types depend on action
     * and they are cast in the matching branch.
     */
    public final Object data;
    public final Object extra;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                CheckBox checkBox = (CheckBox) target;
                MyLibraryItem item = (MyLibraryItem) data;
                Runnable onDone = (Runnable) extra;
                // The comparison uses the setting as it stood before the write below, so a change
                // event fires only when the checkbox differs from the earlier value.
                int changed = checkBox.isChecked() != AppComponent2.current().getBooksProvider().isDataAccessWifiOnly() ? 1 : 0;
                AppPreferences preferences = AppComponent2.current().getBooksProvider();
                boolean checked = checkBox.isChecked();
                preferences.settingsPreferences.edit().putBoolean("data_access_wifi", checked).apply();
                // The item is set true whatever the checkbox says. DialogActionListener's code 0
                // branch then skips the automatic state update for it.
                item.allowAnyNetwork = true;
                if (changed != 0) {
                    EventBus eventBus = EventBus.instance;
                    LibraryManager.SettingsChangedEvent event = new LibraryManager.SettingsChangedEvent();
                    eventBus.subject.onNext(event);
                }
                // onDone may be null. Any Throwable it throws is printed and sent to the crash
                // reporter instead of escaping the click handler.
                if (onDone != null) {
                    try {
                        onDone.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AppComponent2.current().crashReporter.report(e);
                    }
                }
                return;
            }
            case 1: {
                TrialPresenter presenter = (TrialPresenter) target;
                Subscription subscription = (Subscription) data;
                TrialEligibilityResponse response = (TrialEligibilityResponse) extra;
                Objects.requireNonNull(presenter);
                dialog.dismiss();
                // The promo code from the eligibility response is passed on as is, together with
                // the product id of the chosen subscription.
                String promoCode = response.promoCode;
                Service service = TrialPresenter.currentService();
                // Results arrive on the main thread and progress shows on subscribe. Success goes
                // to TrialSuccessConsumer and errors to the presenter's ResultConsumer with code 3. The
                // presenter's disposables own the subscription.
                presenter.disposables.add(SubscriptionRepository.activateTrial(presenter.context, service, subscription.productId, promoCode).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new ProgressConsumer<>(presenter.getProgressHost()))
                        .subscribe(new TrialSuccessConsumer(presenter, service), new ResultConsumer(presenter, 3)));
                return;
            }
            case 2: {
                EditBookmarkDialog editBookmarkDialog = (EditBookmarkDialog) target;
                Collection collection = (Collection) data;
                Runnable onDone = (Runnable) extra;
                int bookmarkMode = EditBookmarkDialog.MAX_WIDTH;
                Objects.requireNonNull(editBookmarkDialog);
                dialog.dismiss();
                // The true argument is passed on together with the collection and callback, after
                // the dialog has been dismissed.
                editBookmarkDialog.deleteCollection(collection, onDone, true);
                return;
            }
            default: {
                ArticleViewer viewer = (ArticleViewer) target;
                List languages = (List) data;
                TranslationOptions.Language sourceLanguage = (TranslationOptions.Language) extra;
                Objects.requireNonNull(viewer);
                dialog.dismiss();
                // which is used directly as an index, so the dialog's rows must be in the same
                // order as languages. An index outside the list throws IndexOutOfBoundsException.
                TranslationOptions.Language selected = (TranslationOptions.Language) languages.get(which);
                // The pair is saved as source code to selected code.
                AppComponent2.current().translationPreferences.putLanguagePair(sourceLanguage.code, selected.code);
                String code = selected.code;
                TranslationOptions.Language currentLanguage = viewer.currentLanguage;
                // The last-used language is saved only when it differs from the viewer's current
                // one, ignoring case. For example, current "de" and selected "DE" save nothing.
                // With no current language the code is compared with an empty string.
                if (!code.equalsIgnoreCase(currentLanguage != null ? currentLanguage.code : "")) {
                    AppComponent2.current().getBooksProvider().prefs.edit().putString("last_used_translation_lang", code).apply();
                }
                ArticleViewer.LanguageListener listener = viewer.listener;
                // The viewer is notified only if it has a listener; the preferences above are
                // written either way.
                if (listener != null) {
                    listener.onLanguageSelected(selected);
                }
                return;
            }
        }
    }

    public DialogConfirmListener(CheckBox checkBox, MyLibraryItem item, Runnable onDone) {
        action = 0;
        target = checkBox;
        data = item;
        extra = onDone;
    }

    public DialogConfirmListener(EditBookmarkDialog editBookmarkDialog, Collection collection, Runnable onDone) {
        action = 2;
        target = editBookmarkDialog;
        data = collection;
        extra = onDone;
    }

    public DialogConfirmListener(ArticleViewer viewer, List languages, TranslationOptions.Language sourceLanguage) {
        action = 3;
        target = viewer;
        data = languages;
        extra = sourceLanguage;
    }

    public DialogConfirmListener(TrialPresenter presenter, Subscription subscription, TrialEligibilityResponse response) {
        action = 1;
        target = presenter;
        data = subscription;
        extra = response;
    }
}
