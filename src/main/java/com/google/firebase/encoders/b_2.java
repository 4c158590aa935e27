package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Each method returns this type, so calls can be chained.
 */
public interface b_2 {

  b_2 a(m9.b_2 field, boolean value) throws IOException;

  b_2 b(m9.b_2 field, long value) throws IOException;

  b_2 c(m9.b_2 field, int value) throws IOException;

  b_2 d(m9.b_2 field, Object value) throws IOException;
}
