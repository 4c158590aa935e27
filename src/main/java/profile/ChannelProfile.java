package profile;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import data.ChannelList;

/**
 * A channel's profile as its header shows it: who it is, its collections and the channels it
 * follows and is followed by.
 */
public class ChannelProfile {

    public ChannelInfo info = new ChannelInfo();
    public ChannelList<Collection> collections = new ChannelList<>();
    public Relations relations = new Relations();

    /**
     * The channel's job title and company, and its handles and addresses elsewhere.
     */
    public static class Details {
        public String title;
        public String company;
        public String facebook;
        public String google;
        public String twitter;
        public String website;
        public String tel;
        public String email;
    }

    public static class Relations {
        public ChannelList<ChannelInfo> following = new ChannelList<>();
        public ChannelList<ChannelInfo> followers = new ChannelList<>();
    }
}
