/*
 * Base type of featured-list entries with three concrete kinds, each giving a string id that
 * starts with its kind. Every kind's equals and hashCode go through that id only. Two entries are
 * therefore equal when they are of one kind and point at the same publication cid or document id.
 */
package com.evsanor.dravino.android.publications.model;

/**
 * One entry of a featured list (catalog/v1/featured, hotspot content): a publication, a document,
 * or the empty placeholder shown while the list loads. MoshiProvider reads the JSON's "type" to
 * pick the kind.
 */
public abstract class FeaturedContent {

    /** The entry's id, for list diffing. */
    public abstract String getId();

    public static final class FeaturedContentPublication extends FeaturedContent {
        private final Publication data;

        public FeaturedContentPublication(Publication data) {
            this.data = data;
        }

        public Publication getData() {
            return data;
        }

        @Override
        public String getId() {
            // Example: cid "abc" gives "publication:abc"; a null data or cid gives
            // "publication:null", and all such entries are equal.
            return "publication:" + (data == null ? null : data.getCid());
        }

        @Override
        public boolean equals(Object o) {
            // getId never returns null, as string concatenation renders null as text, so equals
            // calls it without a check.
            return o instanceof FeaturedContentPublication && getId().equals(((FeaturedContentPublication) o).getId());
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }

        public static final class Publication {
            private String cid;

            public Publication() {
            }

            public Publication(String cid) {
                this.cid = cid;
            }

            public String getCid() {
                return cid;
            }
        }
    }

    public static final class FeaturedContentDocument extends FeaturedContent {
        private final Document data;

        public FeaturedContentDocument(Document data) {
            this.data = data;
        }

        public Document getData() {
            return data;
        }

        @Override
        public String getId() {
            // Document.getId is a boxed Integer: id 12 gives "document:12", distinct from a
            // publication whose cid is "12".
            return "document:" + (data == null ? null : data.getId());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FeaturedContentDocument && getId().equals(((FeaturedContentDocument) o).getId());
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }
    }

    public static final class FeaturedContentEmpty extends FeaturedContent {
        @Override
        public String getId() {
            return "empty";
        }

        @Override
        public boolean equals(Object o) {
            // Every placeholder equals every other and hashes to 0, so any two count as the same
            // entry.
            return o instanceof FeaturedContentEmpty;
        }

        @Override
        public int hashCode() {
            return 0;
        }
    }
}
