package app.feed.viewholder;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evsanor.dravino.android.china.R;

/**
 * The label of an article's feed section.
 */
public final class FeedSectionBinder {

    private FeedSectionBinder() {
    }

    public static final class Binder {

        private Binder() {
        }

        /**
         * The colour of the section's label. Sections carry no colour of their own, so every
         * section label takes the accent colour that hashtag and category labels use.
         */
        public static int bind(String sectionId, Context context) {
            return ContextCompat.getColor(context, R.color.dravino_main_green);
        }
    }
}
