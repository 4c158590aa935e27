/*
 * One shared click listener whose behaviour is fixed by the action id given at construction, with
 * the static instances as the ready-made ids. Only action 3 does visible work, publishing two
 * page-view events on the shared EventBus; the other ids return at once or only read a static
 * marker of another class.
 */
package norriria;

import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.dravino.android.view.FilterPopup;

import app.rx.EventBus;

import hd.PageViewEvent;

public final class ClickAction implements View.OnClickListener {

    public static final ClickAction commentAction = new ClickAction(1);
    public static final ClickAction defaultAction = new ClickAction(0);
    public static final ClickAction emptyAction = new ClickAction(5);
    public static final ClickAction filterAction = new ClickAction(4);
    public static final ClickAction flowBlockAction = new ClickAction(2);
    public static final ClickAction pageAction = new ClickAction(3);
    public static final ClickAction placeholderAction = new ClickAction(6);
    public final int actionId;

    public ClickAction(int i) {
        this.actionId = i;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 5 and 6, and any id without its own case, ignore the click.
        switch(actionId) {
            default:
            case 0:
            case 5:
            case 6:
                return;

            case 1: {
                int marker = AddCommentView.initMarker;
                return;
            }

            case 2: {
                int marker = FlowBlockListView.initMarker;
                return;
            }

            case 3: {
                int marker = IssueTextView.initMarker;
                EventBus bus = EventBus.instance;
                // The current-page event goes out first with no view, then the slider event
                // carries the clicked view, so subscribers receive them in that order.
                PageViewEvent currentPageEvent = new PageViewEvent(PageViewEvent.Action.SetCurrentPage, null);
                bus.subject.onNext(currentPageEvent);
                EventBus sliderBus = EventBus.instance;
                PageViewEvent sliderEvent = new PageViewEvent(PageViewEvent.Action.PageSlider, view);
                sliderBus.subject.onNext(sliderEvent);
                return;
            }

            case 4: {
                int marker = FilterPopup.initMarker;
                break;
            }
        }
    }

}
