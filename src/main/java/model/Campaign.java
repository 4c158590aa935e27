package model;

import android.graphics.Color;

import com.google.gson.JsonObject;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.json.JsonUtils;

/**
 * A gifted-issue campaign read from its JSON object, whose keys are lowercased first: its id, the
 * gifted issue, its status, the issues left to claim, the offer's texts and logo, the theme's colours and cover, and the
 * video ad to watch before the gift.
 */
public final class Campaign {

    /**
     * The video ad: type names its provider, durationSeconds the time it must be watched.
     */
    public static final class Ad {
        public String type;
        public int durationSeconds;
    }

    /**
     * The provider's parameters: mediaId is the video (or channel) the provider plays.
     */
    public static final class Media {
        public String mediaId;
    }

    /**
     * The gifted issue: cid names its publication.
     */
    public static final class Issue {
        public String cid;
    }

    public String giftId;
    public String giftCode;
    public final Issue issue = new Issue();
    // The gifted issue, read from its issue key, for the reader to open.
    public NewspaperInfo publication;
    public int status;
    public int availableIssues;
    public String customText1;
    public String customText2;
    public String logoUrl;
    public String backgroundColor;
    public String backgroundImageUrl;
    public String buttonColor;
    // White unless the theme names a text colour; the default background is black.
    public int textColor = Color.WHITE;
    public final Ad ad = new Ad();
    public final Media media = new Media();

    public Campaign(JsonObject json) {
        this.giftId = JsonUtils.getStringOr(json, "campaignid", null);
        this.giftCode = JsonUtils.getStringOr(json, "giftitem.claimkey", null);
        this.issue.cid = JsonUtils.getStringOr(json, "giftitem.cid", null);
        String issueKey = JsonUtils.getStringOr(json, "giftitem.issuekey", null);
        if (issueKey != null) {
            this.publication = NewspaperInfo.parse(issueKey);
        }
        this.status = JsonUtils.getIntOr(json, "status", 0);
        this.availableIssues = JsonUtils.getIntOr(json, "claims.remaining", 0);
        this.customText1 = JsonUtils.getStringOr(json, "offer.text", null);
        this.customText2 = JsonUtils.getStringOr(json, "offer.motto", null);
        this.logoUrl = JsonUtils.getStringOr(json, "offer.logoimageid", "");
        this.backgroundColor = JsonUtils.getStringOr(json, "theme.colors.background", null);
        this.buttonColor = JsonUtils.getStringOr(json, "theme.colors.buttons", null);
        this.backgroundImageUrl = JsonUtils.getStringOr(json, "theme.cover.fileid", null);
        String text = JsonUtils.getStringOr(json, "theme.colors.text", null);
        if (text != null) {
            this.textColor = Color.parseColor(text);
        }
        this.ad.type = JsonUtils.getStringOr(json, "videoad.provider", null);
        this.ad.durationSeconds = JsonUtils.getIntOr(json, "videoad.minwatchingtime", 0);
        this.media.mediaId = JsonUtils.getFirstString(json, null, "videoad.parameters.videoid", "videoad.parameters.channelid");
    }
}
