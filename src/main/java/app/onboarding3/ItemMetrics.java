/*
 * Layout facts an adapter exposes; ScrollAnimationListener reads isSingleColumn once, at
 * construction.
 */
package app.onboarding3;

public interface ItemMetrics {
   boolean isSingleColumn();

   int getSpanCount();
}
