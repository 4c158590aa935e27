/*
 * Static slot for the app-wide AppComponent3; it is null until assigned.
 */
package app.di3;

public final class ComponentHolder {
    public static AppComponent3 component;
}
