package app.article.model;

/**
 * Offers one factory method whose signature turns a Block into a MediaBlock.
 */
public class VideoBlockFactory {
    public MediaBlock createBlock(Block block) {
        throw null;
    }
}
