package qualifiers;

/**
 * Sets the search repository's binding apart from the other bindings of the same module: the
 * provider factory takes it only to pick that kind.
 */
public final class SearchQualifier {
}
