// Stand-in for Braze's (Appboy) user profile: keeps the attributes the app sets in memory.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes stay in memory here; the SDK sends them to Braze's servers.
 */
public class AppboyUser {
    private final String userId;
    public String email;
    public String firstName;
    public String lastName;
    public NotificationSubscriptionType pushSubscription;
    public NotificationSubscriptionType emailSubscription;
    public final Map<String, Object> customAttributes = new HashMap<>();

    public AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setEmail(String email) {
        // Only an @ is checked here; the SDK checks the address's form more fully.
        if (email != null && !email.contains("@")) {
            return false;
        }
        this.email = email;
        return true;
    }

    public boolean setFirstName(String firstName) {
        this.firstName = firstName;
        return true;
    }

    public boolean setLastName(String lastName) {
        this.lastName = lastName;
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        if (key == null) {
            return false;
        }
        customAttributes.put(key, value);
        return true;
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        if (key == null) {
            return false;
        }
        customAttributes.put(key, values == null ? null : values.clone());
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        pushSubscription = type;
        return true;
    }

    public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType type) {
        emailSubscription = type;
        return true;
    }
}
