package formatting;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import java.util.Date;
import java.util.Locale;

import app.article.model.IssueInfo;

/**
 * Texts of an article's source line: the publication it comes from and its date.
 */
public final class InfoFormatter {
    public static final InfoFormatter INSTANCE = new InfoFormatter();

    private InfoFormatter() {
    }

    /**
     * Shows the publication's name; hideEmpty hides the view when there is none.
     */
    public void setStatus(IssueInfo issueInfo, TextView status, boolean hideEmpty) {
        String name = issueInfo.getCatalogName();
        status.setText(name);
        if (hideEmpty) {
            status.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The issue's date in the date_format_2 pattern, or null without a date.
     */
    public String getIssueTime(Context context, IssueInfo issueInfo) {
        if (issueInfo.getDate() == null) {
            return null;
        }
        return issueInfo.formatDate(context.getString(R.string.date_format_2), Locale.getDefault());
    }

    /**
     * How long ago a post was created ("5 minutes ago"), or null without a date.
     */
    public CharSequence getCreatedTime(Context context, Date created) {
        if (created == null) {
            return null;
        }
        return DateUtils.getRelativeTimeSpanString(created.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
