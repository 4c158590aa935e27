package items;

/**
 * A hero block: the large lead block of a home feed section. Before one, the home feed mapper
 * closes the previous section with its ad row.
 */
public interface HeroItem {
}
