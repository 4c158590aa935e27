package helpers;

import java.util.List;

/**
 * A country chosen in the picker's country list: the region options shown for it, in the
 * dialog's order, so the clicked position picks the region name.
 */
public final class CountrySelection implements RegionPicker.CountryCallback {
    public final RegionPicker picker;
    public final String countryId;
    public final String countryName;
    public final String regionId;
    public final List<String> options;

    public CountrySelection(RegionPicker picker, String countryId, String countryName, String regionId,
            List<String> options) {
        this.picker = picker;
        this.countryId = countryId;
        this.countryName = countryName;
        this.regionId = regionId;
        this.options = options;
    }
}
