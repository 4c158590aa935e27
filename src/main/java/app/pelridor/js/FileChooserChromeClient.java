/*
 * WebChromeClient that answers the page's file inputs by starting an image picker through the
 * activity and returning the chosen URIs to the WebView. onShowFileChooser stores the WebView's
 * callback and starts the picker with request code 1985. The activity's result has to be passed in
 * to onActivityResult, which answers the stored callback and clears it. Only one callback is held
 * at a time.
 */
package app.pelridor.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {

    public final Activity activity;
    /**
     * Pending WebView callback, non-null only from the start of the picker until its result is
     * handled.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored and leave the callback pending.
        if (requestCode == 1985) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK with no data, the callback is answered with null.
                if (filePathCallback != null) {
                    try {
                        filePathCallback.onReceiveValue(data != null ? FileChooserParams.parseResult(resultCode, data) : null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared even when parsing or delivery throws, so a later chooser starts
                        // with no pending callback.
                        filePathCallback = null;
                    }
                }
            } else {
                // Cancelled or failed picks are answered with null and cleared.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // Double check that we don't have any existing callbacks
        if (filePathCallback != null) {
            // A still-pending earlier callback is answered with null before it is replaced.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        CharSequence title = fileChooserParams.getTitle();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only image types are offered, whatever accept types the page's input names.
        intent.setType("image/*");

        // If the activity is finishing or the start throws, the callback is answered with null
        // and cleared.
        if (activity != null && !activity.isFinishing())
            try {
                activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
                return true;
            } catch (Throwable t) {
                t.printStackTrace();
            }

        filePathCallback.onReceiveValue(null);
        filePathCallback = null;
        return true;
    }
}
