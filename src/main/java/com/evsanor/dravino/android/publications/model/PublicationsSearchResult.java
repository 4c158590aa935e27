/*
 * Bundles the outcome of one search as an immutable value: the filter it ran with, the
 * publications found (wrapped in a Resource) and the facet lists offered to narrow it further.
 * Results compare field by field, so a result built from the same pieces equals an earlier one.
 */
package com.evsanor.dravino.android.publications.model;

import java.util.List;
import java.util.Objects;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * A publications search: the filter it ran with, the publications found and the facets
 * (countries, categories, languages, regions, custom categories) to narrow it further.
 */
public final class PublicationsSearchResult {
    private final NewspaperFilter filter;
    /**
     * The publications are wrapped in a Resource rather than held as a bare list; equals and
     * hashCode compare that wrapper, not only the list inside it.
     */
    private final Resource<List<CatalogItem>> newspapers;
    private final List<Country> countries;
    private final List<Category> categories;
    private final List<CategoryList> languages;
    /**
     * Unlike the other facets this is a single RegionsInfo, not a list; it may be null, and a null
     * then equals only another null.
     */
    private final RegionsInfo regions;
    private final List<Category> customCategories;

    /**
     * Each argument is stored as given, with no copying and no null checks, so a list that the
     * caller changes later changes this result too.
     */
    public PublicationsSearchResult(NewspaperFilter filter, Resource<List<CatalogItem>> newspapers, List<Country> countries,
                                    List<Category> categories, List<CategoryList> languages, RegionsInfo regions,
                                    List<Category> customCategories) {
        this.filter = filter;
        this.newspapers = newspapers;
        this.countries = countries;
        this.categories = categories;
        this.languages = languages;
        this.regions = regions;
        this.customCategories = customCategories;
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    public Resource<List<CatalogItem>> getNewspapers() {
        return newspapers;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<CategoryList> getLanguages() {
        return languages;
    }

    public RegionsInfo getRegions() {
        return regions;
    }

    public List<Category> getCustomCategories() {
        return customCategories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PublicationsSearchResult)) return false;
        PublicationsSearchResult that = (PublicationsSearchResult) o;
        // Any field may be null here; all seven fields take part, the same set that hashCode below
        // uses.
        return Objects.equals(filter, that.filter) && Objects.equals(newspapers, that.newspapers)
                && Objects.equals(countries, that.countries) && Objects.equals(categories, that.categories)
                && Objects.equals(languages, that.languages) && Objects.equals(regions, that.regions)
                && Objects.equals(customCategories, that.customCategories);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filter, newspapers, countries, categories, languages, regions, customCategories);
    }
}
