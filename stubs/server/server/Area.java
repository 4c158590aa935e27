package server;

/**
 * One area of the stand-in for the app's server (see StandInServer's top comment): it registers
 * its XML commands, JSON calls or files, and drops what it keeps in memory on reset().
 */
public interface Area {
    void register(StandInServer.Routes routes);

    default void reset() {
    }
}
