/*
 * Menu used when the author check in CommentMenuListener matches. It holds share, copy, edit and
 * delete under keys 0 to 3, the ids that listener's switch dispatches on.
 */
package app.collections.ui;

import android.util.SparseArray;

import com.evsanor.dravino.android.china.R;

import app.di3.App;

public class OwnCommentMenu extends SparseArray<String> {

    public OwnCommentMenu(CommentMenuListener listener){
        put(0, App.current().appContext.getString(R.string.share_comment));
        put(1, App.current().appContext.getString(R.string.menu_copy));
        put(2,  App.current().appContext.getString(R.string.edit));
        put(3,  App.current().appContext.getString(R.string.delete_comment));
    }
}
