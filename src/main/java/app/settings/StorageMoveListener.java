/*
 * Reacts to a choice in the storage list. With more than one option, it reads the StorageOption
 * held by the chosen entry and resolves a target directory, where the default option becomes null.
 * If the library holds no books, the directory is switched at once and the storage summary
 * refreshed. Otherwise a confirmation dialog offers yes, no and cancel, handled by
 * DeleteFileClickListener, DeleteFileOnlyListener and NoOpClickListener.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent;
import app.popup.PopupMenu;

import java.io.File;
import java.util.List;

/**
 * Listener for the storage dialog - asks whether to move the existing publications from old to new storage
 */
public class StorageMoveListener implements DialogInterface.OnClickListener {
    public final BaseAdapter adapter;
    public final FragmentActivity activity;
    public final Preference preference;
    public final List items;

    public StorageMoveListener(BaseAdapter adapter, FragmentActivity activity, Preference preference, List items) {
        this.adapter = adapter;
        this.activity = activity;
        this.preference = preference;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With one option or none, a click changes nothing.
        if (adapter.getCount() > 1) {
            // The clicked position indexes the same list the adapter shows, and its entry's data
            // must hold a StorageOption.
            GeneralSettingsFragment.StorageOption option = (GeneralSettingsFragment.StorageOption)((PopupMenu)items.get(which)).data;
            // Null stands for default storage, which setStoragePathSummary shows as the
            // default_storage text.
            File toPath = (option.isDefault ? null : option.path);
            List books = AppComponent.current().getMyLibrary().getItems();
            // With an empty library there is nothing to move, so the directory is switched without
            // asking.
            if (books.isEmpty()) {
                AppComponent.current().getBooksProvider().setSelectedDir(toPath);
                GeneralSettingsFragment.setStoragePathSummary(preference);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                builder.setTitle(R.string.data_storage_path);
                // The question is followed on a new line by the label of the chosen storage.
                String msg = AppComponent.current().appContext.getString(R.string.do_you_want_move_files) + "\n" + option.label;
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.btn_yes, new DeleteFileClickListener(toPath, this.preference, this.activity));
                builder.setNegativeButton(R.string.btn_no, new DeleteFileOnlyListener(toPath, this.preference));
                builder.setNeutralButton(R.string.btn_cancel, new NoOpClickListener());

                AlertDialog dlg = builder.create();
                dlg.show();
            }
        }
    }
}
