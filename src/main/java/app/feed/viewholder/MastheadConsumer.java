/*
 * Handles the result of a masthead lookup for a page-set row; the action code given to the
 * constructor decides whether the value is a success or an error. Action 0 reads the newspaper
 * object from the JSON and picks a masthead image id according to the theme. It then builds a PNG
 * URL sized to the masthead height dimension and binds the row with the name, the URL and the
 * right-to-left flag. Any other action treats the value as a Throwable, prints it, and binds the
 * row with no name, no URL and the flag false. The holder, issue summary, listener and layout
 * manager are fixed at construction and passed to bindPageSet unchanged.
 */
package app.feed.viewholder;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import services.ServiceConfig;
import app.di3.AppComponent2;
import app.seltanix.ui.FlowListener;
import io.reactivex.functions.Consumer;
import app.issues.IssueSummary;
import app.json.JsonUtils;
import layout.ArticleLayoutManager;

import java.util.regex.Pattern;

public final class MastheadConsumer implements Consumer<Object> {
    public final int action;
    public final PageSetViewHolder holder;
    public final IssueSummary pageSet;
    public final FlowListener listener;
    public final ArticleLayoutManager layoutManager;

    /**
     * The last argument selects the branch in accept: 0 makes this the success consumer, and any
     * other value makes it the error consumer.
     */
    public MastheadConsumer(PageSetViewHolder pageSetViewHolder, IssueSummary issueSummary, FlowListener flowListener, ArticleLayoutManager articleLayoutManager, int i) {
        this.action = i;
        this.holder = pageSetViewHolder;
        this.pageSet = issueSummary;
        this.listener = flowListener;
        this.layoutManager = articleLayoutManager;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                PageSetViewHolder pageSetViewHolder = this.holder;
                IssueSummary issueSummary = this.pageSet;
                FlowListener flowListener = this.listener;
                ArticleLayoutManager articleLayoutManager = this.layoutManager;
                JsonElement jsonElement = (JsonElement) obj;
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // "Newspaper", "IsRightToLeft" and "Name" are read without checks, so the response
                // must contain all three or accept throws before the row is bound.
                JsonObject asJsonObject = jsonObject.get("Newspaper").getAsJsonObject();
                boolean asBoolean = asJsonObject.get("IsRightToLeft").getAsBoolean();
                String asString = asJsonObject.get("Name").getAsString();
                // The masthead height in pixels becomes the height query parameter, so the image
                // is requested at the height the row displays.
                int dimensionPixelOffset = pageSetViewHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
                String str = null;
                // Dark mode prefers the white masthead, otherwise the colour one comes first
                if (AppComponent2.current().getBooksProvider().isDarkTheme(pageSetViewHolder.itemView.getContext() instanceof Activity ? (Activity) pageSetViewHolder.itemView.getContext() : null)) {
                    Pattern pattern = CatalogItem.diacriticsPattern;
                    // Mastheads is looked up under either capitalisation. When it is absent, str
                    // stays null and the row is bound without an image.
                    JsonObject firstObject = JsonUtils.getFirstObject(asJsonObject, "Mastheads", "mastheads");
                    if (firstObject != null) {
                        String firstString = JsonUtils.getFirstString(firstObject, null, "ColorImageId", "colorImageId");
                        String firstString2 = JsonUtils.getFirstString(firstObject, null, "WhiteImageId", "whiteImageId");
                        if (firstString2 != null) {
                            // The URL is the base URL, then the image id, then
                            // "?encoding=png&height=N". For a height of 96 it ends in
                            // "?encoding=png&height=96".
                            str = ServiceConfig.instance().getValue().baseUrl + firstString2 + "?encoding=png" + String.format("&height=%s", Integer.valueOf(dimensionPixelOffset));
                        } else if (firstString != null) {
                            str = ServiceConfig.instance().getValue().baseUrl + firstString + "?encoding=png" + String.format("&height=%s", Integer.valueOf(dimensionPixelOffset));
                        }
                    }
                } else {
                    Pattern pattern2 = CatalogItem.diacriticsPattern;
                    JsonObject firstObject2 = JsonUtils.getFirstObject(asJsonObject, "Mastheads", "mastheads");
                    if (firstObject2 != null) {
                        String firstString3 = JsonUtils.getFirstString(firstObject2, null, "ColorImageId", "colorImageId");
                        String firstString4 = JsonUtils.getFirstString(firstObject2, null, "WhiteImageId", "whiteImageId");
                        // The light theme tries the colour id first and falls back to the white
                        // id, which is the reverse of the dark-theme order.
                        if (firstString3 != null) {
                            str = ServiceConfig.instance().getValue().baseUrl + firstString3 + "?encoding=png" + String.format("&height=%s", Integer.valueOf(dimensionPixelOffset));
                        } else if (firstString4 != null) {
                            str = ServiceConfig.instance().getValue().baseUrl + firstString4 + "?encoding=png" + String.format("&height=%s", Integer.valueOf(dimensionPixelOffset));
                        }
                    }
                }
                // The row is bound even when no masthead id was found; in that case the image URL
                // is null.
                pageSetViewHolder.bindPageSet(issueSummary, asString, str, asBoolean, flowListener, articleLayoutManager);
                return;
            default:
                PageSetViewHolder pageSetViewHolder2 = this.holder;
                IssueSummary issueSummary2 = this.pageSet;
                FlowListener flowListener2 = this.listener;
                ArticleLayoutManager articleLayoutManager2 = this.layoutManager;
                // In this branch the value is cast to Throwable, so a consumer built with this
                // action must be subscribed as the error handler.
                Throwable th = (Throwable) obj;
                th.printStackTrace();
                // After a failure the row is still bound, with a null name, a null URL and
                // right-to-left false.
                pageSetViewHolder2.bindPageSet(issueSummary2, null, null, false, flowListener2, articleLayoutManager2);
                return;
        }
    }
}
