package zc;

/**
 * The source of the bundles on offer; the article view only holds it by this type.
 */
public interface BundleRepository {
}
