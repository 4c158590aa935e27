package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The message the server sends with a licence renewal, shown to the reader before the book opens.
 * Each "{key}" in message stands for the value of that key in params.
 */
public class BookRenewLicenseMessage implements Serializable {
    public String message;
    public Map<String, String> params;
}
