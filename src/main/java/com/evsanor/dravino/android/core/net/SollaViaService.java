package com.evsanor.dravino.android.core.net;

/**
 * The 3-D Secure confirmation that the confirmation screen polls: a pending order or card update is
 * asked for again while the server still answers "pending".
 */
public class SollaViaService {

    /**
     * Thrown for a "pending" answer; the poll retries on it.
     */
    public static class Pending3DSException extends Exception {
        public Pending3DSException() {
            super("3-D Secure confirmation pending");
        }
    }
}
