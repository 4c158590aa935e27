package bookmarks;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;

import app.feed.viewholder.HomeFeedSectionListener;
import data.ChannelList;
import profile.ChannelInfo;

/**
 * The channels a channel follows, or that follow it, in a dialog titled with the channel's name
 * and the list's name; a tap on one opens that channel.
 */
public class UserListDialog {

    public final AlertDialog dialog;

    public UserListDialog(Context context, String channelName, int title, ChannelList<ChannelInfo> channels, HomeFeedSectionListener listener) {
        String[] names = new String[channels == null ? 0 : channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(channelName == null ? context.getString(title) : channelName + " · " + context.getString(title));
        builder.setItems(names, (d, which) -> {
            if (listener != null && listener.listener != null) {
                listener.listener.onAuthorClick(names[which]);
            }
        });
        builder.setPositiveButton(R.string.btn_ok, null);
        dialog = builder.show();
    }
}
