package app.pricing

/**
 * Sealed: subclasses can only be declared in this module and package.
 */
sealed class BaseCounter {

    abstract fun count(): Int
}
