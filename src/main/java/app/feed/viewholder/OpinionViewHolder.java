/*
 * Renders a full opinion card from an OpinionItem: a title, a map image, tags, a featured comment,
 * a support count and button, and sections for leaders, supporters, related opinions and most
 * popular articles. bind fills each section from the item's details JSON. Most sections are hidden
 * first and shown only when there is data, and each list is emptied before rows are added, so
 * rebinding a holder does not pile up old children. The click listeners created for each row carry
 * this holder and the flow listener. SupportClickListener calls refreshSupportState after a follow
 * request. showUserListDialog opens a paged dialog of leaders or followers, loaded 50 at a time.
 */
package app.feed.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.opinion.OpinionBinder;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.view.AvatarView;
import com.evsanor.dravino.android.view.ButtonEx;

import app.dravino.dispatch.ServiceProvider;
import app.article.model.Article;
import app.article.model.RichText;
import app.payment.DispatchingCallback;
import app.collections.ui.CommentAdapter;
import app.ui.MappingFunction;
import app.ui.UiUtils;
import config.AppPaths;
import data.UserListLoader;
import app.di3.AppComponent2;
import ep.odyssey.Odyssey;
import items.FeedItem;
import items.OpinionItem;
import app.seltanix.ui.FlowListener;
import app.articledetails.PageOffsets;
import app.glide2.GlideRegistrar;
import layout.ArticleLayoutManager;
import layout.ArticleTextStyler;
import io.reactivex.internal.operators.single.SingleToObservable;
import opinion.Opinion;
import paging.PagedAdapter;
import paging.PagedLoader;
import io.reactivex.Single;
import io.reactivex.Observable;
import social.UserItem;
import users.UserListDialog;
import users.UserViewHolder;
import app.reading.view.LayoutUtils;

import java.util.Locale;

public class OpinionViewHolder extends ArticleViewHolder {
    public static final int DEFAULT_ROW = 0;

    public final ImageView mapView;
    public final TextView titleView;
    public final ViewGroup tagsContainer;
    public final ViewGroup featuredCommentContainer;
    public final TextView countView;
    public final ButtonEx supportButton;

    /**
     * Set by the full bind. refreshSupportState and SupportClickListener both read it, so neither
     * may run before the first bind.
     */
    public OpinionItem item;

    public OpinionViewHolder(View itemView) {
        super(itemView);
        mapView = itemView.findViewById(R.id.opinion_map);
        titleView = itemView.findViewById(R.id.opinion_title);
        countView = itemView.findViewById(R.id.opinion_count);
        supportButton = itemView.findViewById(R.id.opinion_btn_support);
        tagsContainer = itemView.findViewById(R.id.opinion_tags);
        featuredCommentContainer = itemView.findViewById(R.id.opinion_featured_comment_container);
    }

    @Override
    public void bind() {
        // The no-argument bind only clears the map image loaded through Glide; the full bind loads
        // it again.
        GlideRegistrar.clearView(itemView.getContext(), mapView);
    }

