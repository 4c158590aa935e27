package network;

/**
 * Module that the components take for their network-backed bindings (trial eligibility). It has
 * no state of its own.
 */
public final class NetworkModule {
}
