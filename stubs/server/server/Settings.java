package server;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Stands in for the app's server's remote settings of a service (get-settings, data/settings.json):
 * one settings/setting element a pair, name in the name attribute and the value as text (a value
 * that is JSON, such as the ad configuration kept under AdManager, goes as its JSON text).
 */
public final class Settings implements Area {

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("get-settings", command -> {
            command.requireCaller();
            StringBuilder settings = new StringBuilder("<settings>");
            for (Map.Entry<String, JsonElement> setting : Data.object("settings.json").entrySet()) {
                JsonElement value = setting.getValue();
                settings.append("<setting name='").append(XmlCommand.esc(setting.getKey())).append("'>")
                        .append(XmlCommand.esc(value.isJsonPrimitive() ? value.getAsString() : value.toString()))
                        .append("</setting>");
            }
            return settings.append("</settings>").toString();
        });
    }
}
