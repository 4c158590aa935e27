package publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.hub.adapters.PublicationsSectionsAdapter;

/**
 * Creates the hub's sections adapter once the list is laid out (its rows take their width from
 * it) and shows the first sections.
 */
public final class SectionsPreDrawAction implements Runnable {
    public final View view;
    public final PublicationsHubViewController controller;
    public final RecyclerView recyclerView;
    public final List sections;

    public SectionsPreDrawAction(View view, PublicationsHubViewController controller, RecyclerView recyclerView, List sections) {
        this.view = view;
        this.controller = controller;
        this.recyclerView = recyclerView;
        this.sections = sections;
    }

    @Override
    public void run() {
        // The view may be gone by the time it would have drawn.
        if (controller.sectionsRecyclerView != recyclerView || controller.sectionsAdapter != null) {
            return;
        }
        PublicationsSectionsAdapter adapter = new PublicationsSectionsAdapter(controller, recyclerView.getMeasuredWidth());
        controller.sectionsAdapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setSections(sections, view.getContext());
    }
}
