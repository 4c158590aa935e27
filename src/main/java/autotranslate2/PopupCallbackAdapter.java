/*
 * Connects the limit dialog back to the popup: confirming notifies the popup listener and closes
 * the popup, while cancelling does nothing.
 */
package autotranslate2;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;

public final class PopupCallbackAdapter implements AutoTranslateDialog.Listener {
    public final TranslatedPopup.PopupListener listener;
    public final TranslatedPopup popup;

    public PopupCallbackAdapter(TranslatedPopup.PopupListener popupListener, TranslatedPopup translatedPopup) {
        this.listener = popupListener;
        this.popup = translatedPopup;
    }

    @Override
    public final void onConfirm() {
        this.listener.onAutoTranslateEnabled();
        this.popup.dismiss();
    }

    /**
     * Empty because the switch was already reverted before the dialog appeared.
     */
    @Override
    public final void onCancel() {
    }
}
