package app.sponsorship;

/**
 * The sponsor texts of a hotspot from get-mirovik-info: the brought-to-you message (title), the
 * sponsored-by message and the hotspot's name. A text the response lacks stays null; defaultName
 * is the name shown in its place.
 */
public class MirovikInfo {
   public String title;
   public String message;
   public String name;
   public String defaultName;
}
