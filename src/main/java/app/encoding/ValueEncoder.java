package app.encoding;

/**
 * Firebase's ValueEncoder (an Encoder over a ValueEncoderContext); it adds no members.
 */
public interface ValueEncoder<T> extends com.google.firebase.encoders.ValueEncoder<T> {
}
