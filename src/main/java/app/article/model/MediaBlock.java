/*
 * Marks media blocks as a Block subtype with no added members.
 */
package app.article.model;

public class MediaBlock extends Block {}
