package articleview;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.article.model.Article;
import app.common.ServiceReachabilityManager;
import app.di.AppConfig;
import app.di3.AppComponent2;

/**
 * Per-action flags. The constructor derives defaults from app settings and connectivity. The
 * library-item factories only narrow them with &=, while forArticle overwrites them.
 */
public class ActionsConfig {

    public boolean pageViewing;
    public boolean textViewing;
    public boolean canManagePost = false;
    public boolean printingEnabled = false;
    public boolean voteEnabled;
    public boolean copyingEnabled;
    public boolean generalSharing;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean emailSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean commentingEnabled;
    public boolean bookmarksEnabled;
    public boolean listeningEnabled;
    public boolean translationEnabled;
    /**
     * Radio (the articles read out one after another) follows listening and the item's
     * radio support.
     */
    public boolean radioEnabled;
    /**
     * Going to the article's page in the issue; only while the pages are on screen.
     */
    public boolean pageNavigationEnabled = true;
    /**
     * The menu spans the window's width instead of a popup's.
     */
    public boolean expanded;

    /**
     * A restriction set to true turns its action off. For example, "blogging" true disables
     * Facebook, Twitter and OneNote together. Every key must be present and boolean, otherwise
     * this throws.
     */
    static public ActionsConfig fromJsonRestrictions(JsonObject res, MyLibraryItem item, Service service) {
        ActionsConfig config = forLibraryItem(item, service);
        config.emailSharing &= !res.get("emailSharing").getAsBoolean();
        config.translationEnabled &= !res.get("translation").getAsBoolean();
        config.listeningEnabled &= !res.get("sound").getAsBoolean();
        config.radioEnabled &= !res.get("sound").getAsBoolean();
        config.commentingEnabled &= !res.get("comments").getAsBoolean();
        config.facebookSharing &= !res.get("blogging").getAsBoolean();
        config.twitterSharing &= !res.get("blogging").getAsBoolean();
        config.onenoteSharing &= !res.get("blogging").getAsBoolean();
        return config;
    }

    static public ActionsConfig forLibraryItem(MyLibraryItem item, Service service) {
        ActionsConfig config = new ActionsConfig(service);

        // A null item keeps the service-level defaults untouched.
        if (null != item) {
            config.voteEnabled &= !item.likesDisabled;
            config.copyingEnabled &= !item.copyingDisabled;
            // Listening stays on only if it was already enabled and the item supports radio or
            // listening.
            config.listeningEnabled &= item.isRadioSupported() || item.listeningSupported;
            config.radioEnabled &= item.isRadioSupported();
            // General sharing is never narrowed by the item.
            config.generalSharing &= true;
            config.facebookSharing &= !item.facebookSharingDisabled;
            config.twitterSharing &= !item.twitterSharingDisabled;
            config.emailSharing &= !item.emailSharingDisabled;
            config.instapaperSharing &= !item.instapaperSharingDisabled;
            config.evernoteSharing &= !item.evernoteSharingDisabled;
            config.onenoteSharing &= !item.onenoteSharingDisabled;
            config.commentingEnabled &= !item.commentsDisabled;
            config.bookmarksEnabled &= !item.bookmarksDisabled;
            config.translationEnabled &= !item.translationDisabled;
        }

        return config;
    }

    public ActionsConfig(Service service) {
        AppConfig config = AppComponent2.current().getAppConfiguration();
        final ServiceReachabilityManager manager = AppComponent2.current().getReachabilityManager();
        // without a service, or when working offline, only copying is decided by the settings
        final boolean offline = (config.networkSettings.offlineOnly || null == service || service.isOffline() || manager.hasConnectedFavorite());
        voteEnabled = !offline && config.featureSettings.votingEnabled;

        final AppConfig.SharingSettings sharingSettings = config.sharingSettings;
        // Copying ignores the offline state, so it can stay enabled even without a service.
        copyingEnabled = sharingSettings.copyingEnabled;
        generalSharing = !offline && !config.featureSettings.sharingDisabled;
        facebookSharing = !offline;
        twitterSharing = !offline;
        emailSharing = !offline;
        instapaperSharing = !offline;
        evernoteSharing = !offline;
        onenoteSharing = !offline;
        commentingEnabled = !offline && (config.featureSettings.commentsEnabled);
        // service.trialActive is reached only when online. Because offline covers a null service,
        // putting !offline first prevents a null dereference.
        bookmarksEnabled = !offline && (config.featureSettings.bookmarksEnabled && service.trialActive);
        listeningEnabled = !offline && (sharingSettings.listeningEnabled);
        translationEnabled = !offline && (config.featureSettings.translationEnabled);
        radioEnabled = listeningEnabled;
    }

    @Override
    public String toString() {
        // Voting prints inverted as vote_disabled and printing always prints false.
        // commentingEnabled appears twice, as enablePost and as commenting.
        return String.format("TextViewAPI.ActionsConfig(" +
                        " {" +
                        "config:{" +
                        " ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}," +
                        " restrictions:{ vote_disabled:%s }," +
                        " actionsSupported:{ printing:%s, copying:%s, listening:%s," +
                        " generalSharing:%s, pageViewing:%s, textViewing:%s," +
                        " facebookSharing:%s, twitterSharing:%s, emailSharing:%s," +
                        " instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s," +
                        "  manage_post: %s" +
                        "  }" +
                        "})"
                , bookmarksEnabled, commentingEnabled, !voteEnabled, false, copyingEnabled, listeningEnabled, generalSharing, pageViewing, textViewing, facebookSharing, twitterSharing, emailSharing, instapaperSharing, evernoteSharing, commentingEnabled, onenoteSharing, translationEnabled, canManagePost);
    }

    /**
     * Overwrites the constructor flags, even when offline: general sharing is on, other sharing
     * and commenting are off, and bookmarks follow only the trial. service must not be null.
     */
    public static ActionsConfig forArticle(Service service, Article article) {
        AppConfig config = AppComponent2.current().getAppConfiguration();
        ActionsConfig actionsConfig = new ActionsConfig(service);
        actionsConfig.bookmarksEnabled = service.trialActive;
        // Listening needs an article with a non-empty subtitle plus the listening setting. A null
        // article or an empty subtitle gives false.
        actionsConfig.listeningEnabled = (null != article && !TextUtils.isEmpty(article.language)) && config.sharingSettings.listeningEnabled;
        actionsConfig.voteEnabled = false;
        actionsConfig.generalSharing = true;
        actionsConfig.facebookSharing = false;
        actionsConfig.twitterSharing = false;
        actionsConfig.emailSharing = false;
        actionsConfig.instapaperSharing = false;
        actionsConfig.evernoteSharing = false;
        actionsConfig.onenoteSharing = false;
        actionsConfig.commentingEnabled = false;
        // Post management is granted only when the author's channel id equals the service user
        // key. Each null check stops evaluation before equals is called.
        if (null != article && null != article.author && null != article.author.getChannelId() && article.author.getChannelId().equals(service.getUserKey())) {
            actionsConfig.canManagePost = true;
        }
        return actionsConfig;
    }
}