    @Override
    public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // The cast means only an OpinionItem may be bound here; any other FeedItem throws
        // ClassCastException.
        this.item = (OpinionItem) item;

        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(28));
        }

        titleView.setText(this.item.opinion.text);

        Opinion current = this.item.opinion;
        // The map is requested with the layout manager's width and a fixed 180 dp height in
        // pixels. If 180 dp is 540 px and the width is 1080, the URL ends in
        // "opinions/<id>/map?width=1080&height=540&visibleWidth=1080".
        int width = articleLayoutManager.width;
        int height = UiUtils.dpToPx(180);
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale is, so the
        // query values stay parseable.
        Glide.with(itemView.getContext())
                .load(String.format(Locale.US, "%sopinions/%d/map?width=%d&height=%d&visibleWidth=%d",
                        AppPaths.urls.getApiUrl(AppComponent2.current().getServiceManager().getCurrentService()),
                        current.opinionId, width, height, width))
                .into(mapView);

        if (this.item.tags.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            // Old labels are removed before inflating new ones, so a rebind does not duplicate
            // tags.
            tagsContainer.removeAllViews();

            for (JsonElement t : this.item.tags) {
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_trend_label, tagsContainer, false);
                tagsContainer.addView(v);
                TextView labelView = v.findViewById(com.appboy.R.id.title);
                labelView.setText(t.getAsString());
                labelView.setSingleLine();

                v.setOnClickListener(new OpinionTagClickListener(this, listener, t));
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }


        //Featured comment
        if (this.item.featuredComment != null) {
            featuredCommentContainer.setVisibility(View.VISIBLE);
            // The first child stays in place. Only a comment view added at index 1 by an earlier
            // bind is removed, so a rebind shows a single preview.
            if (featuredCommentContainer.getChildCount() > 1) {
                featuredCommentContainer.removeViewAt(1);
            }

            CommentAdapter.CommentHolder ch = new CommentAdapter.CommentHolder(
                    LayoutInflater.from(featuredCommentContainer.getContext()).inflate(R.layout.article_comments_comment_preview, featuredCommentContainer, false));

            featuredCommentContainer.addView(ch.itemView);
            ch.bind(0, this.item.featuredComment, true);

            // The preview is shown bare inside the card: its background is transparent and its
            // triangle and write-comment controls are hidden.
            ch.contentView.setBackgroundResource(R.color.transparent);
            ch.itemView.findViewById(R.id.comment_triangle).setVisibility(View.GONE);
            ch.itemView.findViewById(R.id.write_comment).setVisibility(View.GONE);
        } else {
            featuredCommentContainer.setVisibility(View.GONE);
        }

        // The count and button state come from item.opinion, which was set at the top of this
        // method.
        refreshSupportState();

        // A new listener is attached on each bind and replaces the one from the previous bind.
        supportButton.setOnClickListener(new SupportClickListener(this));

        //Leader list
        ViewGroup leadersList = itemView.findViewById(R.id.leader_list);
        View leadersContainer = (View) leadersList.getParent();
        // The leaders section is hidden by default. The list's parent is the container that is
        // shown again below only when Leaders is a non-empty array.
        leadersContainer.setVisibility(View.GONE);

        JsonElement leadersElement = this.item.details.get("Leaders");
        // A JSON null or an object under Leaders fails this test and keeps the section hidden.
        if (leadersElement.isJsonArray()) {
            JsonArray leaders = leadersElement.getAsJsonArray();
            if (leaders.size() > 0) {
                leadersContainer.setVisibility(View.VISIBLE);
                // "See all" appears only when there are more leaders than the three shown inline.
                // For example, 5 leaders show 3 rows plus the link.
                itemView.findViewById(R.id.leader_see_all).setVisibility(leaders.size() > 3 ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.leader_see_all).setOnClickListener(new LeadersClickListener(this, listener, leaders));
                ((TextView) itemView.findViewById(R.id.leader_count)).setText(String.format("(%d)", leaders.size()));
                leadersList.removeAllViews();

                // At most three rows are added, with a divider before every row after the first.
                // Three leaders therefore give row, divider, row, divider, row.
                for (int i = 0; i < leaders.size() && i < 3; i++) {
                    if (i > 0) {
                        leadersList.addView(LayoutUtils.createDivider(itemView.getContext()));
                    }

                    View lv = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_header_leader_item, leadersList, false);
                    leadersList.addView(lv);

                    JsonObject l = leaders.get(i).getAsJsonObject();
                    String nickname = l.get("Nickname").getAsString();
                    // ProfileName is what the row's click listener receives, while Nickname is
                    // what the row displays.
                    String username = l.get("ProfileName").getAsString();
                    ((AvatarView) lv.findViewById(R.id.avatar)).setAvatar(nickname, l.get("PhotoUrl").getAsString());
                    ((TextView) lv.findViewById(com.appboy.R.id.title)).setText(nickname);

                    JsonElement locationElement = l.get("UserLocation");
                    TextView locationView = lv.findViewById(R.id.location);
                    // The location text is set only when it is a primitive; a JSON null hides the
                    // location view.
                    if (locationElement.isJsonPrimitive()) {
                        locationView.setText(locationElement.getAsString());
                    } else {
                        locationView.setVisibility(View.GONE);
                    }

                    ((TextView) lv.findViewById(R.id.count)).setText(String.format("+%d", l.get("NumberOfRecruitedPeople").getAsLong()));

                    // Tapping a leader row passes that leader's profile name to TextClickListener.
                    lv.setOnClickListener(new TextClickListener(this, listener, username));
                }
            }
        }

        //Supporters
        ViewGroup supporterGroup;
        // NumberOfFollowers decides whether the section shows and what the count says.
        // RecentlyJoined only supplies up to five avatars, so the count can exceed the avatars
        // drawn.
        int count = this.item.details.get("NumberOfFollowers").getAsInt();
        if (count > 0) {
            // "See all" appears only when there are more than five followers. For example, 8
            // followers show up to 5 avatars plus the link.
            itemView.findViewById(R.id.supporter_see_all).setVisibility(count > 5 ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.supporter_see_all).setOnClickListener(new SupportersClickListener(this, listener, count));
            ((TextView) itemView.findViewById(R.id.supporter_count)).setText(String.format("(%d)", count));
            supporterGroup = itemView.findViewById(R.id.supporter_list);
            supporterGroup.setVisibility(View.VISIBLE);
            supporterGroup.removeAllViews();

            JsonArray recentlyJoined = this.item.details.getAsJsonArray("RecentlyJoined");

            for (int i = 0; i < recentlyJoined.size() && i < 5; i++) {
                if (i > 0) {
                    // Each spacer between avatars has zero width and weight 1, so the leftover
                    // width is split equally among the gaps. Five avatars get four equal gaps.
                    View v = new Space(itemView.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, UiUtils.dpToPx(1));
                    lp.weight = 1f;
                    v.setLayoutParams(lp);

                    supporterGroup.addView(v);
                }

                View lv = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_header_supporter_item, supporterGroup, false);
                supporterGroup.addView(lv);

                JsonObject l = recentlyJoined.get(i).getAsJsonObject();
                String nickname = l.get("Nickname").getAsString();
                String username = l.get("ProfileName").getAsString();
                ((AvatarView) lv.findViewById(R.id.avatar)).setAvatar(nickname, l.get("PhotoUrl").getAsString());
                lv.setOnClickListener(new CallbackClickListener(this, listener, username));
            }
        } else {
            // With zero followers the count still reads "(0)", and the avatar list is emptied and
            // hidden.
            itemView.findViewById(R.id.supporter_see_all).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.supporter_count)).setText(String.format("(%d)", count));
            supporterGroup = itemView.findViewById(R.id.supporter_list);
            supporterGroup.setVisibility(View.GONE);
            supporterGroup.removeAllViews();
        }

        //Related
        ViewGroup relatedList = itemView.findViewById(R.id.related_list);
        View relatedContainer = (View) relatedList.getParent();
        // The related section starts hidden and is shown only when Total is above zero. Total sets
        // the count text, while Items supplies up to three rows.
        relatedContainer.setVisibility(View.GONE);

        JsonObject relatedObject = this.item.details.getAsJsonObject("RelatedOpinions");
        int relatedCount = relatedObject.get("Total").getAsInt();
        if (relatedCount > 0) {
            ((TextView) itemView.findViewById(R.id.related_count)).setText(String.format("(%d)", relatedCount));
            relatedContainer.setVisibility(View.VISIBLE);
            relatedList.removeAllViews();

            JsonArray relatedArray = relatedObject.getAsJsonArray("Items");
            for (int i = 0; i < relatedArray.size() && i < 3; i++) {

                if (i > 0) {
                    relatedList.addView(LayoutUtils.createDivider(itemView.getContext()));
                }

                Opinion o = new Opinion(relatedArray.get(i).getAsJsonObject());

                // The row is inflated with no parent, so the root's XML layout attributes are not
                // applied. It takes relatedList's default params when it is added.
                View o2 = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_listview_item, null);
                // Each related opinion gets its own holder from the opinion package, a different
                // class from this one. The holder is bound to the Opinion and then wired through
                // OpinionBinder with a SupporterActionListener.
                opinion.OpinionViewHolder opinionViewHolder = new opinion.OpinionViewHolder(o2);
                opinionViewHolder.bind(o);
                OpinionBinder.bind(opinionViewHolder, new SupporterActionListener(this, listener, opinionViewHolder, o));

                if (opinionViewHolder.titleView != null) {
                    // Related titles use 18 sp plus the service offset, with a 1.2 line-spacing
                    // multiplier.
                    opinionViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(18));
                    opinionViewHolder.titleView.setLineSpacing(0, 1.2f);
                }

                relatedList.addView(opinionViewHolder.itemView);
            }
        }

        //Most popular articles
        ViewGroup featuredList = itemView.findViewById(R.id.featured_list);
        View featuredContainer = (View) featuredList.getParent();
        featuredContainer.setVisibility(View.GONE);
        JsonArray articlesArray = this.item.details.getAsJsonArray("MostPopularArticles");
        // The number of featured rows depends on the size of Articles, not MostPopularArticles.
        // Fewer than 3 articles show none, 3 to 5 show one, and more than 5 show two; for example,
        // 4 articles allow 1 row.
        int articlesCount = this.item.details.getAsJsonArray("Articles").size();
        int maxFeaturedCount = 0;

        if (articlesCount >= 3) {
            if (articlesCount > 5) {
                maxFeaturedCount = 2;
            } else {
                maxFeaturedCount = 1;
            }
        }

        if (maxFeaturedCount > 0) {
            featuredContainer.setVisibility(View.VISIBLE);
            featuredList.removeAllViews();

            // The loop is also capped by the size of MostPopularArticles, so a shorter array
            // yields fewer rows.
            for (int i = 0; i < maxFeaturedCount && i < articlesArray.size(); i++) {

                if (i > 0) {
                    featuredList.addView(LayoutUtils.createDivider(itemView.getContext()));
                }

                JsonObject articleObject = articlesArray.get(i).getAsJsonObject();
                Article article = new Article();
                // The ArticleId string goes into overrideTitle. A title RichText is built only
                // when Title is not JSON null, and otherwise the row shows an empty title.
                article.overrideTitle = articleObject.get("ArticleId").getAsString();
                JsonElement titleElement = articleObject.get("Title");
                if (!titleElement.isJsonNull()) {
                    article.title = new RichText(titleElement);
                }

                // Every featured article built here is marked premium.
                article.premium = true;

                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_featured_article_item, featuredList, false);
                TextView titleView = v.findViewById(com.appboy.R.id.title);
                TextView statusView = v.findViewById(R.id.status);
                TextView countView = v.findViewById(R.id.count);
                ArticleTextStyler.INSTANCE.overrideArticleTextAppearance(titleView, null, statusView, null);

                titleView.setText(article.getTitle() != null ? article.getTitle().text : "");
                // The status line shows the newspaper name on one line and the issue date on the
                // next.
                statusView.setText(String.format("%s\n%s", articleObject.get("NewspaperName").getAsString(), articleObject.get("IssueDate").getAsString()));
                // The count shows recruited people with a plus sign, so 12 gives "+12".
                countView.setText(String.format("+%d", articleObject.get("NumberOfRecruitedPeople").getAsInt()));

                v.setOnClickListener(new OpinionArticleClickListener(this, listener, article));
                featuredList.addView(v);
            }
        }
    }

    /**
     * Shows numberOfFollowers as plain text. The button takes the supporting or support_now label,
     * and its third argument is the followedByCurrentUser flag.
     */
    public final void refreshSupportState() {
        countView.setText(String.valueOf(item.opinion.numberOfFollowers));
        supportButton.setState(item.opinion.followedByCurrentUser ? R.string.supporting : R.string.support_now, 0, item.opinion.followedByCurrentUser);
    }

    /**
     * Builds a dialog with the given title, a PagedLoader that fetches pages for the given tab,
     * and an adapter that shows each UserItem in a UserViewHolder.
     */
    public final void showUserListDialog(final Context context, final int title, final long opinionId, FlowListener listener, final UserListLoader<UserItem> loader, int defaultRow, String tab) {
        UserListDialog dialog = new UserListDialog(context);
        dialog.builder.setTitle(title);
        PagedLoader<UserItem> pagedLoader = new PagedLoader<UserItem>(defaultRow, loader) {
            @Override
            public Observable createRequest() {
                Single request;

                switch (tab) {
                    case "leaders": {
                        // Skip is the number of items already loaded, so each page continues where
                        // the previous one ended. After two pages of 50, skip is 100.
                        int skip = items.size();
                        ServiceRequest2 serviceRequest = new ServiceRequest2(ServiceProvider.current(), "Opinions/" + opinionId + "/leaders");
                        serviceRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        serviceRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        serviceRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        serviceRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
                        serviceRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                        request = serviceRequest.execute();
                        break;
                    }

                    case "followers": {
                        int skip = items.size();
                        ServiceRequest2 serviceRequest = new ServiceRequest2(ServiceProvider.current(), "Opinions/" + opinionId + "/followers");
                        serviceRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        serviceRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        serviceRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        serviceRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
                        serviceRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                        request = serviceRequest.execute();
                        break;
                    }

                    default:
                        request = null;
                }

                // The raw response is mapped through MappingFunction with this loader, then
                // wrapped as the Observable that createRequest must return.
                Single result = request.map(new MappingFunction(this));

                return new SingleToObservable<>(result);
            }
        };
        // Taps on a user row go to DispatchingCallback, which is given both the dialog and the
        // flow listener.
        final UserViewHolder.Listener callback = new DispatchingCallback(dialog, listener);
        dialog.adapter = new PagedAdapter(pagedLoader) {
            @Override
            public void bindItem(Object o, RecyclerView.ViewHolder holder, int position) {
                UserItem user = (UserItem) o;
                ((UserViewHolder) holder).bind(user, callback);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup group, int viewType) {
                return new UserViewHolder(ViewInflater.inflate(group, R.layout.simple_user_layout,
                        group, false));
            }
        };
        // The dialog is shown only after its loader and adapter are set.
        dialog.show();
    }
}
