/*
 * Binds a gift feed item to a card. It picks the default or custom layout by whether the gift has
 * an image URL, applies colors and texts, toggles the share and open buttons, and loads a
 * newspaper cover for type 1 gifts. Background-image and direct-link requests live in disposables
 * and report back on the main thread through GiftResultCallback kinds 1, 2 and 3. bind and unbind
 * both clear those subscriptions and the progress dialog, so a recycled holder gets no results
 * meant for its previous item.
 */
package app.feed.viewholder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.dravino.android.view.AvatarView;

import app.bookdetails.ResultMapper;
import app.di3.App;
import app.glide2.GlideRegistrar;
import app.seltanix.ui.FlowListener;
import app.dravino.dispatch.ServiceProvider;
import dialogs.GiftCancelListener;
import io.reactivex.disposables.CompositeDisposable;
import items.FeedItem;
import feed.GiftFeedItem;
import io.reactivex.internal.functions.Functions;
import layout.ArticleLayoutManager;
import model.Gift;
import services.ServiceConfig;
import ep.odyssey.Odyssey;
import io.reactivex.android.schedulers.AndroidSchedulers;
import strings.StringBuilders;

public class GiftViewHolder extends ArticleViewHolder {
    public static final int defaultFlag = 0;

    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView imageBackground;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userNameCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final TextView messageText;
    public Service service;
    public Gift gift;
    public FlowListener pubInfo;
    /**
     * URL of the background last loaded, set by the kind 1 callback after any base-URL prefix;
     * bind skips reloading while the gift's URL still equals it.
     */
    public String lastImageUrl;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared by showProgress, dismissProgress and the result callbacks; null when no dialog is
     * held.
     */
    public volatile Dialog progressDialog;

    public GiftViewHolder(View view) {
        super(view);

        giftContainer = view.findViewById(R.id.gift_container);

        defaultLayout = view.findViewById(R.id.defaultLayout);

        customLayout = view.findViewById(R.id.customLayout);

        imageBackground = view.findViewById(R.id.imageBackground);

        openButton = view.findViewById(R.id.open_button);

        thumbnail = view.findViewById(R.id.thumbnail);
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle);

        avatarDefault = view.findViewById(R.id.avatarDefault);
        avatarCustom = view.findViewById(R.id.avatarCustom);

        userName = view.findViewById(R.id.user);
        userDescription = view.findViewById(R.id.userDescription);
        userNameCustom = view.findViewById(R.id.userCustom);
        userDescriptionCustom = view.findViewById(R.id.userDescriptionCustom);

        customShadow = view.findViewById(R.id.customShadow);

        shareParent = view.findViewById(R.id.share_parent);

        shareButton = view.findViewById(R.id.share_button);
        shareDescription = view.findViewById(R.id.share_description);

        shareButtonNotClaimed = view.findViewById(R.id.share_button_not_claimed);

        messageText = view.findViewById(com.appboy.R.id.text);

