// Stand-in for the reader SDK's script endpoint (renamed): one endpoint of a web view relay; the relay's destroy call names none.
package bridge;

public final class WebviewEndpoint {
}
