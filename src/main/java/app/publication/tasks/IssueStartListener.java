package app.publication.tasks;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Keeps every attribute of a get-issues reply's "issue" element (result, price, titles, flags)
 * under its name, as GetIssuesResponse reads them.
 */
public final class IssueStartListener implements StartElementListener {
    public final HashMap<String, String> properties;

    public IssueStartListener(HashMap<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public final void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            if (name == null || name.isEmpty()) {
                name = attributes.getQName(i);
            }
            properties.put(name, attributes.getValue(i));
        }
    }
}
