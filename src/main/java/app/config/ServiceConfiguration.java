/*
 * Gson model of one service's settings: a nullable default flag read from "defaultEnabled" and a
 * map of event names to EventConfiguration read from "events". Equality and hashing combine both
 * fields, so two configurations match only when both their flags and their maps match.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import nn.Intrinsics;

public final class ServiceConfiguration {

    @SerializedName("defaultEnabled")
    private Boolean defaultEnabled;

    /**
     * Either field stays null when the JSON omits its key, so callers must handle null.
     */
    @SerializedName("events")
    private HashMap<String, EventConfiguration> events;

    public final Boolean getDefaultEnabled() {
        return this.defaultEnabled;
    }


    public final HashMap<String, EventConfiguration> getEvents() {
        return this.events;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ServiceConfiguration)) {
            return false;
        }
        ServiceConfiguration other = (ServiceConfiguration) object;
        if (!Intrinsics.areEqual(this.defaultEnabled, other.defaultEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.events, other.events)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 31 times the flag's hash plus the map's hash, with a null field counting as 0; a
     * TRUE flag (Boolean hash 1231) with no events gives 38161.
     */
    public int hashCode() {
        Boolean bool = this.defaultEnabled;
        int eventsHash = 0;
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        HashMap<String,EventConfiguration> hashMap = this.events;
        if (hashMap != null) {
            eventsHash = hashMap.hashCode();
        }
        return hashCode + eventsHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ServiceConfiguration(defaultEnabled=");
        builder.append(this.defaultEnabled);
        builder.append(", events=");
        builder.append(this.events);
        builder.append(')');
        return builder.toString();
    }
}
