package app.articledetails;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;

public final class AutoTranslateDialogListener implements AutoTranslateDialog.Listener {
    public final ArticleDetailsPresenter host;

    public AutoTranslateDialogListener(ArticleDetailsPresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void onCancel() {
        // Do nothing.
    }

    @Override
    public void onConfirm() {
        // Confirm stores auto-translation for the controller's current language. Cancel changes
        // nothing.
        AppComponent2.current().getUserSettings().setAutoTranslation(host.viewController.language, 0);
    }
}
