package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * AppCompat's androidx.appcompat.app.AlertDialog under the name a renaming tool gave it; {@link a_2}
 * is its Builder and {@link b_2} the Builder's parameters (AlertController.AlertParams).
 */
public class d_2 extends AlertDialog {

    protected d_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** AlertController.AlertParams under the name a renaming tool gave it: the fields the code sets. */
    public static final class b_2 {

        /** mContext */
        public final Context a;
        /** mTitle */
        public CharSequence d;
        /** mMessage */
        public CharSequence f;
        /** mPositiveButtonText */
        public CharSequence g;
        /** mPositiveButtonListener */
        public DialogInterface.OnClickListener h;
        /** mNegativeButtonText */
        public CharSequence i;
        /** mNegativeButtonListener */
        public DialogInterface.OnClickListener j;
        /** mNeutralButtonText */
        public CharSequence k;
        /** mNeutralButtonListener */
        public DialogInterface.OnClickListener l;
        /** mCancelable */
        public boolean m = true;
        /** mOnCancelListener */
        public DialogInterface.OnCancelListener n;
        /** mOnDismissListener */
        public DialogInterface.OnDismissListener o;
        /** mItems */
        public CharSequence[] q;
        /** mOnClickListener */
        public DialogInterface.OnClickListener s;
        /** mIsSingleChoice */
        public boolean x;
        /** mCheckedItem */
        public int y = -1;

        public b_2(Context context) {
            this.a = context;
        }

        /** The parameters as AppCompat's own, applied to the dialog's controller. */
        void apply(d_2 dialog) {
            AlertController.AlertParams params = new AlertController.AlertParams(dialog.getContext());
            params.mTitle = d;
            params.mMessage = f;
            params.mPositiveButtonText = g;
            params.mPositiveButtonListener = h;
            params.mNegativeButtonText = i;
            params.mNegativeButtonListener = j;
            params.mNeutralButtonText = k;
            params.mNeutralButtonListener = l;
            params.mItems = q;
            params.mOnClickListener = s;
            params.mIsSingleChoice = x;
            params.mCheckedItem = y;
            params.apply(dialog.mAlert);
        }
    }

    /** AlertDialog.Builder under the name a renaming tool gave it. */
    public static class a_2 {

        /** The parameters the dialog is built from (P) */
        public final b_2 a;
        private final int theme;

        public a_2(Context context) {
            this(context, AlertDialog.resolveDialogTheme(context, 0));
        }

        public a_2(Context context, int themeResId) {
            this.theme = AlertDialog.resolveDialogTheme(context, themeResId);
            this.a = new b_2(new androidx.appcompat.view.ContextThemeWrapper(context, theme));
        }

        /** create() */
        public d_2 a() {
            d_2 dialog = new d_2(a.a, theme);
            a.apply(dialog);
            dialog.setCancelable(a.m);
            if (a.m) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(a.n);
            dialog.setOnDismissListener(a.o);
            return dialog;
        }

        /** setMessage(messageId) */
        public a_2 b(int messageId) {
            a.f = a.a.getText(messageId);
            return this;
        }

        /** setNegativeButton(textId, listener) */
        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            a.i = a.a.getText(textId);
            a.j = listener;
            return this;
        }

        /** setNegativeButton(text, listener) */
        public a_2 d(CharSequence text, DialogInterface.OnClickListener listener) {
            a.i = text;
            a.j = listener;
            return this;
        }

        /** setNeutralButton(textId, listener) */
        public a_2 e(int textId, DialogInterface.OnClickListener listener) {
            a.k = a.a.getText(textId);
            a.l = listener;
            return this;
        }

        /** setPositiveButton(textId, listener) */
        public a_2 f(int textId, DialogInterface.OnClickListener listener) {
            a.g = a.a.getText(textId);
            a.h = listener;
            return this;
        }

        /** setPositiveButton(text, listener) */
        public a_2 g(CharSequence text, DialogInterface.OnClickListener listener) {
            a.g = text;
            a.h = listener;
            return this;
        }

        /** setTitle(titleId) */
        public a_2 i(int titleId) {
            a.d = a.a.getText(titleId);
            return this;
        }

        /** show() */
        public d_2 k() {
            d_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
