package app.articles;

import android.os.Bundle;

import app.reading.load.UiEventHandler;
import app.rx.EventBus;
import app.events.ItemEvent;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseArticleController extends BaseController {
    public BaseArticleController() {
        this(null);
    }

    public BaseArticleController(Bundle args) {
        super(args);

        // Every instance subscribes to ItemEvent at construction, held in the base
        // disposables. The no-arg constructor passes null args.
        disposables.add(EventBus.instance
                .ofType(ItemEvent.class)
                .observeOn(Schedulers.computation())
                .subscribe(new UiEventHandler(this)));
    }


}
