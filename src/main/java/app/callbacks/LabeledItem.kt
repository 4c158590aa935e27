package app.callbacks

/**
 * A keyed result of My Library: the label is its key. Subclasses carry what the key stands for.
 */
abstract class LabeledItem(val label: String)
