package com.evsanor.dravino.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.BillingInfoViewCallback;
import app.dravino.dispatch.TaskRunnable;
import app.validation.FormValidator;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.Map;

import ui.listeners.BillingFocusListener;

/**
 * The card billing form. Its fields are the children that the layout puts in it; init fills them
 * from the saved billing data, and focusing the card number or security code clears a masked value.
 */
public class BillingInfoView extends LinearLayout {
    public View rootView;
    public EditText cardNumberField;
    public EditText securityCodeField;
    public FormValidator analyser;
    public Subscription promoSubscription;
    public boolean forTrial;
    public BillingInfoViewCallback callback;

    public BillingInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        this.rootView = this;
    }

    /** Called by BillingFocusListener when a card field gains focus; masked values are cleared on the next frame. */
    public static void onFocused(BillingInfoView billingInfoView) {
        billingInfoView.post(new TaskRunnable(billingInfoView));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cardNumberField = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_card_number)).getTextView();
        this.securityCodeField = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_cvv)).getTextView();
        BillingFocusListener focusListener = new BillingFocusListener(this);
        this.cardNumberField.setOnFocusChangeListener(focusListener);
        this.securityCodeField.setOnFocusChangeListener(focusListener);
    }

    public void init(Activity activity, FormValidator formValidator, BillingInfoUiData billingInfo, Subscription promoSubscription,
                     boolean navigateToTrialDialog, BillingInfoViewCallback billingInfoViewCallback) {
        this.analyser = formValidator;
        this.promoSubscription = promoSubscription;
        this.forTrial = navigateToTrialDialog;
        this.callback = billingInfoViewCallback;
        // Saved values go back into the field of the same id; spinners are bound by the form.
        if (billingInfo != null) {
            for (Map.Entry<Integer, String> entry : billingInfo.fields.entrySet()) {
                View field = findViewById(entry.getKey());
                if (field instanceof LabeledEditTextLayout) {
                    ((LabeledEditTextLayout) field).getTextView().setText(entry.getValue());
                }
            }
        }
        // The keyboard's done action on the last field submits the form, as the toolbar's confirm does.
        EditText last = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_card_zip)).getTextView();
        last.setImeOptions(EditorInfo.IME_ACTION_DONE);
        last.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE && callback != null) {
                    callback.run();
                    return true;
                }
                return false;
            }
        });
    }
}
