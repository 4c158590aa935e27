package app.article.model;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.interests2.InterestsRepository;
import kotlin.jvm.internal.Ref;

/**
 * Reads an EPUB encryption entry's Compression element: the resource whose URI the CipherReference
 * listener put in reference is marked compressed in the manifest unless its Method is 0 (stored).
 */
public final class CompressionStartListener implements StartElementListener {
    public final InterestsRepository manifest;
    public final Ref.ObjectRef reference;

    public CompressionStartListener(InterestsRepository manifest, Ref.ObjectRef reference) {
        this.manifest = manifest;
        this.reference = reference;
    }

    @Override
    public void start(Attributes attributes) {
        String method = attributes.getValue("Method");
        manifest.getFiles().put((String) reference.element, method != null && !"0".equals(method.trim()));
    }
}
