package localization

/**
 * A text that may carry one value per language: [io.jalbetix.androidsdk.publication.Localized]
 * holds the values by language, [io.jalbetix.androidsdk.publication.NonLocalized] a single value.
 */
abstract class LocalizedString
