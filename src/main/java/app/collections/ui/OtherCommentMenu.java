/*
 * Menu used when the author check in CommentMenuListener fails. It holds share, copy and report
 * under keys 0, 1 and 4, which that listener's switch reads as action ids.
 */
package app.collections.ui;

import android.util.SparseArray;

import com.evsanor.dravino.android.china.R;

import app.di3.App;

public class OtherCommentMenu extends SparseArray<String> {

    public OtherCommentMenu(CommentMenuListener listener){
        put(0, App.current().appContext.getString(R.string.share_comment));
        put(1, App.current().appContext.getString(R.string.menu_copy));
        put(4, App.current().appContext.getString(R.string.report_comment));
    }
}
