package account;

import app.common.ShareInfo;
import kotlin.jvm.internal.Intrinsics;
import xml.XmlNode;

public final class AccountInfoParser implements XmlMapper<ShareInfo> {
    @Override
    public ShareInfo map(XmlNode xmlNode) {
        Intrinsics.checkNotNullParameter(xmlNode, "xmlNode");
        ShareInfo shareInfo = new ShareInfo();
        // ShareInfo's fields hold what ServiceUserInfoHandler stores on the service: title the
        // display name (label), url the logon name (nickname), text the photo url (region, which
        // the accounts screens load the avatar from and the database keeps as photo_url), subject
        // the registered country.
        // account-status is required, because it is used without a null check.
        XmlNode accountStatus = xmlNode.findChild("account-status");
        String firstName = accountStatus.attributes.get("first-name");
        String lastName = accountStatus.attributes.get("last-name");
        // Missing names become empty and trim drops the stray space. Only "Ann" gives "Ann";
        // neither name gives "".
        shareInfo.title = String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
        String userName = accountStatus.attributes.get("user-name");
        shareInfo.url = accountStatus.attributes.get("logon-name");
        shareInfo.text = accountStatus.attributes.get("profile-photo-url");
        shareInfo.subject = accountStatus.attributes.get("user-registered-country");
        return shareInfo;
    }
}
