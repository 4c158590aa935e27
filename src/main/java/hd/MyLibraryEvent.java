package hd;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.rx.EventBus;
import io.reactivex.Observable;

/** Posted on the event bus when a My Library item changes; type is the kind of change. */
public final class MyLibraryEvent {

    public final MyLibraryItem item;
    public final int type;

    public MyLibraryEvent(MyLibraryItem item, int type) {
        this.item = item;
        this.type = type;
    }

    /** The My Library events posted on the event bus. */
    public static Observable<MyLibraryEvent> events() {
        return EventBus.instance.ofType(MyLibraryEvent.class);
    }
}
