/*
 * Gson type token that keeps the generic type HashMap<String, ServiceConfiguration> for
 * deserializing.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ServiceConfigTypeToken extends TypeToken<HashMap<String, ServiceConfiguration>> {
}
