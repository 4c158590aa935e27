/*
 * Holds an article's author (channel id, creator name, icon URL, creation date), filled either by
 * Gson through the serialized names or by fromJson.
 */
package app.article.model;

import android.text.format.DateFormat;

import analytics.ScreenTracker;
import app.di3.AppComponent2;
import app.json.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Author {
    @Expose
    @SerializedName("ChannelId")
    private String channelId;

    @Expose
    @SerializedName("CreatorName")
    private String creatorName;

    @Expose
    @SerializedName("IconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("Created")
    private Date created;


    /**
     * Reads the "author" sub-object of root but the date from root itself; returns null when root
     * has no author object, and a date that fails to parse leaves created null.
     */
    public static Author fromJson(JsonObject root) {
        JsonObject authorObj = JsonUtils.getObject(root, "author");
        Author result = null;
        if (authorObj != null) {
            String creatorName = JsonUtils.getStringOr(authorObj, "name", null);
            String channelId = JsonUtils.getStringOr(authorObj, "profileId", null);
            String imageId = JsonUtils.getStringOr(authorObj, "imageId", null);

            result = new Author();
            result.channelId = channelId;
            result.creatorName = creatorName;
            // The icon URL is derived from the author's image id and the service URL.
            result.iconUrl =
                    Article2.buildRegionUrl(Article2.getServiceUrl(), imageId);

            String dateStr = JsonUtils.getStringOr(root, "date", null);
            if (dateStr != null) {
                try {
                    result.created = ScreenTracker.parseDate(dateStr);
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public String getChannelId() {
        return channelId;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Formats created in the device's medium date style, using the app context.
     */
    public String getMediumDate() {
        return DateFormat.getMediumDateFormat(
                AppComponent2.current().context).format(created);
    }

    /**
     * A new SimpleDateFormat per call keeps formatter state from being shared between callers.
     */
    public String formatWithPattern(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(created);
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
