package app.article.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a post: its title and, in order, its paragraphs, images and videos.
 */
public class PostContent {
    public TitleElement title;
    public List<PostElement> elements = new ArrayList<>();

    public TitleElement getTitle() {
        return title;
    }

    public void setTitle(TitleElement title) {
        this.title = title;
    }

    public List<PostElement> getElements() {
        return elements;
    }

    public void setElements(List<PostElement> elements) {
        this.elements = elements;
    }

    /** The post's title line. */
    public static class TitleElement {
        public String type = "title";
        public int style = 1;
        public String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

    /**
     * One block of the post. type is "text", "title", "image" or "video"; style 0 is body text and
     * 2 a heading. Images keep their id on the image server in imageUrl.
     */
    public static class PostElement {
        public String type;
        public int style;
        public String text;
        public String caption;
        public String imageUrl;
        public String videoUrl;
        public String thumbnailUrl;
        public int width;
        public int height;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /** Adds to the end of the text. */
        public void append(String more) {
            text = text == null ? more : text + more;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
