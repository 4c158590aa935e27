/*
 * Shows a themed alert dialog whose only content is a vertical RecyclerView. show() builds the
 * list from the adapter set at that moment, adds an OK button that just dismisses, and keeps the
 * shown dialog in dialog.
 */
package users;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

/**
 * A dialog listing users: the caller sets the title on builder and the list's adapter, then
 * shows it.
 */
public class UserListDialog {

    public final Context context;
    public final AlertDialog.Builder builder;
    public RecyclerView.Adapter<?> adapter;
    public AlertDialog dialog;

    public UserListDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
    }

    public void show() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is read only here, so one assigned after show() never reaches this list.
        list.setAdapter(adapter);
        builder.setView(list);
        builder.setPositiveButton(R.string.btn_ok, null);
        dialog = builder.show();
    }
}
