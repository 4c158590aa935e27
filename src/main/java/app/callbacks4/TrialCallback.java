/*
 * Adds no members of its own; it only extends CardProvider.
 */
package app.callbacks4;

public interface TrialCallback extends CardProvider {
}
