/*
 * Purchase callback that reports an external auth result back into a PelriDor dialog's page by
 * running TextViewAPI.processExternalAuth there. It passes no argument on error and the escaped
 * login data on success. The escaping keeps the data inside a single-quoted JavaScript string
 * literal.
 */
package com.evsanor.dravino.android.reading.pelridor;

import auth.ExternalAuthProvider;

public class TextViewAuthCallback implements ExternalAuthProvider.PurchaseCallback {
    public final PelriDorDialog dialog;

    public TextViewAuthCallback(PelriDorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String message) {
        // The error message is not forwarded; the page call carries no argument.
        dialog.runJavaScript("TextViewAPI.processExternalAuth()");
    }

    @Override
    public void onSuccess(String loginData, boolean addToMyNps) {
        // String.valueOf turns a null loginData into the text "null", so escapeJsString never gets
        // null.
        dialog.runJavaScript("TextViewAPI.processExternalAuth('" + escapeJsString(String.valueOf(loginData)) + "')");
    }

    private static String escapeJsString(String value) {
        // The extra 16 leaves room for a few escapes; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is handled once, so escapes added here are never escaped again;
            // quotes, backslash and line breaks get two-character escapes so they cannot end or
            // break the literal.
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
