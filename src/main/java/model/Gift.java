package model;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

/**
 * A gifted issue shown in the feed: who sent it, how its card looks, and whether it is still
 * available (status 40, copies left) and already claimed by this user.
 */
public class Gift {

    public static final int STATUS_AVAILABLE = 40;
    /**
     * The gift is an issue of a newspaper; the card shows its cover.
     */
    public static final int TYPE_ISSUE = 1;

    public String id;
    public int type;
    public int status;
    public boolean claimed;
    public boolean opened;
    public boolean canShare;
    public int copiesLeft;
    public String message;
    public String description;
    public String senderName;
    public String senderAvatar;
    /**
     * Background image of the custom layout; may be relative to the image server.
     */
    public String imageUrl;
    public String backgroundColor;
    public String buttonColor;
    public int textColor;
    /**
     * The gifted issue (title holds the newspaper's cid).
     */
    public NewspaperInfo newspaper;
    public int thumbnailWidth;
    public int thumbnailHeight;
}
