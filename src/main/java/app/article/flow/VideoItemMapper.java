package app.article.flow;

import app.article.model.PostContent;
import app.video.VideoInfo;

/**
 * Maps a VideoInfo to a post element of type "video". A null input yields null, not an empty
 * item.
 */
public class VideoItemMapper implements io.reactivex.functions.Function {
    public VideoItemMapper(ArticlePresenter presenter) {}

    @Override
    public Object apply(Object videoInfo) throws Exception {
        VideoInfo v = (VideoInfo) videoInfo;

        PostContent.PostElement video = null;

        boolean b = v == null;

        if (!b) {
            video = new PostContent.PostElement();
            video.setType("video");
            video.setCaption(v.title);
            video.setThumbnailUrl(v.thumbnailUrl);
            video.setWidth(v.width);
            video.setHeight(v.height);
            video.setVideoUrl(v.videoUrl);

        }
        return video;
    }
}
