/*
 * Handles the start of each item element in a library feed parsed with android.sax: it counts the
 * element, collects its id, and for newspaper, purchase-advise and update types creates a
 * MyLibraryItem. That item is added to the matching list and placed in the shared holder so the
 * end-element flag listeners can fill it in. Types whose target list is null, and all unknown
 * types, leave the holder null, so the later listeners skip that record. The holder, the counter
 * and the lists are shared mutable state across every element of one parse.
 */
package app.library.download;

import android.sax.StartElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

public class LibraryItemStartListener implements StartElementListener {
    public final MutableValue<Long> counter;
    public final List<MyLibraryItem> purchaseAdvises;
    public final MutableValue<MyLibraryItem> currentItemHolder;
    public final List<Long> ids;
    public final Service service;
    public final List<MyLibraryItem> updates;
    public final SimpleDateFormat dateFormat;

    public LibraryItemStartListener(
            LibraryManager libraryManager,
            MutableValue<Long> counter,
            List<MyLibraryItem> purchaseAdvises,
            MutableValue<MyLibraryItem> currentItemHolder,
            List<Long> ids,
            List<MyLibraryItem> updates,
            SimpleDateFormat dateFormat,
            Service service) {
        this.counter = counter;
        this.purchaseAdvises = purchaseAdvises;
        this.currentItemHolder = currentItemHolder;
        this.ids = ids;
        this.updates = updates;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public void start(Attributes attr) {
        // The counter goes up before anything else, so with a counter that starts at 0 the first
        // item sees 1; that value is later copied into downloadedBytes as the item's position in
        // the feed.
        ++this.counter.value;

        String type = attr.getValue("type");
        // A missing or non-numeric id throws NumberFormatException here, before the holder is
        // updated, so the holder keeps the previous record's item.
        long issueId = Long.parseLong(attr.getValue("id"));

        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {

            if (this.purchaseAdvises == null) {
                currentItemHolder.value = null;
            } else {
                currentItemHolder.value = new MyLibraryItem();
                // Both newspaper types go into the same list; this flag is what tells a purchase
                // advise apart from a plain newspaper.
                currentItemHolder.value.purchaseAdvise = type.equalsIgnoreCase("newspaper-purchase-advise");
                purchaseAdvises.add(currentItemHolder.value);

                ids.add(issueId);
            }

        } else if (type.equalsIgnoreCase("newspaper-update")) {

            if (this.updates == null) {
                currentItemHolder.value = null;
            } else {
                currentItemHolder.value = new MyLibraryItem();
                updates.add(currentItemHolder.value);

                ids.add(issueId);
            }

        } else {
            // An unknown type still has its id collected, even though no item is built for it.
            currentItemHolder.value = null;
            ids.add(issueId);
        }

        if (currentItemHolder.value != null) {
            // The parsed id is stored in the fileSize field.
            currentItemHolder.value.fileSize = issueId;
            try {
                // When sent-time does not match dateFormat, the stack trace is printed and
                // downloadSize keeps its default value, while the other fields below are still
                // set.
                currentItemHolder.value.downloadSize = dateFormat.parse(
                        attr.getValue("sent-time"))
                        .getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentItemHolder.value.serviceName = service.getName();
            currentItemHolder.value.downloadedBytes = counter.value;
        }
    }
}
