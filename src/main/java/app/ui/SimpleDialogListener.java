/*
 * Provides shared dialog click listeners that only close the dialog. Code 0 cancels it; every
 * other code dismisses it. Instances are built once as static fields and reused, since their only
 * state is the action code. A few branches also read a static field of another class before
 * dismissing.
 */
package app.ui;

import android.content.DialogInterface;

import app.settings.AutoTranslationSettings;
import app.settings.GeneralSettingsFragment;
import bookmarks.EditBookmarkDialog;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.mylibrary.ToolbarActionsView;
import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

public final class SimpleDialogListener implements DialogInterface.OnClickListener {

    /**
     * Reused by reference. Each instance holds only its code, so one instance can serve any number
     * of dialogs.
     */
    public static final SimpleDialogListener cancelAction = new SimpleDialogListener(0);
    public static final SimpleDialogListener dismissAction1 = new SimpleDialogListener(1);
    public static final SimpleDialogListener dismissAction2 = new SimpleDialogListener(2);
    public static final SimpleDialogListener dismissAction3 = new SimpleDialogListener(3);
    public static final SimpleDialogListener dismissAction4 = new SimpleDialogListener(4);
    public static final SimpleDialogListener dismissAction5 = new SimpleDialogListener(5);
    public static final SimpleDialogListener dismissAction6 = new SimpleDialogListener(6);
    public static final SimpleDialogListener dismissAction7 = new SimpleDialogListener(7);
    public static final SimpleDialogListener dismissAction8 = new SimpleDialogListener(8);
    public static final SimpleDialogListener clearLibraryAction = new SimpleDialogListener(9);
    public static final SimpleDialogListener dismissAction10 = new SimpleDialogListener(10);
    public static final SimpleDialogListener showCommentsAction = new SimpleDialogListener(11);
    public static final SimpleDialogListener dismissAction12 = new SimpleDialogListener(12);
    public static final SimpleDialogListener dismissAction13 = new SimpleDialogListener(13);
    public static final SimpleDialogListener translationAction = new SimpleDialogListener(14);
    public static final SimpleDialogListener languageAction = new SimpleDialogListener(15);
    public static final SimpleDialogListener dismissAction16 = new SimpleDialogListener(16);

    /**
     * Picks cancel (0) or dismiss (all other values) in onClick.
     */
    public final int action;

    public SimpleDialogListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static reads only make sure the owning classes are initialised.
        switch (action) {
            case 0:
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Only code 0 uses cancel. On Android this also runs the dialog's cancel listener
                // before it is dismissed.
                dialog.cancel();
                break;
            case 9:
                int initialState = ToolbarActionsView.initialState;
                dialog.dismiss();
                break;
            case 11:
                int none = BaseCommentsThreadView.NONE;
                dialog.dismiss();
                break;
            case 12:
                int bookmarkMode = EditBookmarkDialog.MAX_WIDTH;
                dialog.dismiss();
                break;
            case 14:
                int translationMode = AutoTranslationSettings.mode;
                dialog.dismiss();
                break;
            case 15:
                String settingsTag = GeneralSettingsFragment.TAG;
                dialog.dismiss();
                break;
            // Covers codes 1 to 8, 10, 13 and 16, plus any code that is not listed above.
            default:
                dialog.dismiss();
                break;
        }
    }
}
