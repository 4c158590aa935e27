/*
 * A RelativeLayout that inflates filter_panel_view into itself and keeps its header, view
 * switcher, two lists and second list title. The getters pass these to the controller, which
 * resizes and shows or hides them.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evsanor.dravino.android.china.R;

import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

public class FilterPanelView extends RelativeLayout {

    public View header;
    public ViewSwitcher switcher;
    public ListLayoutRecyclerView listLayout;
    public ListLayoutRecyclerView listLayout2;
    public TextView list2Title;

    public FilterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // must come after it.
        LayoutInflater.from(context).inflate(R.layout.filter_panel_view, this);

        header = findViewById(R.id.header);
        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        listLayout = (ListLayoutRecyclerView) findViewById(R.id.list);
        listLayout2 = (ListLayoutRecyclerView) findViewById(R.id.list2);
        list2Title = (TextView) findViewById(R.id.list2Title);
    }

    public TextView getList2Title() {
        return list2Title;
    }

    public ListLayoutRecyclerView getListLayout() {
        return listLayout;
    }

    public ListLayoutRecyclerView getListLayout2() {
        return listLayout2;
    }

    public ViewSwitcher getSwitcher() {
        return switcher;
    }

    /**
     * Only the header changes here; the lists keep their own visibility.
     */
    public void setHeaderVisibility(int visibility) {
        header.setVisibility(visibility);
    }
}
