package common.app.shared.core.localstore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sections of the store's main page, by the names the configuration lists them under; a
 * section's ordinal is what the page builds for it.
 */
public enum MainSection {
    Featured,
    Services,
    Favorites,
    TopMagazines,
    TopNewspapers,
    Recent,
    LinkedServices,
    Downloaded,
    All,
    PurchaseAdvices,
    TopFree,
    Categories,
    RatedMagazines,
    CategoryTiles;

    /** The sections named, in their order; unknown names and repeats are left out, case is ignored. */
    public static List<MainSection> parseSections(String[] names) {
        List<MainSection> sections = new ArrayList<>();
        if (names == null) {
            return sections;
        }
        for (String name : names) {
            MainSection section = find(name);
            if (section != null && !sections.contains(section)) {
                sections.add(section);
            }
        }
        return sections;
    }

    public static MainSection find(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toLowerCase(Locale.US);
        for (MainSection section : values()) {
            if (section.name().toLowerCase(Locale.US).equals(key)) {
                return section;
            }
        }
        return null;
    }
}
