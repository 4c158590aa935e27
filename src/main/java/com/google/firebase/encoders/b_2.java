/*
 * Declares chained writers of boolean, long, int and object values for a FieldDescriptor, each
 * returning b_2 and able to throw IOException.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface b_2 {

  b_2 a(FieldDescriptor field, boolean value) throws IOException;

  b_2 b(FieldDescriptor field, long value) throws IOException;

  b_2 c(FieldDescriptor field, int value) throws IOException;

  b_2 d(FieldDescriptor field, Object value) throws IOException;
}
