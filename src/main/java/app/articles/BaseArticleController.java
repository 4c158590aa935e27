package app.articles;

import android.os.Bundle;

import app.reading.load.UiEventHandler;
import app.rx.EventBus;
import events.ControllerEvent;
import wm.Schedulers;

public abstract class BaseArticleController extends BaseController {
    public BaseArticleController() {
        this(null);
    }

    public BaseArticleController(Bundle args) {
        super(args);

        // Every instance subscribes to ControllerEvent at construction, held in the base
        // disposables. The no-arg constructor passes null args.
        disposables.b(EventBus.instance
                .ofType(ControllerEvent.class)
                .m(Schedulers.b)
                .p(new UiEventHandler(this)));
    }


}
