package app.encoding;

/**
 * This fixes the second type argument of a_2 to b_2 and adds no members.
 */
public interface ObjectEncoder<T>  extends com.google.firebase.encoders.Encoder<T, com.google.firebase.encoders.b_2>  {
}
