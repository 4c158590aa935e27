package app.articles;

import android.os.Bundle;

import app.reading.load.UiEventHandler;
import app.rx.EventBus;
import app.events.ItemEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseArticleController extends BaseController {
    public final Disposable itemEvents;

    public BaseArticleController() {
        this(null);
    }

    public BaseArticleController(Bundle args) {
        super(args);

        // Every instance subscribes to ItemEvent at construction, held until the controller is
        // destroyed. The no-arg constructor passes null args.
        itemEvents = EventBus.instance
                .ofType(ItemEvent.class)
                .observeOn(Schedulers.computation())
                .subscribe(new UiEventHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        itemEvents.dispose();
    }


}
