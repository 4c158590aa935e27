package environment;

/**
 * Module that the components take for their environment bindings (locale, strings, radio). It has
 * no state of its own; kind only records which component variant made it.
 */
public final class EnvironmentSource {
    public final int kind;

    public EnvironmentSource(int kind) {
        this.kind = kind;
    }
}
