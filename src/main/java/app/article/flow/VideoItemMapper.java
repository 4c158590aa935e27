package app.article.flow;

import app.post.PostData;
import app.video.VideoInfo;

/**
 * Maps a VideoInfo to a PostData item of type "video". A null input yields null, not an empty
 * item.
 */
public class VideoItemMapper implements io.reactivex.functions.Function {
    public VideoItemMapper(ArticlePresenter presenter) {}

    @Override
    public Object apply(Object videoInfo) throws Exception {
        VideoInfo v = (VideoInfo) videoInfo;

        PostData.Item video = null;

        boolean b = v == null;

        if (!b) {
            video = new PostData.Item();
            video.setType("video");
            video.setTitle(v.title);
            video.setThumbnailUrl(v.thumbnailUrl);
            video.setWidth(v.width);
            video.setHeight(v.height);
            video.setUrl(v.videoUrl);

        }
        return video;
    }
}
