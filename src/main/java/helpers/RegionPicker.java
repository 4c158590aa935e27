package helpers;

/**
 * Holds the country and region the user picks in the region dialogs. A country choice also sets
 * the region picked with it; applyRegion replaces the region alone (null clears it).
 */
public class RegionPicker {
    public String countryId;
    public String countryName;
    public String regionId;
    public String regionName;

    public void applyRegion(String regionId) {
        this.regionId = regionId;
        this.regionName = null;
    }

    public void applyCountry(String countryId, String countryName, String regionId, String regionName) {
        this.countryId = countryId;
        this.countryName = countryName;
        this.regionId = regionId;
        this.regionName = regionName;
    }

    /** What a country list dialog hands back when one of its items is picked. */
    public interface CountryCallback {
    }
}
