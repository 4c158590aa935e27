package posts;

import android.text.TextUtils;

import app.article.model.PostContent;

/**
 * A post being written: kept as JSON in the draft cache file and sent to the server as the draft,
 * which publishes it by its id. The post editor edits it in place.
 */
public class PostDraft {
    public String id;
    public boolean published;
    public PostContent content;

    public String getId() {
        return id;
    }

    public PostContent getContent() {
        return content;
    }

    public void setContent(PostContent content) {
        this.content = content;
    }

    /**
     * True when the title is blank and no element holds text, an image or a video.
     */
    public boolean isEmpty() {
        if (content == null) {
            return true;
        }
        if (content.getTitle() != null && !TextUtils.isEmpty(content.getTitle().getTitle())) {
            return false;
        }
        if (content.getElements() != null) {
            for (PostContent.PostElement element : content.getElements()) {
                if (!TextUtils.isEmpty(element.getText()) || !TextUtils.isEmpty(element.getImageUrl())
                        || !TextUtils.isEmpty(element.getVideoUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A new plain paragraph: type "text", style 0. */
    public static PostContent.PostElement createTextElement() {
        PostContent.PostElement element = new PostContent.PostElement();
        element.setType("text");
        element.setStyle(0);
        return element;
    }
}
