/*
 * Plain data model of a catalog document: identity, language, reading direction, owner, a
 * thumbnail and its formats, where each format holds pages and each page holds typed elements with
 * their areas. Every class is read through getters only. Only the outer class has a constructor
 * that sets fields from code, so the nested classes get their values by reflective reading alone.
 */
package com.evsanor.dravino.android.publications.model;

import java.util.List;

/**
 * A document of the catalog (catalog/v1/documents): its formats hold the pages and each page's
 * link elements. Read by Moshi from the server's JSON.
 */
public final class Document {
    /**
     * Boxed Integer fields stay null when the JSON lacks them; FeaturedDocument checks for a null
     * id, and FeaturedContentDocument then yields "document:null".
     */
    private Integer id;
    private String title;
    private String language;
    private String readingDirection;
    private Integer ownerId;
    private Thumbnail thumbnail;
    private List<Format> formats;

    /**
     * Leaves every field null, for reading by reflection.
     */
    public Document() {
    }

    public Document(Integer id, String title, String language, String readingDirection, Integer ownerId,
                    Thumbnail thumbnail, List<Format> formats) {
        this.id = id;
        this.title = title;
        this.language = language;
        this.readingDirection = readingDirection;
        this.ownerId = ownerId;
        this.thumbnail = thumbnail;
        this.formats = formats;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getReadingDirection() {
        return readingDirection;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public List<Format> getFormats() {
        return formats;
    }

    /**
     * No constructor or setters, so its fields are filled only reflectively; width and height are
     * boxed and may be null.
     */
    public static final class Thumbnail {
        private String imageId;
        private Integer width;
        private Integer height;

        public String getImageId() {
            return imageId;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    /** One rendition of the document (its content type, content id and pages). */
    public static final class Format {
        private String contentId;
        private String contentType;
        private List<Page> pages;

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public List<Page> getPages() {
            return pages;
        }

        public static final class Page {
            /**
             * Primitive fields read as 0 when the JSON lacks them, unlike the boxed fields of
             * Document and Thumbnail, so a page number of 0 may mean absent.
             */
            private int pageNumber;
            private int width;
            private int height;
            private List<Element> elements;

            public int getPageNumber() {
                return pageNumber;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public List<Element> getElements() {
                return elements;
            }
        }

        /** A page element; "Hyperlink" elements carry a url and the areas that open it. */
        public static final class Element {
            private String type;
            private String url;
            private List<Area> areas;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public List<Area> getAreas() {
                return areas;
            }
        }

        public static final class Area {
            /**
             * Floats read as 0 when absent and come back unchanged from the getters.
             */
            private float x;
            private float y;
            private float width;
            private float height;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getWidth() {
                return width;
            }

            public float getHeight() {
                return height;
            }
        }
    }
}
