package app.tabs;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.dravino.android.china.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles the tabs of a book's content popup by position: contents, bookmarks, highlights (the order
 * the popup builds its pages in).
 */
public final class ContentTabConfigurationStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    private static final int[] TITLES = {R.string.contents, R.string.bookmarks, R.string.highlights};

    public final View contentView;
    public final ViewPager2 pager;

    public ContentTabConfigurationStrategy(View contentView, ViewPager2 pager) {
        this.contentView = contentView;
        this.pager = pager;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (position >= 0 && position < TITLES.length) {
            tab.setText(contentView.getResources().getString(TITLES[position]));
        }
    }
}
