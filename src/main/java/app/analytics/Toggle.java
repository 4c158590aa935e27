/*
 * Single-method interface whose implementers answer isSupported with a boolean.
 */
package app.analytics;

public interface Toggle {
    boolean isSupported();
}
