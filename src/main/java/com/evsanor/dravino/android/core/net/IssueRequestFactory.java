package com.evsanor.dravino.android.core.net;

import org.xml.sax.Attributes;

import com.google.gson.JsonElement;

import app.common.MutableValue;
import app.publication.tasks.Singles;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared pieces of the issue requests: the issueDate format the server reads and writes
 * (yyyy-MM-dd, ASCII digits whatever the device language), and the attributes of a "date" reply
 * element.
 */
public final class IssueRequestFactory {
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }
    };

    private IssueRequestFactory() {
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * One instance per thread, as SimpleDateFormat is not thread safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return DATE_FORMAT.get();
    }

    /**
     * The issue's info: its page count ("Pages"), layout ("Layout"."LayoutVersion") and newspaper
     * ("Newspaper": "Name", "IsRightToLeft", "Mastheads").
     */
    public static am.v_2<JsonElement> create(Service service, String issueId) {
        ServiceRequest2 request = new ServiceRequest2(service, "issues/GetIssueInfo");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        return Singles.of(request.get());
    }

    /**
     * Fills the IssueDateInfo held by holder from a "date" element's attributes; the date itself
     * is the element's text, read when the element ends.
     */
    public static void readIssueDateInfo(MutableValue holder, Attributes attributes) {
        IssueDateInfo info = (IssueDateInfo) holder.value;
        String cid = attributes.getValue("cid");
        if (cid != null) {
            info.cid = cid;
        }
        String version = attributes.getValue("version");
        if (version != null) {
            try {
                info.issueVersion = Integer.parseInt(version.trim());
            } catch (NumberFormatException e) {
                info.issueVersion = 0;
            }
        }
        String expungeVersion = attributes.getValue("expunge-version");
        if (expungeVersion != null) {
            info.expungeVersion = expungeVersion;
        }
    }
}
