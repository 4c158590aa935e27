// Stand-in for the measurement SDK's protobuf builder type (renamed).
package app.analytics;

public interface MessageBuilder {
}
