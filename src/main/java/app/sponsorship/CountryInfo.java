package app.sponsorship;

/**
 * The country a sponsor's hotspot reports; null when the response has none.
 */
public class CountryInfo {
   public String country;
}
