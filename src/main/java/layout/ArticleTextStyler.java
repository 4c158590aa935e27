package layout;

import android.graphics.Typeface;
import android.widget.TextView;

import app.di3.AppComponent2;
import androidx.core.content.res.ResourcesCompat;

import com.evsanor.dravino.android.china.R;

/**
 * The article text faces: headings and body text in Merriweather, captions (source, date, status
 * lines) in Roboto Medium. With the system font selected in the app's appearance settings, every
 * view keeps the system face.
 */
public final class ArticleTextStyler {

    public static final ArticleTextStyler INSTANCE = new ArticleTextStyler();

    private ArticleTextStyler() {
    }

    /**
     * Styles the views of one article block; any of them may be null.
     */
    public void overrideArticleTextAppearance(TextView title, TextView subTitle, TextView caption, TextView body) {
        applyHeading(title);
        applyBody(subTitle);
        applyCaption(caption);
        applyBody(body);
    }

    public void applyHeading(TextView view) {
        apply(view, R.font.merriweather, Typeface.BOLD);
    }

    public void applyBody(TextView view) {
        apply(view, R.font.merriweather, Typeface.NORMAL);
    }

    public void applyCaption(TextView view) {
        apply(view, R.font.roboto_medium, Typeface.NORMAL);
    }

    private static void apply(TextView view, int font, int style) {
        if (view == null || AppComponent2.current().getAppConfig().appearance.useSystemFont) {
            return;
        }
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), font);
        if (typeface != null) {
            view.setTypeface(typeface, style);
        }
    }

    /**
     * Sent on the EventBus when the article text style changes; open article views restyle
     * their text.
     */
    public static final class StyleChangedEvent {
    }
}
