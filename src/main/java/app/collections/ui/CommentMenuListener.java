/*
 * Shows a popup of comment actions when the menu view is clicked, and turns the picked entry into
 * a Handler message carrying the comment. The menu is a SparseArray whose keys double as action
 * ids: the own or other menu is built first, key 0 may then be dropped, and the item switch
 * matches those same keys. The popup closes itself on the first layout change of the holder's item
 * view.
 */
package app.collections.ui;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import app.di3.App;
import app.reading.view.DelegatingItemClickListener;
import app.reading.view.PickerDialog;
import comments.Comment;

public class CommentMenuListener implements View.OnClickListener {

    public final Comment comment;
    public final Service service;
    public final CommentAdapter.CommentHolder holder;
    public final Handler handler;

    public CommentMenuListener(CommentAdapter.CommentHolder holder, Handler handler, Comment comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        SparseArray<String> menu;
        // When service.lastModified equals the comment's authorId, the menu offers share, copy,
        // edit and delete under keys 0 to 3. Otherwise it offers share, copy and report under keys
        // 0, 1 and 4.
        if (service.lastModified == comment.authorId) {
            menu = new OwnCommentMenu( this);
        } else {
            menu = new OtherCommentMenu( this);
        }

        // hide the share entry
        if (App.current().getAppConfiguration().features.hideShareOption) {
            // SparseArray.remove takes a key, not an index, so this drops the share entry under
            // key 0 from either menu.
            menu.remove(0);
        }

        final PickerDialog dialog = new PickerDialog(context, menu);
        final AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch ((int) id) {
                    case 1: // copy
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    case 0: // share
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    case 4: // report
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                    case 2: // edit
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    case 3: // delete
                        // Delete sends a VoteRequest with 0 and the picked row position plus one.
                        // With the full own menu, delete sits at position 3, so 4 is passed.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentAdapter.VoteRequest(comment, 0, position + 1)));
                        break;
                }
            }
        };

        dialog.listView.setOnItemClickListener(new DelegatingItemClickListener(dialog, itemListener));
        dialog.showAt(holder.anchor);

        // dismiss the popup once the item's layout changes
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.LayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself before anything else, so it acts only on the first
                // layout change after the popup is shown.
                holder.itemView.removeOnLayoutChangeListener(this);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
