package app.encoding;

/**
 * Firebase's ObjectEncoder (an Encoder over an ObjectEncoderContext); it adds no members.
 */
public interface ObjectEncoder<T>  extends com.google.firebase.encoders.ObjectEncoder<T>  {
}
