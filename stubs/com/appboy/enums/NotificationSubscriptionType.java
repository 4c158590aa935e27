// Stand-in for Braze's (Appboy) notification subscription states.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN,
    SUBSCRIBED,
    UNSUBSCRIBED
}
