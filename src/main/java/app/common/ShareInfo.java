/*
 * Plain mutable holder of four strings: subject, text, title, URL.
 */
package app.common;

public class ShareInfo {
    public String subject;
    public String text;
    public String title;
    public String url;
}
