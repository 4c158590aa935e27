package profile;

/**
 * Who a channel is: its name, pictures, address and contact details, whether it is private and
 * whether the user follows it.
 */
public class ChannelInfo {

    public String name;
    public String avatarUrl;
    /**
     * The cover image's id on the image server.
     */
    public String coverUrl;
    public String address;
    public boolean isPrivate;
    public boolean isFollowed;
    public ChannelProfile.Details details = new ChannelProfile.Details();
}
