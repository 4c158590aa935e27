package items;

/**
 * A feed row that needs the network to show; feed mappers drop it while offline.
 */
public interface OnlineOnlyItem {
}
