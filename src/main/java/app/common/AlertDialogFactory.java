/*
 * Builds alert dialogs, progress dialogs and notifications from one factory. Most entry points are
 * aliases that funnel into createAlertDialog, buildNotification or
 * createCancellableProgressDialog. Alerts requested for a finishing activity are reported through
 * the error reporter and replaced by a dialog that never shows. Progress dialogs are shown as soon
 * as they are built, and their dismiss never throws to the caller. Notifications open the home
 * screen, optionally carrying a deep link and a view to force open.
 */
package app.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import app.navigation.Navigator2;

public class AlertDialogFactory {
    public AlertDialogFactory() {
    }

    public AlertDialog createAlertDialog(Context context, int theme, String title, String message) {
        Activity activity = Navigator2.getActivity(context);
        // A null activity, meaning the context could not be tied to one, skips this branch and
        // builds a normal dialog.
        if (activity != null && activity.isFinishing()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Trying to show alert withing closed activity. ");
            sb.append(title);
            sb.append(" ");
            sb.append(message);
            sb.append(" ");
            sb.append(context);
            sb.append(" Stack: ");
            String result = "";
            StackTraceElement[] trace = null;

            // If the stack cannot be read, trace stays null and the report simply ends after
            // "Stack: ".
            try {
                trace = Thread.currentThread().getStackTrace();
            } catch (Throwable t) {
                // ignore
            }

            if (trace != null) {
                for (int i = 0; i < trace.length; i++) {
                    // Each frame adds one line in the form "Class Method name Line=n", from the
                    // innermost call outward.
                    result += (trace[i].getClassName() + " Method " + trace[i].getMethodName()) + " Line=" + trace[i].getLineNumber() + " \n";
                }
            }

            sb.append(result);

            RuntimeException exception = new RuntimeException(sb.toString());
            exception.printStackTrace();
            AppComponent2.current().errorReporter.report(exception);

            // The returned dialog's show() does nothing, so callers can show it as usual and
            // nothing appears.
            return new AlertDialog(context, 0) {
                @Override
                public void show() {
                }
            };
        }
        AlertDialog.Builder builder;
        // -1 means no theme was given, so the builder's default theme is used.
        if (theme != -1) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        // The single OK button only dismisses; alerts from this factory carry no other action.
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
        });
        return builder.create();
    }

    public AlertDialog createSimpleAlert(Context context, String title, String message) {
        // Passes -1 so the dialog keeps the default theme.
        return createAlertDialog(context, -1, title, message);
    }

    /** createAlertDialog under the name DialogListener calls it by. */
    public AlertDialog createDialog(Context context, int theme, String title, String message) {
        return createAlertDialog(context, theme, title, message);
    }

    /** createSimpleAlert under the names the comment thread and bookmark dialogs call it by. */
    public AlertDialog createDialog(Context context, String title, String message) {
        return createSimpleAlert(context, title, message);
    }

    /**
     * Another alias of createSimpleAlert, with the default theme and an OK button.
     */
    public AlertDialog createMessageDialog(Context context, String title, String message) {
        return createSimpleAlert(context, title, message);
    }

    /** createSimpleAlert under the name ArticleDetailsView's user notification calls it by. */
    public AlertDialog build(Context context, String title, String message) {
        return createSimpleAlert(context, title, message);
    }

    public void showNotification(Context context, String title, String message, int notificationid) {
        // Passes no deep link and no target view, so a tap opens the home screen; the channel id
        // is the default channel AppStartup creates.
        NotificationCompat.Builder mBuilder = buildNotification(context, null, null, title, message, "com.evsanor.dravino.android.channel");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationid, mBuilder.build());
    }

    public NotificationCompat.Builder buildNotification(Context context, Uri branch, String openViewController, String title, String message, String channelId) {
        // The home intent comes from user settings. CLEAR_TOP lets an existing home activity take
        // the tap instead of stacking a new copy on top.
        Intent resultIntent = AppComponent2.current().getUserSettings().createHomeIntent();
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.setData(branch);
        resultIntent.setAction(Intent.ACTION_VIEW);
        // The deep link is copied into extras, with a fresh session forced, only for https links
        // on one of two accepted hosts; any other link travels only as the intent data.
        if (branch != null && branch.getScheme() != null && branch.getAuthority() != null &&
                branch.getScheme().equals("https") && (branch.getAuthority().equals("dravino.co") || branch.getAuthority().equals("dravino-alternate.app.link"))) {
            resultIntent.putExtra("branch", branch);
            resultIntent.putExtra("branch_force_new_session", true);
        }
        if (openViewController != null) {
            resultIntent.putExtra("forceOpenViewController", openViewController);
        }
        // The request code mixes both targets so that notifications with different targets get
        // separate PendingIntents. For example, with no link and no view it is 0, and a link alone
        // gives its hash code. The int sum may wrap, which still yields a valid code.
        int requestCode = branch != null ? branch.hashCode() : 0;
        if (openViewController != null) {
            requestCode += openViewController.hashCode();
        }
        // FLAG_IMMUTABLE exists only from API 23, so older releases get only FLAG_ONE_SHOT, which
        // lets the intent fire only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_ONE_SHOT | ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? 0 : PendingIntent.FLAG_IMMUTABLE));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.logo_statusbar);
        mBuilder.setColor(context.getResources().getColor(R.color.dravino_main_green));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(message);
        // Big text style lets a long message expand instead of being cut to one line.
        NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle(mBuilder);
        s.bigText(message);
        s.setBigContentTitle(title);
        mBuilder.setStyle(s);
        mBuilder.setContentIntent(resultPendingIntent);

        return mBuilder;
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context, Uri branch, String openViewController, String title, String message, String channelId) {
        // Alias of buildNotification with the same arguments.
        return buildNotification(context, branch, openViewController, title, message, channelId);
    }

    public void cancelNotification(Context context, int notificationId) {
        // Removes a notification posted under the same id, for example through showNotification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public final ProgressDialog createProgressDialog(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        // The dialog has an empty title, spins indeterminately and can be cancelled by the user.
        return createCancellableProgressDialog(context, "", message, true, true, cancelListener);
    }

    /** createCancellableProgressDialog under the names ArticleActions and the comment thread call it by; it shows too. */
    public ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean isIndeterminate, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        return createCancellableProgressDialog(context, title, message, isIndeterminate, isCancelable, cancelListener);
    }

    public ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean isIndeterminate, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        // Despite the name, this does the same as createCancellableProgressDialog, which already
        // shows the dialog.
        return createCancellableProgressDialog(context, title, message, isIndeterminate, isCancelable, cancelListener);
    }

    public ProgressDialog createCancellableProgressDialog(Context context, CharSequence title, CharSequence message, boolean isIndeterminate, boolean isCancelable,  DialogInterface.OnCancelListener cancelListener) {
        try {
            // Wraps the caller's context in the info dialog theme so the progress dialog takes
            // that style.
            ContextThemeWrapper wrapperContext = new ContextThemeWrapper(context, R.style.Theme_Dravino_Info_Dialog_Alert);
            ProgressDialog result = new ProgressDialog(wrapperContext) {
                @Override
                public void dismiss() {
                    try {
                        // Any Throwable from dismissing, for example once the window is gone, is
                        // printed and swallowed.
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            result.setTitle(title);
            result.setMessage(message);
            result.setIndeterminate(isIndeterminate);
            result.setCancelable(isCancelable);
            result.setOnCancelListener(cancelListener);
            // Showing happens here, so callers receive a dialog that is already visible.
            result.show();

            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            // the dialog could not be shown, hand back one that is never displayed
            return new ProgressDialog(context) {
                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }
}
