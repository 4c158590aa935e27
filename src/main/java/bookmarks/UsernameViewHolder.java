/*
 * Holds a list row's username text and hides its avatar as soon as the holder is made.
 */
package bookmarks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

public class UsernameViewHolder extends RecyclerView.ViewHolder {
    public final TextView usernameView;

    public UsernameViewHolder(View view) {
        super(view);
        this.usernameView = (TextView) view.findViewById(R.id.username);
        view.findViewById(R.id.avatar).setVisibility(8);
    }
}
