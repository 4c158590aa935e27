/*
 * Builds and shows an alert dialog with a single text field for a video URL, and passes the typed
 * text to an RxJava Consumer when OK is pressed, while Cancel only cancels the dialog. The dialog
 * is shown before it is returned, so the caller gets an AlertDialog that is already visible.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import io.reactivex.functions.Consumer;

public class VideoUrlDialogs {

    @NonNull
    public static AlertDialog createVideoUrlDialog(@NonNull Context context, final Consumer<String> callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
        // The title string is read through the application context held by AppComponent2, while
        // the theme and the layout inflation use the context that was passed in.
        final Resources resources = AppComponent2.current().appContext.getResources();
        builder.setTitle(resources.getString(R.string.add_video));
        builder.setView(R.layout.article_comments_add_video_url);

        // Inflating the layout by hand keeps a reference to its root, so the OK handler can find
        // the EditText and read it later.
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.article_comments_add_video_url, null, false);

        builder.setView(root);
        final EditText url = (EditText) root.findViewById(R.id.comments_video_url);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                // The dialog is dismissed before the consumer runs, so an exception thrown by the
                // consumer is only printed and the dialog still closes.
                dialogInterface.dismiss();

                try {
                    // Consumer.accept declares Exception, which is why this call is wrapped in a
                    // catch; an empty field is passed on as an empty string.
                    callback.accept(url.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        return builder.show();
    }
}
