/*
 * Mutable holder for one video's site, id, page url, title, thumbnail and size.
 */
package app.video;

public class VideoInfo {

    public String site;

    public String videoId;

    public String videoUrl;

    public String title;

    public String thumbnailUrl;

    public int width;

    public int height;
}
