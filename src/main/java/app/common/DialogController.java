/*
 * Base for dialog wrappers that keep a Context plus a title, a state and optional dismiss and
 * cancel callbacks, all public fields set after construction.
 */
package app.common;

import android.content.Context;

public abstract class DialogController {
    public final Context context;

    public DismissListener dismissListener;

    public CancelListener cancelListener;

    public String title;

    public DialogState state;

    public DialogController(Context context) {
        this.context = context;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface CancelListener {
        void onCancel2();
    }

    public interface DialogState {

    }
}
