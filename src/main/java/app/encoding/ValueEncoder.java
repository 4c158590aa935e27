package app.encoding;

/**
 * This fixes the second type argument of a_2 to c_2 and adds no members.
 */
public interface ValueEncoder<T> extends com.google.firebase.encoders.Encoder<T, com.google.firebase.encoders.ValueEncoderContext> {
}
