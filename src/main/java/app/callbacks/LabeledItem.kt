package app.callbacks

/**
 * Sealed, so a when over subclasses can be checked for exhaustiveness.
 */
sealed class LabeledItem(val label: String)
