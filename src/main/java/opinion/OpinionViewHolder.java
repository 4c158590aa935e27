/*
 * Binds one Opinion to a list row. The constructor looks up the agree button, title, count and
 * divider views once, and bind fills them for whichever opinion the row shows next.
 */
package opinion;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.ButtonEx;

import app.di3.AppComponent2;

public class OpinionViewHolder extends RecyclerView.ViewHolder {
    public Opinion opinion;
    private final static int DEFAULT_COLOR = Color.parseColor("#adadad");
    public ButtonEx agreeButton;
    public final TextView titleView;
    public final TextView countView;
    public View dividerView;

    public OpinionViewHolder(final View parent) {
        super(parent);

        agreeButton = (ButtonEx) parent.findViewById(R.id.agree);
        titleView = (TextView) parent.findViewById(com.appboy.R.id.title);
        countView = (TextView) parent.findViewById(R.id.count);
        dividerView = parent.findViewById(R.id.divider);

        TypedValue tv = new TypedValue();
        Context context = parent.getContext();
        context.getTheme().resolveAttribute(com.facebook.R.attr.colorPrimary, tv, true);
    }

    public void bind(Opinion o) {
        this.opinion = o;

        // setText replaces any earlier text, so a recycled row does not keep the previous
        // opinion's suffix before the append below.
        titleView.setText(o.text);
        // Visible followers are appended in gray; for example, 3 gives " (+3)", and 0 adds no
        // suffix.
        if (o.numberOfVisibleFollowers > 0) {
            final SpannableString friends = new SpannableString(String.format(" (+%d)", o.numberOfVisibleFollowers));
            friends.setSpan(new ForegroundColorSpan(Color.GRAY), 0, friends.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(friends);
        }
        // For example, 12 followers shows as "12 " followed by the supporters string.
        countView.setText(String.valueOf(o.numberOfFollowers) + " " + AppComponent2.current().context.getString(R.string.supporters));
        // followedByCurrentUser picks the label resource and is also passed as the button's last
        // argument.
        agreeButton.setState(o.followedByCurrentUser ? R.string.supporting : R.string.support_now, 0, o.followedByCurrentUser);
    }
}
