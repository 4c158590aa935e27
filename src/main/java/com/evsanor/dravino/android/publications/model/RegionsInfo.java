package com.evsanor.dravino.android.publications.model;

import java.util.List;
import java.util.Objects;

/**
 * The regions of a country or category: the title they are listed under and one Region each.
 */
public final class RegionsInfo {
    private final String title;
    private final List<Region> regions;

    public RegionsInfo(String title, List<Region> regions) {
        this.title = title;
        this.regions = regions;
    }

    public String getTitle() {
        return title;
    }

    public List<Region> getRegions() {
        return regions;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegionsInfo && Objects.equals(title, ((RegionsInfo) o).title)
                && Objects.equals(regions, ((RegionsInfo) o).regions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, regions);
    }
}
