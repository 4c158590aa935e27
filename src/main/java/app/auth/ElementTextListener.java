/*
 * End-of-text callback for SAX parsing that writes an element's text into a shared MutableValue,
 * with kind choosing how. Most kinds replace the value with the raw text. The others append it to
 * a ValueList, parse it as an int or a date, keep only the first non-empty text, or update an
 * AppPaths and announce its path on the event bus. Before parsing starts, the holder's current
 * value must already have the type that the chosen kind casts it to.
 */
package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;

import app.publication.tasks.ServiceHolder;

import app.common.MutableValue;

import app.events.EnableEvent;

import nn.h_2;

import app.rx.EventBus;

import re.AppPaths;

import sl.ValueList;

import java.text.ParseException;

public final class ElementTextListener implements EndTextElementListener {

    public final MutableValue target;
    /**
     * Selects the branch in end; kinds with no case of their own take the default, which stores
     * the text unchanged.
     */
    public final int kind;

    public ElementTextListener(MutableValue target, int kind) {
        this.kind = kind;
        switch (kind) {

            default:
                this.target = target;
                break;
        }
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                target.value = body;
                return;
            case 1:
                target.value = body;
                return;
            case 2:
                target.value = body;
                return;
            case 3:
                target.value = body;
                return;
            case 4:
                target.value = body;
                return;
            case 5:
                target.value = body;
                return;
            case 6:
                target.value = body;
                return;
            case 7:
                target.value = body;
                return;
            case 8:
                target.value = body;
                return;
            case 9:
                target.value = body;
                return;
            case 10:
                target.value = body;
                return;
            case 11:
                target.value = body;
                return;
            case 12:
                target.value = body;
                return;
            case 13:
                target.value = body;
                return;
            case 14:
                target.value = body;
                return;
            case 15:
                target.value = body;
                return;
            // The holder must already hold a ValueList; each element's text is appended, so
            // repeated elements accumulate in document order.
            case 16:
                ((ValueList) target.value).values.add(body);
                return;
            case 17:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so
                // the holder keeps its old value and the exception leaves this callback.
                target.value = Integer.parseInt(body);
                return;
            case 18:
                target.value = Integer.parseInt(body);
                return;
            case 19: {
                // Keeps the first non-empty text: once the holder has a non-empty string, later
                // elements are ignored, while a null or empty current value counts as unset.
                if (TextUtils.isEmpty((CharSequence) target.value)) {
                    target.value = body;
                }
                return;
            }
            case 20: {
                // Empty text or a holder without an AppPaths does nothing; otherwise the path is
                // set first, so the EnableEvent posted to EventBus carries the path read back from
                // the object after setPath.
                if (!TextUtils.isEmpty(body) && target.value != null) {
                    ((AppPaths) target.value).setPath(body);
                    EventBus.instance.subject.onNext(new EnableEvent(((AppPaths) target.value).path));
                }
                return;
            }
            case 21:
                ServiceHolder serviceHolder = ServiceHolder.INSTANCE;
                MutableValue mutableValue = target;
                h_2.e(mutableValue, "$result");
                mutableValue.value = body;
                return;
            case 22:
                // The holder must already hold an IssueDateInfo, and the text is parsed with the
                // format that IssueRequestFactory supplies.
                try {
                    ((IssueDateInfo) target.value).date = IssueRequestFactory.getDateFormat().parse(body);
                } catch (ParseException e) {
                    // On a parse failure only the stack trace is printed, and the previous date
                    // stays in place.
                    e.printStackTrace();
                }
                return;
            case 23:
                try {
                    ((IssueDateInfo) target.value).date = IssueRequestFactory.getDateFormat().parse(body);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return;
            case 24:
                target.value = body;
                return;
            case 25:
                target.value = body;
                return;
            case 26:
                target.value = body;
                return;
            case 27:
                target.value = body;
                return;
            default:
                target.value = body;
        }
    }

}
