/*
 * Opens an email app addressed to the configured feedback address. The ACTION_SEND intent carries
 * a selector for ACTION_SENDTO with mailto:, so only apps that handle mailto are offered. The
 * subject joins the app name, version and the user ids of all services. The body adds the given
 * log text, device details and versions. If no app can take the intent, a toast is shown instead.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.callback.ToastHelper;
import app.common.ServiceRegistry;
import app.di.AppConfig;
import app.di.GeneralInfo;
import app.di3.AppComponent2;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import nn.h_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackEmailHelper {

    @SuppressLint("IntentReset")
    public static final void sendFeedbackEmail(String tech, Context context) {
        GeneralInfo generalInfo = AppComponent2.current().generalInfo;
        AppComponent2.current().getBooksProvider();
        AppConfig appConfig = AppComponent2.current().getAppConfiguration();
        ServiceRegistry serviceRegistry = AppComponent2.current().getDbManager();

        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setSelector(selectorIntent);
        // Needed so the activity can be started from a context that is not an Activity.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String feedbackEmail = appConfig.information.email;
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});

        String version = generalInfo.version;

        ArrayList<String> userIdList = new ArrayList();
        List services = serviceRegistry.getAll();
        Iterator it = services.iterator();
        // Each service's activation id is used; when that is empty, a non-null details string
        // replaces it, and ids still empty are skipped. Example: activation "A1", then empty
        // activation with details "D2", gives ["A1", "D2"].
        while (it.hasNext()) {
            Service service = (Service) it.next();
            String userId = service.getActivationId();
            if (TextUtils.isEmpty(userId)) {
                String details = service.details;
                if (details != null) {
                    userId = details;
                }
            }
            if (!TextUtils.isEmpty(userId)) {
                userIdList.add(userId);
            }
        }

        String subject =
                context.getString(R.string.pref_feedback_subject,
                        context.getString(R.string.app_name),
                        version,
                        CollectionsKt.joinToString(userIdList, ", ", "", "", -1, "...", null)
                );
        h_2.d(subject, "context.getString(\n                R.string.pref_feedback_subject,\n                context.getString(R.string.app_name),\n                version,\n                userIdList.joinToString()\n        )");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String moto = context.getString(R.string.pref_feedback_moto);
        h_2.d(moto, "context.getString(R.string.pref_feedback_moto)");
        // trimIndent strips the shared indentation and the blank first and last lines. A null tech
        // prints "No logs provided", and the activation list prints in list form, such as "[A1,
        // D2]".
        String message = StringsKt.trimIndent("\n            \n            " + moto + "\n            \n            ---\n            Technical Log files: " + (tech != null ? tech : "No logs provided") + "\n            Model: " + generalInfo.manufacturer + ' ' + generalInfo.model + "\n            Android Version: " + Build.VERSION.RELEASE + "\n            Device ID: " + generalInfo.deviceId + "\n            Application version: " + generalInfo.appVersion + ' ' + version + "\n            Activation: " + userIdList + "\n            ---\n            \n            ");
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, R.string.dlg_no_email_client, context, 0);
        }
    }
}
