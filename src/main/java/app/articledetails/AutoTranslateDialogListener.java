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
        // The dialog has stored the auto-translation pair; confirm opens section tab 0, as the
        // text feed's dialog does. Cancel changes nothing.
        AppComponent2.current().getUserSettings().openSectionTab(host.viewController.getRouter(), 0);
    }
}
