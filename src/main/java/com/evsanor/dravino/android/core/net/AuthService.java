package com.evsanor.dravino.android.core.net;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

/**
 * The ticket of a service: the short-lived credential that signed URLs (the ticket query
 * parameter), the text view's online state and uploads (ND-Access-Token) carry. It is asked from
 * the service with the get-ticket request (this build's reading: the answer's ticket element) in
 * the service's authentication block, and kept per service until a refresh is asked for. The
 * calls block: they run on background threads.
 */
public final class AuthService {

    /** No ticket could be had for the service: offline, no service, or the server refused. */
    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final Map<Long, String> tickets = new ConcurrentHashMap<>();

    private AuthService() {
    }

    /**
     * The ticket of the service, asked anew when refresh is set or none is kept; null when it
     * cannot be had, which the callers show as offline.
     */
    public static String getTicket(boolean refresh, Service service) {
        try {
            return requestTicket(refresh, service);
        } catch (TokenRetrievalException e) {
            Logger2.error("AuthService", e);
            return null;
        }
    }

    /** The kept ticket, else a new one; null when it cannot be had. */
    public static String getAuthTicket(Service service) {
        return getTicket(false, service);
    }

    public static String getToken(Service service) {
        return getTicket(false, service);
    }

    /** The ticket that uploads send in their ND-Access-Token header. */
    public static String getAccessToken(Service service) throws TokenRetrievalException {
        return requestTicket(false, service);
    }

    private static String requestTicket(boolean refresh, Service service) throws TokenRetrievalException {
        if (service == null) {
            throw new TokenRetrievalException("No service", null);
        }
        String kept = tickets.get(service.serviceId);
        if (!refresh && !TextUtils.isEmpty(kept)) {
            return kept;
        }
        final String[] answer = new String[1];
        try {
            ServiceRequest request = new ServiceRequest("get-ticket", false, false);
            request.responseElement.getChild("ticket").setEndTextElementListener(body -> answer[0] = body);
            request.send(service);
        } catch (Exception e) {
            throw new TokenRetrievalException("Ticket request failed", e);
        }
        if (TextUtils.isEmpty(answer[0])) {
            throw new TokenRetrievalException("No ticket in the answer", null);
        }
        tickets.put(service.serviceId, answer[0]);
        return answer[0];
    }
}
