package com.evsanor.dravino.android.core.catalog.books.drm.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A book's licence as the licence server sends it (read by Moshi from the field names): its id,
 * the content key and the key check encrypted for this device, the links to the content, the
 * period it grants and the user it was issued to. The reader opens a book only with a licence
 * whose key check matches the device and whose period has not ended.
 */
public class License implements Serializable {
    public String id;
    public Date issued;
    public Date updated;
    public String provider;
    public Encryption encryption;
    public List<Link> links;
    public Rights rights;
    public User user;

    public static class Encryption implements Serializable {
        public String profile;
        public EncryptedValue contentKey;
        public EncryptedValue keyCheck;
    }

    /** A value encrypted for this device, Base64 encoded. */
    public static class EncryptedValue implements Serializable {
        public String algorithm;
        public String encryptedValue;
    }

    public static class Link implements Serializable {
        public String rel;
        public String href;
        public String type;
    }

    /** The period the licence grants; a null end never expires. */
    public static class Rights implements Serializable {
        public Date start;
        public Date end;
    }

    public static class User implements Serializable {
        public String id;
        public String name;
        public String email;
    }
}
