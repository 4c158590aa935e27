/*
 * Finds the row's views once in the constructor and refills them for each user bound as the list
 * recycles rows.
 */
package users;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.AvatarView;

import social.UserItem;

/**
 * A row of a user list (layout simple_user_layout): the user's avatar and name; a tap goes to
 * the listener.
 */
public class UserViewHolder extends RecyclerView.ViewHolder {

    public interface Listener {
        void onUserClick(UserItem user);
    }

    public final View avatar;
    public final TextView username;

    public UserViewHolder(View view) {
        super(view);
        avatar = view.findViewById(R.id.avatar);
        username = view.findViewById(R.id.username);
    }

    public void bind(final UserItem user, final Listener listener) {
        // Only an AvatarView gets the picture; a missing or other view is skipped.
        if (avatar instanceof AvatarView) {
            ((AvatarView) avatar).setAvatar(user.nickname, user.photoUrl);
        }
        if (username != null) {
            username.setText(user.nickname);
        }
        // A null listener clears the handler, so a recycled row keeps no tap from its last user.
        itemView.setOnClickListener(listener == null ? null : v -> listener.onUserClick(user));
    }
}
