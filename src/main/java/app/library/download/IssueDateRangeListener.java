/*
 * Start-element handler that creates one object per element, keeps it in the shared holder and
 * appends it to a list supplied by the caller.
 */
package app.library.download;

import android.sax.StartElementListener;

import app.common.MutableValue;
import partial.PageRange;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Adds one entry to list per element. Kind 0 builds a PageRange, and any other kind builds an
 * IssueDateInfo.
 */
public final class IssueDateRangeListener implements StartElementListener {
    public final int kind;
    /**
     * The new object goes into the holder before it is filled, because readIssueDateInfo receives
     * the holder and not the object.
     */
    public final MutableValue holder;
    public final List list;

    public IssueDateRangeListener(MutableValue holder, List list, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind){
            case 0:
                holder.value = new PageRange();
                ((PageRange) holder.value).from = Integer.parseInt(attributes.getValue("From"));
                ((PageRange) holder.value).to = Integer.parseInt(attributes.getValue("To"));
                list.add(((PageRange) holder.value));

                break;
            default:

                holder.value = new IssueDateInfo();
                IssueRequestFactory.readIssueDateInfo(holder, attributes);
                list.add(((IssueDateInfo) holder.value));
        }

    }
}