        // The thumbnail and open button share one listener of kind 0; the two share buttons get
        // kinds 1 and 2.
        NewspaperActionClickListener clickListener = new NewspaperActionClickListener(this, 0);
        thumbnail.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(new NewspaperActionClickListener(this, 1));
        shareButtonNotClaimed.setOnClickListener(new NewspaperActionClickListener(this, 2));
    }

    /**
     * For gift id "42" the path is "v1/gifts/42/directlink/". On the main thread, success goes to
     * kind 2, which dismisses progress and shares the text, and an error goes to kind 3, which
     * dismisses progress and shows a toast. The subscription sits in disposables, so bind or
     * unbind cancels it.
     */
    public final void requestDirectLink() {
        this.showProgress();
        final CompositeDisposable disposables = this.disposables;
        final String format = String.format("v1/gifts/%s/directlink/", this.gift.id);
        disposables.add(new ServiceRequest2(ServiceProvider.current(), format).execute().map(ResultMapper.ID_RESULT).observeOn(AndroidSchedulers.mainThread()).subscribe(new GiftResultCallback(this, 2), new GiftResultCallback(this, 3)));
    }

    public final void showProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        this.progressDialog = App.current().getLibraryAdapter().createCancellableProgressDialog(this.itemView.getContext(), "", App.current().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
        this.progressDialog.setCanceledOnTouchOutside(true);
        this.progressDialog.setOnCancelListener(new GiftCancelListener(this));
    }

    public final void dismissProgress() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Nulled even when already hidden, so the next showProgress builds a fresh dialog and
            // repeated calls do nothing.
            this.progressDialog = null;
        }
    }

    @Override
    public void unbind() {
        this.pubInfo = null;
        this.avatarDefault.reset();
        this.avatarCustom.reset();
        this.dismissProgress();
        // Cancels pending requests so their callbacks cannot touch this holder after reuse;
        // lastImageUrl is reset below so the next bind reloads the background.
        this.disposables.clear();
        GlideRegistrar.clearView(this.itemView.getContext(), this.imageBackground);
        this.lastImageUrl = null;
        this.thumbnail.clearThumbnail();
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey installation, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        boolean usedThumbnail = false;
        GiftFeedItem giftItem = (GiftFeedItem)feedItem;
        this.service = service;
        this.gift = giftItem.gift;
        // Drops subscriptions left from the previous item before any new one is added.
        this.disposables.clear();
        this.dismissProgress();
        this.pubInfo = flowListener;
        // A non-empty image URL selects the custom layout (8 is GONE, 0 is VISIBLE), and the
        // avatar of the hidden layout is reset.
        boolean bl = !TextUtils.isEmpty(this.gift.imageUrl);
        this.defaultLayout.setVisibility(bl ? 8 : 0);
        this.customLayout.setVisibility(bl ? 0 : 8);
        AvatarView avatarView = bl ? this.avatarCustom : this.avatarDefault;
        if (bl) {
            this.avatarDefault.reset();
        } else {
            this.avatarCustom.reset();
        }
        // An empty color gives -1, opaque white; otherwise alpha is forced to full, e.g.
        // "#80112233" parses to 0x80112233 and becomes 0xFF112233.
        int backgroundColor = TextUtils.isEmpty(this.gift.backgroundColor) ? -1 : 0xFF000000 | Color.parseColor(this.gift.backgroundColor);
        this.giftContainer.setBackgroundColor(backgroundColor);
        // The shadow fades from the same color with alpha stripped (0x00112233 in the example
        // above) at the top to the opaque color at the bottom.
        this.customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor & 0xFFFFFF, backgroundColor}));
        if (!TextUtils.isEmpty(this.gift.imageUrl)) {
            this.imageBackground.setVisibility(View.VISIBLE);
            // Only a new URL triggers a load; the kind 1 callback prefixes relative URLs with the
            // configured base URL, writes that back into the gift and loads it top-cropped.
            if (!this.gift.imageUrl.equals(this.lastImageUrl)) {
                this.disposables.add(ServiceConfig.observe().observeOn(AndroidSchedulers.mainThread()).subscribe(new GiftResultCallback(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
        } else {
            // With no image, any Glide load is stopped, the view hidden and the last URL
            // forgotten, so a later gift with an image loads again.
            GlideRegistrar.clearView(this.itemView.getContext(), this.imageBackground);
            this.imageBackground.setVisibility(View.GONE);
            this.lastImageUrl = null;
        }
        // textColor is applied as an int color to all six text views, covering both layouts.
        for (TextView textView : new TextView[]{this.messageText, this.userName, this.userDescription, this.userNameCustom, this.userDescriptionCustom, this.shareDescription}) {
            textView.setTextColor(this.gift.textColor);
        }
        this.messageText.setText(this.gift.message);
        for (TextView textView : new TextView[]{this.userDescription, this.userDescriptionCustom}) {
            textView.setText(this.gift.description);
            textView.setVisibility(TextUtils.isEmpty(this.gift.description) ? View.GONE : View.VISIBLE);
        }
        // With canShare exactly one share control shows: the share row when claimed, the
        // not-claimed button otherwise; without it both are hidden.
        this.shareParent.setVisibility(this.gift.canShare && this.gift.claimed ? 0 : 8);
        this.shareButtonNotClaimed.setVisibility(this.gift.canShare && !this.gift.claimed ? 0 : 8);
        // The open button needs status 40 and a gift neither opened nor claimed.
        this.openButton.setVisibility(this.gift.status == 40 && !this.gift.opened && !this.gift.claimed ? 0 : 8);
        for (Button button : new Button[]{this.shareButton, this.openButton}) {
            button.setBackgroundColor(TextUtils.isEmpty(this.gift.buttonColor) ? this.itemView.getContext().getResources().getColor(R.color.dravino_main_green) : Color.parseColor(this.gift.buttonColor));
        }
        // The count is wrapped in bold tags before formatting, e.g. 3 becomes "<b>3</b>", and
        // Html.fromHtml renders it bold.
        if (this.gift.copiesLeft > 0 && this.gift.status == 40 && !this.gift.claimed) {
            this.thumbnailTitle.setText(Html.fromHtml(App.current().appContext.getString(R.string.copies_left, StringBuilders.appendAndBuild(new StringBuilder("<b>"), this.gift.copiesLeft, "</b>"))));
        } else {
            this.thumbnailTitle.setText(R.string.menu_issue_open);
        }
        this.userName.setText(this.gift.senderName);
        this.userNameCustom.setText(this.gift.senderName);
        avatarView.setAvatar(this.gift.senderName, this.gift.senderAvatar);
        if (!(this.gift.type != 1 || this.gift.newspaper == null)) {
            GiftCoverTarget target = new GiftCoverTarget(this, this.gift.newspaper);
            target.width = articleLayoutManager.width;
            // Height starts at half the layout height and is capped by the cover's ratio: width
            // 1000, layout height 1600 and a cover 400 wide and 300 high give min(800, 750) = 750.
            int height = articleLayoutManager.height / 2;
            // keep the cover's aspect ratio when its size is known
            if (this.gift.thumbnailHeight > 0 && this.gift.thumbnailWidth > 0) {
                height = Math.min(height, (int)((float)this.gift.thumbnailHeight * 1.0f * (float)target.width / (float)this.gift.thumbnailWidth));
            }
            thumbnail.loadThumbnail(target.width, height, target);
            thumbnail.requestLayout();
            usedThumbnail = true;
        } 
        // Any other gift clears the thumbnail so a recycled view shows no earlier cover.
        if (!usedThumbnail) {
            this.thumbnail.clearThumbnail();
        }
    }
}
