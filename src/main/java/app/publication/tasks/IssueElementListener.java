package app.publication.tasks;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.common.MutableValue;

import org.xml.sax.Attributes;

/**
 * Reads the outcome of a checkout's get-issues reply from its "issue" element: result "0" is a
 * success; otherwise the server's result-description, when it gives one, replaces the error
 * message the caller shows.
 */
public final class IssueElementListener implements StartElementListener {
    public final MutableValue<Boolean> result;
    public final MutableValue<String> errorMessage;

    public IssueElementListener(MutableValue<Boolean> result, MutableValue<String> errorMessage) {
        this.result = result;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void start(Attributes attributes) {
        boolean success = "0".equals(attributes.getValue("result"));
        result.value = success;
        String description = attributes.getValue("result-description");
        if (!success && !TextUtils.isEmpty(description)) {
            errorMessage.value = description;
        }
    }
}
