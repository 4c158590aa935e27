/*
 * Shows a table of contents: each PageSection becomes one toc_item row held by a TocViewHolder,
 * titled with its section name and page range, or with its start page name when the section has no
 * name. Row clicks pass the section to the OnSectionClickListener through ClickAction, and each
 * section's isSelected flag sets the selected state of both text views. sections starts empty and
 * is replaced from outside; the adapter issues no change notifications itself.
 */
package ui.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.PageSection;
import app.viewholder.ClickAction;

import com.evsanor.dravino.android.china.R;

import java.util.Collections;
import java.util.List;

public final class TocAdapter extends RecyclerView.Adapter {
    public final OnSectionClickListener listener;

    public List<PageSection> sections;

    public TocAdapter(OnSectionClickListener listener) {
        this.listener = listener;
        sections = Collections.emptyList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toc_item, parent, false);

        return new TocViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TocViewHolder instances.
        TocViewHolder tocHolder = (TocViewHolder) holder;

        PageSection section = sections.get(position);
        String title = section.startPage.sectionName;
        if (title == null || title.length() == 0) {
            // Without a title the page name is shown in the title view
            TextView titleView = tocHolder.titleView;
            if (titleView != null) {
                Context context = titleView.getContext();
                if (context != null) {
                    String format = context.getString(R.string.toc_page_number);
                    if (format != null) {
                        tocHolder.titleView.setText(String.format(format, new Object[]{section.startPage.pageName}));
                    }
                }
            }
            TextView pagesView = tocHolder.pagesView;
            if (pagesView != null) {
                // Rows are recycled, so the page range of a previously bound section must be
                // cleared.
                pagesView.setText("");
            }
        } else {
            TextView titleView = tocHolder.titleView;
            if (titleView != null) {
                titleView.setText(section.startPage.sectionName);
            }
            TextView pagesView = tocHolder.pagesView;
            if (pagesView != null) {
                int firstPageNumber = section.startPage.pageNumber;
                String pages;
                // A one-page section shows "7"; pages 7 to 9 show "7 - 9".
                if (firstPageNumber == section.endPage.pageNumber) {
                    pages = String.valueOf(firstPageNumber);
                } else {
                    pages = section.startPage.pageNumber + " - " + section.endPage.pageNumber;
                }
                pagesView.setText(pages);
            }
        }
        // Set on every bind so a recycled row reports its current section, not the one it showed
        // before.
        tocHolder.itemView.setOnClickListener(new ClickAction(listener, section));
        TextView titleView = tocHolder.titleView;
        if (titleView != null) {
            // Updated on every bind so a recycled row does not keep another section's selection.
            titleView.setSelected(section.isSelected);
        }
        TextView pagesView = tocHolder.pagesView;
        if (pagesView != null) {
            pagesView.setSelected(section.isSelected);
        }
    }

    public interface OnSectionClickListener {
        void onSectionClick(PageSection section);
    }
}
