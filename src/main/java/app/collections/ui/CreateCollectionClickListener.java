/*
 * A tap on the create row publishes collection event code 1 with no collection. The holder passed
 * in is not kept.
 */
package app.collections.ui;

import android.view.View;

import app.events.CollectionEvent;
import app.rx.EventBus;

public class CreateCollectionClickListener implements View.OnClickListener {

    public CreateCollectionClickListener(CollectionsAdapter.CreateCollectionViewHolder holder) {
    }

    @Override
    public void onClick(View v) {
        EventBus.instance.events.onNext(new CollectionEvent(1, null));
    }
}
