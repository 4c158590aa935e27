package app.interests2;

import java.util.Map;

/**
 * The resources an EPUB's META-INF/encryption.xml lists as encrypted, each with whether it was
 * compressed before encryption.
 */
public interface ResourcesList {
    /** Encrypted resource path to its compressed flag. */
    Map<String, Boolean> getFiles();

    boolean isCompressed(String href);
}
