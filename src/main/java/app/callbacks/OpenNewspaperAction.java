/*
 * A Kotlin Function0 that opens a newspaper issue in the reader and then runs an optional
 * follow-up. It builds the issue intent from the library item and adds article and page extras
 * from the NewspaperInfo when they are set. It starts the intent on the captured activity, then
 * runs the callback. MyLibraryUtils.openNewspaperIssue passes it to OfflineAccessUtils.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.di3.AppComponent2;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class OpenNewspaperAction implements kotlin.jvm.functions.Function0 {

    public final MyLibraryItem libraryItem;
    public final NewspaperInfo info;
    public final Activity activity;
    public final Runnable callback;

    @Override
    public final Object invoke() {
        MyLibraryItem myLibraryItem = this.libraryItem;
        NewspaperInfo myLibraryInfo = this.info;
        Activity activity = this.activity;
        Runnable afterReaderRunnable = this.callback;

        Intent issueIntent = AppComponent2.current().getUserSettings().createIssueIntent(myLibraryItem);
        // The "article_id" extra is added only when edition is non-null and non-empty.
        if (!TextUtils.isEmpty(myLibraryInfo.edition)) {
            issueIntent.putExtra("article_id", myLibraryInfo.edition);
        }
        // The "page_number" extra is added only when flags is above zero, so 0 or a negative value
        // adds no extra.
        if (myLibraryInfo.flags > 0) {
            issueIntent.putExtra("page_number", myLibraryInfo.flags);
        }
        activity.startActivity(issueIntent);
        // The follow-up runs right after startActivity returns, on the same thread, and only when
        // one was supplied.
        if (afterReaderRunnable != null) {
            afterReaderRunnable.run();
        }

        // This returns null, not kotlin.Unit.INSTANCE.
        return null;
    }

    public OpenNewspaperAction(MyLibraryItem libraryItem, NewspaperInfo info, Activity activity, Runnable callback) {
        this.libraryItem = libraryItem;
        this.info = info;
        this.activity = activity;
        this.callback = callback;
    }
}
