package com.evsanor.dravino.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

/**
 * Stands in for a list while it loads, is empty or failed: a progress wheel, a message and a
 * retry button. Screens set their own click listener on the button.
 */
public class LoadingStatusView extends LinearLayout {
    public final ProgressBar progressBar;
    public final TextView messageView;
    public final Button button;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(R.string.btn_retry);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // made visible as it is (the hub's loading flag), it shows the wheel alone
        showLoading(null);
        hide();
    }

    public View getButton() {
        return button;
    }

    /** Shows the wheel; subdomain, when given, names what is being loaded. */
    public void showLoading(String subdomain) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setText(subdomain);
        messageView.setVisibility(TextUtils.isEmpty(subdomain) ? GONE : VISIBLE);
        button.setVisibility(GONE);
    }

    /** Shows the error message; the retry button only when trying again can help. */
    public void showError(boolean retryable, String message) {
        showMessage(message, retryable);
    }

    public void showMessage(String message, boolean showButton) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        button.setVisibility(showButton ? VISIBLE : GONE);
    }

    /** Shows a message without the retry button. */
    public void showDefaultMessage(String message) {
        showMessage(message, false);
    }

    /**
     * showMessage with its defaults: the mask bit 2 leaves out showButton (false).
     */
    public static void showMessage(LoadingStatusView view, String message, boolean showButton, int mask, Object unused) {
        view.showMessage(message, (mask & 2) == 0 && showButton);
    }

    public static void showMessageDefault(LoadingStatusView view, String message, boolean showButton, int mask, Object unused) {
        showMessage(view, message, showButton, mask, unused);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
