package app.di2;

/**
 * The builder the onboarding component's constructor takes; the component reads nothing from it.
 */
public final class Builder {
}
