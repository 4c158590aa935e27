package app.pricing

/**
 * A billing period of a price label (MonthlyPeriod, YearlyPeriod, ...); its subclasses are Java
 * singletons, so the class is open to them rather than sealed.
 */
abstract class BaseCounter {

    abstract fun count(): Int
}
