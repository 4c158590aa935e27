package account;

/**
 * The parser CProviderFactory makes. No repository of this version takes it and nothing reads
 * it, so it holds nothing (as TrackingSource and UpdateCCDataMapper).
 */
public final class CInfoParser {
}
