/*
 * Renders a channel profile header from a FollowState feed item: name, title, address, social and
 * contact links, cover, avatar, relation counters, follow button and a preview of up to three
 * collections. bind fills the views and then calls updateActions, which sets the follow controls
 * and calls bindCount for each counter. Counter rows are built once in the constructor in
 * ChannelSection order, so a row's list index equals its section's ordinal. Follow-event
 * subscriptions live in a ChannelAttachListener registered per bind, while the cover subscription
 * is kept here and replaced on every bind.
 */
package app.feed.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.seltanix.views.SocialNetworksView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.view.AvatarView;
import com.evsanor.dravino.android.view.ButtonEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.articledetails.PageOffsets;
import app.articledetails.ViewActionListener;
import app.seltanix.ui.FlowListener;
import app.radio.ui.UiEventHandler;
import app.reading.view.LayoutUtils;
import app.reading.view.RecyclableAdapter;
import app.rx.EventBus;
import app.fenmeren.ClickDispatcher;
import layout.ArticleLayoutManager;
import article.EmailClickListener;
import article.PhoneClickListener;
import bookmarks.UsernameViewHolder;
import services.ServiceConfig;
import items.FeedItem;
import feed.FollowState;
import ep.odyssey.Odyssey;
import app.events.CollectionEvent;
import profile.ChannelInfo;
import profile.ChannelProfile;
import publications.ui.ViewClickDispatcher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class ChannelViewHolder extends ArticleViewHolder {

	public static final int DEFAULT_VALUE = 0;

	public final TextView title;
	public final TextView name;
	public final AvatarView avatar;
	public final ImageView cover;
	public final TextView address;
	public final SocialNetworksView socialNetworks;
	public final ButtonEx followButton;
	public final View followDivider;
	public final View privateLabel;
	public final View postsHeader;
	public final ViewGroup collectionsList;
	public final TextView collectionsCount;
	public final View collectionsSeeAll;
	/**
	 * Filled in ChannelSection order by the constructor and read by ordinal in bindCount and
	 * updateActions.
	 */
	public List<CountViewHolder> countViews = new ArrayList<>();
	public Service service;
	public FollowState channel;
	/**
	 * Created by ChannelAttachListener when the view attaches and disposed when it detaches.
	 */
	public io.reactivex.disposables.Disposable subscription;
	/**
	 * Disposed at the start of each bind so a recycled holder drops the previous channel's cover
	 * subscription.
	 */
	public io.reactivex.disposables.Disposable coverSubscription;
	/**
	 * The ChannelAttachListener added by the latest bind; the detach callback removes this one
	 * from the item view.
	 */
	public View.OnAttachStateChangeListener attachListener;

	public ChannelViewHolder(View itemView) {
		super(itemView);

		title = itemView.findViewById(R.id.channel_title);
		name = itemView.findViewById(R.id.channel_name);
		avatar = itemView.findViewById(R.id.avatar);
		cover = itemView.findViewById(R.id.channel_cover);
		address = itemView.findViewById(R.id.channel_address);
		privateLabel = itemView.findViewById(R.id.channel_private);
		postsHeader = itemView.findViewById(R.id.posts_header);
		socialNetworks = itemView.findViewById(R.id.socialNetworks);
		followButton = itemView.findViewById(R.id.follow);
		followButton.setTextAllCaps(true);
		followDivider = itemView.findViewById(R.id.followDivider);
		ViewGroup countViewsContainer = itemView.findViewById(R.id.channelInfoList);

		collectionsCount = itemView.findViewById(R.id.collections_count);
		collectionsSeeAll = itemView.findViewById(R.id.collections_see_all);
		collectionsList = itemView.findViewById(R.id.collections_list);

		// Adds one row per section in declaration order; reordering the enum or adding rows
		// elsewhere in the container would break the ordinal lookup in bindCount.
		for (ChannelSection channelSection : ChannelSection.values()) {
			View itemCountView;
			// The private row uses its own layout and gets no title text in the chain below.
			if (channelSection == ChannelSection.isPrivate) {
				itemCountView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.channel_items_private, countViewsContainer, false);
			} else {
				itemCountView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.channel_items_count, countViewsContainer, false);
			}
			countViewsContainer.addView(itemCountView);
			CountViewHolder countViewHolder = new CountViewHolder(itemCountView, null);
			countViews.add(countViewHolder);

			if (channelSection.equals(ChannelSection.following)) {
				countViewHolder.titleView.setText(R.string.following);
			} else if (channelSection.equals(ChannelSection.followers)) {
				countViewHolder.titleView.setText(R.string.followers);
			} else if (channelSection.equals(ChannelSection.collections)) {
				countViewHolder.titleView.setText(R.string.collections);
			} else if (channelSection.equals(ChannelSection.isPrivate)) {
			}

			// Every row starts hidden; bindCount and updateActions show only the rows that apply.
			itemCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void bind() {
		avatar.reset();
	}

	@Override
	public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey, ArticleLayoutManager pageSize, ArticleHtmlController.ViewMode viewMode) {
		FollowState channel = (FollowState) item;
		this.service = service;
		this.channel = channel;

		// A fresh attach listener is registered on each bind; the detach callback removes the one
		// stored in attachListener.
		attachListener = new ChannelAttachListener(this, listener);
		itemView.addOnAttachStateChangeListener(attachListener);

		if (name != null) {
			// Sizes start from base sp values adjusted by PageOffsets.addServiceOffset: 28 for the
			// name and 18 for title and address, the last two with 1.2x line spacing.
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(28));
		}

		if (title != null) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(18));
			title.setLineSpacing(0f, 1.2f);
		}

		if (address != null) {
			address.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(18));
			address.setLineSpacing(0f, 1.2f);
		}

		String name = channel.data.info.name;
		this.name.setText(name);

		ChannelProfile.Details details = channel.data.info.details;
		String title = details.title;
		String company = details.company;
		// Made visible first because a recycled holder may have hidden it for an earlier channel.
		// An empty title hides the row, a title alone is shown as is, and a title with a company
		// is formatted through channel_full_title.
		this.title.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(title)) {
			this.title.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(company)) {
			this.title.setText(title);
		} else {
			this.title.setText(itemView.getContext().getString(R.string.channel_full_title, title, company));
		}

		String channelAddress = channel.data.info.address;
		if (!TextUtils.isEmpty(channelAddress)) {
			address.setText(channelAddress);
			address.setVisibility(View.VISIBLE);
		} else {
			address.setVisibility(View.GONE);
		}

		// Each network gets a null link when its handle is empty; otherwise the handle is inserted
		// into a fixed URL pattern and parsed.
		socialNetworks.bindLink(socialNetworks.facebookButton, TextUtils.isEmpty(channel.data.info.details.facebook) ? null :
				Uri.parse(String.format("https://www.facebook.com/%s", channel.data.info.details.facebook)));
		socialNetworks.bindLink(socialNetworks.googleButton, TextUtils.isEmpty(channel.data.info.details.google) ? null :
				Uri.parse(String.format("https://plus.google.com/%s", channel.data.info.details.google)));
		socialNetworks.bindLink(socialNetworks.twitterButton, TextUtils.isEmpty(channel.data.info.details.twitter) ? null :
				Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", channel.data.info.details.twitter)));

		String website = channel.data.info.details.website;
		if (TextUtils.isEmpty(website)) {
			socialNetworks.bindLink(socialNetworks.webButton, null);
		} else {
			String websiteUrl = !website.toLowerCase().startsWith("http") ? "http://" + website : website;
			socialNetworks.bindLink(socialNetworks.webButton, Uri.parse(websiteUrl));
		}

		String phone = channel.data.info.details.tel;
		// Phone and email buttons are hidden when the value is empty; otherwise they become
		// visible with a listener that carries the value.
		if (TextUtils.isEmpty(phone)) {
			socialNetworks.phoneButton.setVisibility(View.GONE);
		} else {
			socialNetworks.phoneButton.setVisibility(View.VISIBLE);
			socialNetworks.phoneButton.setOnClickListener(new PhoneClickListener(socialNetworks, phone));
		}

		String email = channel.data.info.details.email;
		if (!TextUtils.isEmpty(email)) {
			socialNetworks.emailButton.setVisibility(View.VISIBLE);
			socialNetworks.emailButton.setOnClickListener(new EmailClickListener(socialNetworks, email));
		} else {
			socialNetworks.emailButton.setVisibility(View.GONE);
		}

		String coverUrl = channel.data.info.coverUrl;
		// The old subscription is disposed of even when the new channel has no cover, so nothing
		// from the previous binding reaches this holder.
		if (coverSubscription != null) {
			coverSubscription.dispose();
		}
		if (!TextUtils.isEmpty(coverUrl)) {
				// Each emission of ServiceConfig.observe goes to UiEventHandler with the cover URL
				// on the main thread; the cover view is shown at once, before any image arrives.
				coverSubscription = ServiceConfig.observe()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new UiEventHandler(this, coverUrl), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

				cover.setVisibility(View.VISIBLE);
		} else {
			cover.setVisibility(View.GONE);
		}

		ChannelInfo info = channel.data.info;
		avatar.setAvatar(info.name, info.avatarUrl);

		// Must follow the assignment of channel above, since updateActions reads it.
		updateActions(listener);

		// Cleared first because the holder is reused and preview rows are added again below.
		collectionsList.removeAllViews();
		// With no loaded collections, the whole section is hidden through the See all button's
		// parent.
		if (channel.data.collections.isEmpty()) {
			((View) collectionsSeeAll.getParent()).setVisibility(View.GONE);
		} else {
			((View) collectionsSeeAll.getParent()).setVisibility(View.VISIBLE);
			collectionsSeeAll.setVisibility(View.VISIBLE);
			// Shows the total field rather than the loaded size, e.g. total 12 gives (12).
			collectionsCount.setText(String.format("(%s)", channel.data.collections.total));
			// See all remains only when at least four collections are loaded, more than the three
			// shown in the preview.
			if (channel.data.collections.size() < 4) {
				collectionsSeeAll.setVisibility(View.GONE);
			}

			Context context = itemView.getContext();
			collectionsSeeAll.setOnClickListener(new com.appboy.ui.contentcards.view.a_2(this, context, listener));
			// Shows at most three items, with a divider before each one after the first, so three
			// items add two dividers.
			for (int i = 0; i < channel.data.collections.size() && i < 3; i++) {
				if (i > 0) {
					collectionsList.addView(LayoutUtils.createDivider(context));
				}
				final Collection item1 = channel.data.collections.get(i);
				ViewGroup itemViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.collections_listview_item,
						collectionsList, false);

				TextView itemTitleTextView = itemViewGroup.findViewById(com.appboy.R.id.title);
				itemTitleTextView.setText(item1.title);
				TextView itemCountTextView = itemViewGroup.findViewById(R.id.count);
				itemCountTextView.setText(item1.amount);
				itemViewGroup.setOnClickListener(new com.appboy.ui.contentcards.view.a_2(this, listener, item1));
				collectionsList.addView(itemViewGroup);
			}

			collectionsList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the row by the section's ordinal. A count above zero shows the row with the number
	 * formatted in the default locale, green when actionable and grey otherwise; non-actionable
	 * rows lose their listener and clickability. A count of zero or below hides the row.
	 */
	public final void bindCount(ChannelSection countType, int count, boolean actionable, View.OnClickListener clickListener) {
		CountViewHolder countVH = countViews.get(countType.ordinal());

		if (count > 0) {
			countVH.itemView.setVisibility(View.VISIBLE);
			countVH.countView.setText(String.format(Locale.getDefault(), "%d", count));
			int color = countVH.countView.getContext().getResources().getColor(actionable ? R.color.dravino_main_green : R.color.grey_15);
			countVH.countView.setTextColor(color);
			if (actionable) {
				countVH.itemView.setOnClickListener(clickListener);
			} else {
				countVH.itemView.setOnClickListener(null);
				countVH.itemView.setClickable(false);
			}
		} else {
			countVH.itemView.setVisibility(View.GONE);
		}
	}

	/**
	 * Own channel: divider shown, follow hidden. Someone else's private channel: private label
	 * shown, follow and posts header hidden. Someone else's public channel: follow shown. The
	 * following and followers counters respond to taps only on the viewer's own channel; the
	 * collections counter always does.
	 */
	public final void updateActions(final FlowListener listener) {
		boolean isOwn = channel.isOwn;
		followButton.setVisibility(!isOwn && !channel.data.info.isPrivate ? View.VISIBLE : View.GONE);

		followDivider.setVisibility(isOwn ? View.VISIBLE : View.GONE);

		privateLabel.setVisibility(!isOwn && channel.data.info.isPrivate ? View.VISIBLE : View.GONE);
		postsHeader.setVisibility(!isOwn && channel.data.info.isPrivate ? View.GONE : View.VISIBLE);

		bindCount(ChannelSection.following, channel.data.relations.following.total,
				isOwn, new ChannelClickListener(this, isOwn, listener, 0));

		bindCount(ChannelSection.followers, channel.data.relations.followers.total,
				isOwn,
				new ChannelClickListener(this, isOwn, listener, 1));

		bindCount(ChannelSection.collections, channel.data.collections.total, true,
				new ViewActionListener(this, listener));

		ChannelSection privateSection = ChannelSection.isPrivate;
		// The private row appears only on the viewer's own private channel.
		boolean isVisible = isOwn && channel.data.info.isPrivate;
		CountViewHolder privateVH = countViews.get(privateSection.ordinal());

		if (isVisible) {
			privateVH.itemView.setVisibility(View.VISIBLE);
		} else {
			privateVH.itemView.setVisibility(View.GONE);
		}

		// On the viewer's own channel the follow button is hidden, so its content and listener are
		// left unchanged.
		if (isOwn) {
			return;
		}

		// A followed channel gets the following label and a green-tinted icon; otherwise the
		// follow label with a white icon.
		if (channel.data.info.isFollowed) {
			followButton.setContent(R.string.following, R.drawable.ic_following_boxed, true);
			followButton.icon.setColorFilter(itemView.getResources().getColor(R.color.dravino_main_green),
					PorterDuff.Mode.SRC_ATOP);
		} else {
			followButton.setContent(R.string.follow, R.drawable.ic_follow_boxed, false);
			followButton.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		}

		View.OnClickListener dispatcher = new ViewClickDispatcher(this);
		followButton.setOnClickListener(dispatcher);
	}

	/**
	 * Wraps the count and title views of one counter row.
	 */
	public static class CountViewHolder extends RecyclerView.ViewHolder {
		public final TextView countView;
		public final TextView titleView;

		public CountViewHolder(View view, ChannelAttachListener listener) {
			super(view);

			countView = view.findViewById(R.id.count);
			titleView = view.findViewById(com.appboy.R.id.title);
		}
	}

	/**
	 * The declaration order fixes the order and list index of the counter rows built in the
	 * constructor.
	 */
	public enum ChannelSection {
		following,
		followers,
		collections,
		isPrivate
	}

	/**
	 * Lists every loaded collection, not only the three previewed, in an alert dialog.
	 */
	public final void showCollectionsDialog(final Context context, final FlowListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
		String dialogTitle = context.getString(R.string.collections);
		dialogBuilder.setTitle(dialogTitle);

		RecyclerView recyclerView = new RecyclerView(context);
		// Orientation 1 is vertical.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
		// With a null listener, OK only dismisses the dialog.
		dialogBuilder.setPositiveButton(R.string.btn_ok, null);
		// the list is shown as the dialog's custom view
		dialogBuilder.setView(recyclerView);

		// Shown before the adapter is built so each row's ClickDispatcher can be handed this
		// dialog.
		final AlertDialog dialog = dialogBuilder.show();

		RecyclableAdapter adapter = new FeedViewHolder(this) {
			@Override
			public int getItemCount() {
				// Reads channel when called, so the count follows the holder's current item.
				return channel.data.collections.size();
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				final Collection collection = channel.data.collections.get(position);

				// The cast holds because onCreateViewHolder only creates UsernameViewHolder
				// instances.
				UsernameViewHolder usernameHolder = (UsernameViewHolder) holder;
				usernameHolder.usernameView.setText(collection.title);
				holder.itemView.setOnClickListener(new ClickDispatcher(this, listener, collection, dialog));
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new UsernameViewHolder(ViewInflater.inflate(parent, R.layout.simple_user_layout,
						parent, false));
			}
		};

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Passes the channel name, all loaded collections and the chosen item, which may be null, to
	 * the listener; only a non-null item is also posted to the EventBus as a CollectionEvent.
	 */
	public final void onCollectionSelected(FlowListener listener, Collection item) {
		listener.onCollectionsLoaded(channel.channelName, channel.data.collections, item);
		if (item != null) {
			EventBus eventBus = EventBus.instance;
			CollectionEvent event = new CollectionEvent(6, item, null);
			eventBus.subject.onNext(event);
		}

	}
}
