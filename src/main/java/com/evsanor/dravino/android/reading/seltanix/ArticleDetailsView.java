/*
 * Binds one article into a scrolling detail layout: header, body blocks, hero and inline images,
 * author row, votes and comments, stats, paywall controls and translations. A host builds the
 * view, registers a FlowContainer through setListener and calls bindArticle. bindArticle starts a
 * reading-session entry, picks the hero image, then runs updateHeroImage, updateHeader,
 * populateContent and updateButtons before handling translation, marking the article read or
 * reloading it. The access checks needsSignIn and isFullArticleBlocked read the shared eligibility
 * resource and article. They decide both how many body lines populateContent draws and which
 * paywall controls updateButtons shows. Translations replace the article field, originalArticle
 * keeps the bound one, and releaseResources ends every subscription, load and pending order.
 */
package com.evsanor.dravino.android.reading.seltanix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ak.TrialEligibilityResult;

import app.radio.ui.UiEventHandler;

import layout.ArticleLayoutManager;
import layout.ArticleTextStyler;
import app.votes.VotesController;

import app.bookdetails.ResponseMappers;

import app.di.AppConfig;

import ck.BitmapScaler;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.bundles.Bundle;
import com.evsanor.dravino.android.core.catalog.bundles.BundleStatus;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.comments.RawCommentsThreadView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.dravino.android.reading.seltanix.views.TagsPanel;
import com.evsanor.dravino.android.reading.simple.ArticleGallery;
import com.evsanor.dravino.android.reading.simple.ArticleImages;
import com.evsanor.dravino.android.reading.simple.ArticleLayoutBase;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.view.ArticleText;
import com.evsanor.dravino.android.view.AvatarView;
import com.evsanor.dravino.android.view.ParallaxOverScrollView;
import com.evsanor.dravino.android.view.ParallaxScrollView;

import app.publication.tasks.ArticleFetchTask;

import opinion.ArticleAction;

import app.common.CommentsFeature;
import app.common.EventFilters;
import app.common.IssueOrderHelper;
import app.common.Resource;
import app.common.ServiceReachabilityManager;
import app.common.SubscriptionState;
import app.common.AlertDialogFactory;

import app.articledetails.ArticleActionClickListener;
import app.articledetails.ArticleDetailsCallbacks;
import app.articledetails.ArticleDetailsClickListener;
import app.articledetails.ArticleDetailsObserver;
import app.articledetails.DispatchingDismissListener;
import app.articledetails.ArticleImageTarget;
import app.articledetails.ObserverForwarder;
import app.articledetails.IssuesResponseListener;
import app.articledetails.PageOffsets;
import app.articledetails.ArticleDrawableTarget;
import app.articledetails.TranslationListener;
import app.articledetails.ViewActionListener;

import app.ui.UiUtils;

import ads.Placement;
import ads.Position;
import ads.AdUnit;

import app.events.FollowChangedEvent;
import app.events.ServiceAddedEvent;

import app.payment.DispatchingCallback;

import ads2.AdProvider;

import app.reading.view.GestureTouchListener;
import app.reading.view.ToolbarTinter;
import toolbar.ArticleToolbarTinter;

import handlers.ArticleHandler;

import app.glide2.ImageLoader;

import reading.map.ReadingSession;


import readingstats.ReadingMapEntry;
import readingstats.ReadingMapSession;

import mj.GalleryAdapter;

import transform.TopCropTransformation;

import purchase.UserBundleProduct;

import app.publication.tasks.SubscriptionRepository;
import app.books.UserRepository;

import app.rx.EventBus;

import pk.ViewDecorator;

import app.navigation.Navigator2;

import translation.TranslationOptions;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.ArticleImage;
import app.article.model.Link2;
import app.article.model.IssueInfo;
import app.article.model.LinkType;
import app.article.model.PageRect;
import app.article.model.PlaceholderArticle;
import app.article.model.RichText;

import autotranslate2.TranslationFlowType;

import ue.AuthorState;
import ue.DetailsModel;

import app.callbacks2.CallbackDispatcher;

import app.article2.BitmapCache;

import app.feed.viewholder.FeedSectionBinder;
import app.feed.viewholder.TextFormatter;

import app.dravino.dispatch.ServiceProvider;

import app.ui3.BundleUtils;

import app.tasks2.TaskRunnable;

import app.callbacks4.ArticleReloadConsumer;

import zc.BundleRepository;

import logging.Logger2;

import app.di3.ProviderFactory;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import androidx.core.content.res.ResourcesCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class ArticleDetailsView extends ArticleLayoutBase implements TranslationListener {
    /**
     * A black fill at alpha 0x1A, which is 26 of 255 or about ten percent. updateSectionLabel
     * passes it to setImageTint, where it is drawn over the hero image with SRC_OVER and slightly
     * darkens it.
     */
    public static final ColorDrawable SCRIM_DRAWABLE;
    /**
     * The content width cap of 630 dp, converted to pixels once when the class loads.
     * populateContent and the related-stories row take the smaller of this and getImageMaxWidth.
     * At density 2.0 the cap is about 1260 px, so a 1080 px wide phone uses its own width instead.
     */
    public static final int MAX_CONTENT_WIDTH;

    static {
        new ColorDrawable(Integer.MIN_VALUE);
        SCRIM_DRAWABLE = new ColorDrawable(0x1A000000);
        MAX_CONTENT_WIDTH = UiUtils.dpToPx(630);
    }

    /**
     * Callbacks through which the view hands navigation and state changes to its host. Of these,
     * the code below calls onClose, openArticle, onArticleOptions and onTranslationStateChanged.
     * Nothing here checks flowContainer for null except closeArticle, so a container must be set
     * before related stories or translations are used.
     */
    public interface FlowContainer {
        void onAction(ArticleAction action);
        void onPopupMenu(androidx.appcompat.widget.Toolbar menu);
        void onShare(Article a_);
        void onSectionSelected(HomeFeedSection section);
        void onArticleOptions(Article a_);
        void openArticle(Article a_, int contentWidth, int imageWidth, View imageToTransform, boolean singleImageGallery);
        void onBookmark(Article a_);
        void onSignIn();
        void onTranslationStateChanged(Resource<Boolean> translationResource, Article a_);
        void onComments(Article a_);
        void onClose();
        void onAddComment(AddCommentViewFlow flow);
        void onSubscribe();
        void onPrint(Article a_);
        void onListen(Article a_);
        void onTranslate(Article a_);
        void onRefresh();

        /**
         * The article is pulled past its end; releasing it there closes it.
         */
        default void onOverScrolled() {
        }
    }

    /**
     * A variant inflated from the popup layout. It counts as a popup only when the popupArticles
     * config flag is set and the screen is at least 900 dp wide. That choice also makes
     * getImageMaxWidth use the popup width dimension instead of the display width.
     */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        public PopupArticleDetailsView(Context context, AttributeSet attrs,
                                       Toolbar toolbar, View headerView, LifecycleOwner owner) {
            super(context, attrs, toolbar, headerView, owner);
        }

        @Override
        public boolean isPopupLayout() {
            return AppComponent2.current().getAppConfig().ui.popupArticles && UiUtils.screenWidthDp >= 900;
        }

        /**
         * The base constructor calls this during inflation, before any field of the subclass is
         * set, so it must return a constant and read no instance state.
         */
        @Override
        public int getLayoutId() {
            return com.evsanor.dravino.android.china.R.layout.popup_article_flow_layout;
        }
    }

    /**
     * Receives every touch through dispatchTouchEvent. doubleTapped records whether the latest
     * single tap hit the hero image, an article image view or the vote area. While it is set,
     * onDoubleTap does not close the article, so taps on images and votes are not read as a close
     * gesture.
     */
    public final GestureTouchListener gestureListener = new GestureTouchListener() {
        public boolean doubleTapped;
        public final Rect rect = new Rect();

        @Override
        public void onDoubleTap() {
            // Closing on double tap depends on a boolean resource, so layouts and configurations
            // can switch it off without code changes.
            if (getContext().getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.article_close_on_double_tap)
                    && !doubleTapped) {
                closeArticle();
            }
        }

        @Override
        public void onSingleTap(MotionEvent e) {
            // The flag is reset on every single tap, so only the most recent tap decides whether a
            // double tap may close.
            doubleTapped = false;

            if (image != null && isTouchInside(image, e)) {
                return;
            }
            if (articleImageViews != null) {
                for (ImageView gallery : articleImageViews) {
                    if (isTouchInside(gallery, e)) {
                        return;
                    }
                }
            }
            View vote = findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view);
            if (vote != null) {
                // The result is ignored because the call is made for its side effect: a hit sets
                // doubleTapped.
                isTouchInside(vote, e);
            }
        }

        // Reuses the one Rect field to avoid allocating on every tap. It returns true and sets
        // doubleTapped when the event point lies in the view's visible rectangle.
        public final boolean isTouchInside(View view, MotionEvent e) {
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                doubleTapped = true;
                return true;
            }
            return false;
        }

        @Override
        public void onPinch() {

        }
    };

    public final AppConfig appConfig;
    public final ServiceReachabilityManager reachability;
    public final AlertDialogFactory userNotification;
    public final Navigator2 navigator;

    /**
     * One session per view. bindArticle flushes the previous article's entry before starting a new
     * one, and releaseResources flushes the last one.
     */
    public final ReadingSession readingSession = new ReadingSession(ReadingMapSession.create(1), AppComponent2.current().getReadingMapReporter());

    /**
     * Subscriptions are kept in four groups so each can be cancelled on its own. loadDisposables
     * is cleared before each full-article fetch, translationDisposables before each translation
     * request, and voteDisposables on rebinding. profileDisposables holds the event-bus, profile
     * and style subscriptions. CompositeDisposable.clear disposes the contents but leaves the
     * container usable, which lets bindArticle and loadFullArticle reuse these groups;
     * releaseResources clears all four.
     */
    public final io.reactivex.disposables.CompositeDisposable loadDisposables = new io.reactivex.disposables.CompositeDisposable();
    public final io.reactivex.disposables.CompositeDisposable translationDisposables = new io.reactivex.disposables.CompositeDisposable();
    public final io.reactivex.disposables.CompositeDisposable profileDisposables = new io.reactivex.disposables.CompositeDisposable();
    public final io.reactivex.disposables.CompositeDisposable voteDisposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Set by bindArticle when the article has a Continuation link. updateButtons shows the
     * read-more button only while this is true and no other paywall control is showing.
     */
    public boolean hasMoreContinuation = false;

    public ArticleHtmlController.ViewMode mode;
    /**
     * Used by getReadingMapMaxScroll when the scroll content has not been measured yet.
     */
    public int fallbackScrollHeight;
    public Service service;
    public String explicitHashtag;
    public boolean newspaperMode = false;

    /**
     * Keyed by the article's title-or-name and a language code. showTranslation stores
     * Success(true) here, and onTranslationSelected reads it to report a translation as loaded at
     * once instead of showing a loading state.
     */
    public final Map<kotlin.Pair<String, String>, Resource<Boolean>> translationStates = new HashMap<>();
    public TranslationOptions.Language translationLanguage;

    public final MutableLiveData<ArticleTextStyler.StyleChangedEvent> styleChanges = new MutableLiveData<>();
    /**
     * Starts Idle. isFullArticleBlocked unlocks restricted text only after this holds a success.
     * updateButtons turns loading into a spinner and an error into a try-again button.
     */
    public Resource<TrialEligibilityResult<DetailsModel,
            List<UserBundleProduct>,
            List<Bundle>,
            SubscriptionState>> eligibility = new Resource.Idle<>();
    public IssueOrderHelper issueOrderHelper;
    public AdProvider adProvider;

    /**
     * The article's images still available for the image strip. selectImage removes the hero from
     * it, and populateContent moves the inline picks out of it into smallImages.
     */
    public List<Article2> currentImages;
    /**
     * Images placed between text blocks. Null means "not chosen yet": bindArticle, showTranslation
     * and restoreOriginalArticle reset it so the next populateContent picks again for the article
     * now shown.
     */
    public List<Article2> smallImages;
    public Dialog imageDialog;
    public VotesController voteController;
    public AuthorState authorState;
    public FlowContainer flowContainer;
    /**
     * The article as bound. article itself may be replaced by a translation, and
     * restoreOriginalArticle copies this back.
     */
    public Article originalArticle;

    public final View detailsTint;
    public View flowScroll;
    public ImageView image;
    public final ImageView imageToolbarTint;
    public TextView title;
    public TextView titleOnImage;
    public TagsPanel tagsPanel;
    public final TextView hashtagToolbar;
    public final TextView hashtagOnImage;
    public final TextView copyright;
    public ArticleText text;
    public final View progress;
    public final View paywallMessage;
    /**
     * The purchase panel, which is the paywall message with its buy button; hidden once the issue
     * is bought.
     */
    public final View purchasePanel;
    public final View paywallSignInButton;
    public final View paywallTryAgainButton;
    public final Button paywallReadMoreButton;
    public ArticleImages articleImages;
    public final View postAuthorView;
    public final AvatarView postAuthorAvatar;
    public final TextView postAuthorName;
    public final TextView postAuthorDate;
    public View postSource;
    public TextView postSourceByline;
    public final TextView postIssueTitle;
    public final TextView postAuthorFollow;
    public TextView subTitle;
    public final TextView toolbarTitle;
    public final TextView statsMoreText;
    public final View statsMoreLayout;
    public final TextView statsCommentsText;
    public final View statsCommentsLayout;
    public final View statsCommentsVertical;
    public final View statsLayout;
    public final TranslationBadgeView translationBadge;
    public LinearLayout articleContent;
    public final Toolbar toolbar;
    public final View headerView;
    public View translationDisclaimer;
    public final RelatedStoriesView relatedStories;

    public RawCommentsThreadView commentsView;
    public boolean commentsRequested = false;

    /**
     * Views for the trailing article.images. releaseResources clears their image loads.
     */
    public List<ImageView> galleryImageViews;
    /**
     * Every inline and trailing image view. The gesture listener checks taps against these so a
     * tap on an image is not counted toward closing.
     */
    public List<ImageView> articleImageViews;

    /**
     * The hero chosen when the article was bound. restoreOriginalArticle puts currentImage back to
     * it.
     */
    public Article2 defaultImage;

    /**
     * The order in the constructor matters. The app services come first, then the layout is
     * inflated and views are looked up. flowScroll must be assigned before isPopupLayout runs,
     * because the base version tests its type. When no toolbar is passed in, the toolbar, hashtag
     * and title views come from the inflated layout. Otherwise they come from the given toolbar.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs,
                              Toolbar toolbar, View headerView, LifecycleOwner owner) {
        super(context, attrs);

        // These local LiveData objects carry event-bus events to the lifecycle owner. Events land
        // on the main thread and are posted here. LiveData then passes them to the observers only
        // while the owner is active.
        MutableLiveData<Object> imageLiveData = new MutableLiveData<>();
        MutableLiveData<Object> feedControllerLiveData = new MutableLiveData<>();
        LiveData<Resource<TrialEligibilityResult<DetailsModel,
                List<UserBundleProduct>,
                List<Bundle>,
                SubscriptionState>>>
                trialEligibilityLiveData = new MutableLiveData<>();

        adProvider = ProviderFactory.provideDelegate(AppComponent2.current().scopeHolder);
        appConfig = AppComponent2.current().getAppConfig();
        this.reachability = AppComponent2.current().getReachability();
        this.userNotification = AppComponent2.current().getAlertDialogFactory();
        this.navigator = AppComponent2.current().getNavigator();

        // Inflates through a Theme_Dravino_Light wrapper so layout attributes resolve against that
        // theme whatever the host's theme is. The views are attached directly to this view.
        LayoutInflater.from(wrapContext(context)).inflate(getLayoutId(), this);
        detailsTint = findViewById(com.evsanor.dravino.android.china.R.id.details_tint);
        flowScroll = findViewById(com.evsanor.dravino.android.china.R.id.scroll_container);
        image = (ImageView) findViewById(com.facebook.R.id.image);
        imageToolbarTint = (ImageView) findViewById(com.evsanor.dravino.android.china.R.id.image_toolbar_tint);
        title = (TextView) findViewById(com.appboy.R.id.title);
        titleOnImage = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.title_onimage);
        tagsPanel = (TagsPanel) findViewById(com.evsanor.dravino.android.china.R.id.tags_panel);
        hashtagToolbar = (TextView) (toolbar == null ? findViewById(com.evsanor.dravino.android.china.R.id.hashtag) : toolbar.findViewById(com.evsanor.dravino.android.china.R.id.hashtag));
        hashtagOnImage = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.hashtag_onimage);
        copyright = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.copyright);
        text = (ArticleText) findViewById(com.appboy.R.id.text);
        progress = findViewById(com.evsanor.dravino.android.china.R.id.progress);
        paywallSignInButton = findViewById(com.evsanor.dravino.android.china.R.id.sign_in_button);
        paywallMessage = findViewById(com.evsanor.dravino.android.china.R.id.paywall_button);
        // The purchase panel and the paywall message are the same view, so showing or hiding one
        // does the same to the other.
        purchasePanel = paywallMessage;
        paywallTryAgainButton = findViewById(com.evsanor.dravino.android.china.R.id.try_again_button);
        paywallReadMoreButton = (Button) findViewById(com.evsanor.dravino.android.china.R.id.read_more_button);
        articleImages = (ArticleImages) findViewById(com.evsanor.dravino.android.china.R.id.articleImages);
        postAuthorView = findViewById(com.evsanor.dravino.android.china.R.id.post_author);
        postAuthorAvatar = (AvatarView) findViewById(com.evsanor.dravino.android.china.R.id.post_author_avatar);
        postAuthorName = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.post_author_title);
        postAuthorDate = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.post_author_date);
        postSource = findViewById(com.evsanor.dravino.android.china.R.id.source);
        postSourceByline = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.source_byline);
        postIssueTitle = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.source_title);
        postAuthorFollow = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.post_author_follow);
        subTitle = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.subTitle);
        toolbarTitle = (TextView) (toolbar == null ? findViewById(com.evsanor.dravino.android.china.R.id.article_title) : toolbar.findViewById(com.evsanor.dravino.android.china.R.id.article_title));
        statsMoreText = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.stats_more);
        statsMoreLayout = findViewById(com.evsanor.dravino.android.china.R.id.stats_more_parent);
        statsCommentsText = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.stats_comments);
        statsCommentsLayout = findViewById(com.evsanor.dravino.android.china.R.id.stats_comments_parent);
        statsCommentsVertical = findViewById(com.evsanor.dravino.android.china.R.id.stats_separ);
        statsLayout = findViewById(com.evsanor.dravino.android.china.R.id.stats_container);
        translationBadge = (TranslationBadgeView) findViewById(com.evsanor.dravino.android.china.R.id.article_translation_badge_view);

        // Some views are not present in every layout, so each optional one is null-checked before
        // it is styled.
        ArticleTextStyler.INSTANCE.overrideArticleTextAppearance(title, subTitle, null, null);
        if (titleOnImage != null) {
            ArticleTextStyler.INSTANCE.applyHeading(titleOnImage);
        }
        if (postSourceByline != null) {
            ArticleTextStyler.INSTANCE.applyBody(postSourceByline);
        }
        if (postIssueTitle != null) {
            ArticleTextStyler.INSTANCE.applyCaption(postIssueTitle);
        }
        if (copyright != null) {
            ArticleTextStyler.INSTANCE.applyBody(copyright);
        }

        articleContent = (LinearLayout) findViewById(com.evsanor.dravino.android.china.R.id.article_content);

        articleImages.setListener(new ArticleDetailsCallbacks(this, 0));

        updateTypefaces();

        this.toolbar = toolbar == null ? (Toolbar) findViewById(com.evsanor.dravino.android.china.R.id.toolbar) : toolbar;
        this.headerView = headerView;
        // The popup shows a close icon. The full-screen layout shows a back arrow forced to white
        // with SRC_ATOP, so the icon's own colour is replaced.
        if (isPopupLayout()) {
            this.toolbar.setNavigationIcon(com.evsanor.dravino.android.china.R.drawable.ic_close);
        } else {
            Drawable drawable = getResources().getDrawable(com.evsanor.dravino.android.china.R.drawable.ic_arrow_back_black_24dp);
            drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            this.toolbar.setNavigationIcon(drawable);
        }
        this.toolbar.setNavigationOnClickListener(new ArticleDetailsClickListener(this, 0));

        translationDisclaimer = findViewById(com.evsanor.dravino.android.china.R.id.translation_disclaimer);
        relatedStories = (RelatedStoriesView) findViewById(com.evsanor.dravino.android.china.R.id.related_stories);

        // The disclaimer and its show-original link must be in the layout. The link is underlined
        // so it reads as a link.
        TextView showOriginal = (TextView) translationDisclaimer.findViewById(com.evsanor.dravino.android.china.R.id.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(new ArticleDetailsClickListener(this, 1));

        paywallSignInButton.setOnClickListener(new ArticleDetailsClickListener(this, 2));
        paywallTryAgainButton.setOnClickListener(new ArticleDetailsClickListener(this, 3));
        paywallMessage.setOnClickListener(new ArticleDetailsClickListener(this, 8));
        translationDisclaimer.findViewById(com.evsanor.dravino.android.china.R.id.translated_info).setOnClickListener(new ArticleDetailsClickListener(this, 4));

        imageLiveData.observe(owner, new ArticleDetailsObserver(this, 0));
        feedControllerLiveData.observe(owner, new ArticleDetailsObserver(this, 1));
        styleChanges.observe(owner, new ArticleDetailsObserver(this, 2));
        trialEligibilityLiveData.observe(owner, new ArticleDetailsObserver(this, 3));

        // setHyphenationFrequency exists only from API 23, so the config switch has effect only on
        // those releases.
        if (Build.VERSION.SDK_INT >= 23 && AppComponent2.current().getAppConfig().features.disableHyphenation) {
            toolbarTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            subTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            title.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }

        // Follow changes are moved to the main thread and forwarded into imageLiveData for the
        // owner's observer. The subscription lives in profileDisposables so releaseResources ends
        // it.
        profileDisposables.add(EventBus.instance
                .ofType(FollowChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverForwarder(imageLiveData, 0)));

        // Only service-added events that pass EventFilters.SERVICE_EVENT reach
        // feedControllerLiveData.
        io.reactivex.Observable serviceEvents = EventBus.instance.ofType(ServiceAddedEvent.class);
        profileDisposables.add(serviceEvents.filter(EventFilters.SERVICE_EVENT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverForwarder(feedControllerLiveData, 1)));
    }

    /**
     * This opens the home page through the navigator rather than calling closeArticle, so the
     * FlowContainer is not told.
     */
    public static void onCloseClicked(ArticleDetailsView dv, View v) {
        dv.getPageController().openHome(dv.getContext());
    }

    /**
     * The author row opens the author's profile.
     */
    public static void onAuthorClick(ArticleDetailsView dv, View v) {
        android.os.Bundle args = new android.os.Bundle();
        // The profile is addressed by the author's channel id. The article must have an author
        // here.
        args.putString("profileId", dv.article.author.getChannelId());
        dv.getPageController().openProfile(dv.getDialogRouter(), args);
    }

    public void onCloseClick() {
        closeArticle();
    }

    /**
     * Pulled past the over-scroll limit and let go: the article is closed.
     */
    public void onOverScrollReleased() {
        closeArticle();
    }

    public static void onSignInClicked(ArticleDetailsView dv, View v) {
        if (dv.requiresSubscription()) {
            dv.checkBundleRepository();
        }
        if (dv.isSubscriptionGated()) {
            dv.article.author.getChannelId();
            dv.getUserRepository();
            throw null;
        }
    }

    /**
     * Takes one of three paths. A subscription-gated article opens the catalog for the
     * eligibility's content ids. A config with external purchase sends the user home. Otherwise an
     * in-app order starts for the article's issue.
     */
    public static void onPaywallClicked(ArticleDetailsView dv, View v) {
        if (dv.requiresSubscription()) {
            dv.checkBundleRepository();
        }
        if (dv.isSubscriptionGated()) {
            // The ids come from the loaded eligibility data. They are copied into an ArrayList
            // because Bundle.putStringArrayList takes that type.
            List<String> cids = dv.eligibility.getData().details.cids;
            android.os.Bundle args = new android.os.Bundle();
            args.putStringArrayList("cids", new ArrayList<>(cids));
            dv.getPageController().pushCatalogForResult(dv.getDialogRouter(), args, -1);
        } else if (dv.appConfig.payment.externalPurchase) {
            dv.getPageController().openHome(dv.getContext());
        } else {
            (dv.issueOrderHelper = AppComponent2.current().createActivityHelper(Navigator2.getActivity(dv.getContext())))
                    .setIssue(dv.article.issueInfo.getIssueId(), dv.service);
            IssueOrderHelper orderHelper = dv.issueOrderHelper;
            // Options and listeners are all in place before start() is called. As the article
            // bridge's order (BridgeCallback), the order skips the message queue.
            orderHelper.orderState.skipMessageQueue = true;
            orderHelper.processingListener = new ArticleDetailsCallbacks(dv, 5);
            orderHelper.autoRelease = true;
            orderHelper.purchaseListener = new ArticleDetailsCallbacks(dv, 6);
            orderHelper.orderListener = new IssuesResponseListener(dv);
            orderHelper.startOrder();
        }
    }

    /**
     * These static forwarders give listener and callback classes access to the navigator, router
     * and margin setter without widening the private members.
     */
    public static void openHomePage(ArticleDetailsView dv) {
        dv.getPageController().openHome(dv.getContext());
    }

    public static Navigator2 getPageNavigator(ArticleDetailsView dv) {
        return dv.getPageController();
    }

    public static void applySourceTitleMargin(ArticleDetailsView dv, int topMargin) {
        dv.setSourceTitleMargin(topMargin);
    }

    private BundleRepository getBundleRepository() {
        return null;
    }

    /**
     * Uses the issue's date when there is issue info, otherwise the author's date. Both are
     * formatted with the date_format_2 pattern in the default locale, so without an issue the
     * article must have an author.
     */
    private String getDate() {
        String format = getResources().getString(com.evsanor.dravino.android.china.R.string.date_format_2);
        Article current = article;
        IssueInfo issueInfo = current.issueInfo;
        return issueInfo != null ? issueInfo.formatDate(format, Locale.getDefault()) : current.author.formatWithPattern(format, Locale.getDefault());
    }

    private com.bluelinelabs.conductor.Router getDialogRouter() {
        return Navigator2.getRouter(getContext());
    }

    /**
     * Measures the height of the window's visible frame, for example 2320 for a frame from 80 to
     * 2400. A zero height, as before the window has a frame, falls back to the display's full
     * pixel height.
     */
    private int getImageMaxHeight() {
        Rect visibleFrame = new Rect();
        Navigator2.getActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int visibleHeight = visibleFrame.height();
        return visibleHeight == 0 ? getResources().getDisplayMetrics().heightPixels : visibleHeight;
    }

    private Navigator2 getPageController() {
        return navigator;
    }

    private SubscriptionRepository getSubscriptionRepository() {
        return AppComponent2.current().subscriptionRepository;
    }

    private UserRepository getUserRepository() {
        return null;
    }

    public static com.bluelinelabs.conductor.Router getDialogRouterFor(ArticleDetailsView dv) {
        return dv.getDialogRouter();
    }

    /**
     * SRC_OVER draws the drawable's colour on top of the image pixels, so a translucent colour
     * shades the image without hiding it.
     */
    private void setImageTint(ColorDrawable drawable) {
        image.setColorFilter(new PorterDuffColorFilter(drawable.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Assumes postIssueTitle sits in a LinearLayout. updateHeader sets this margin to 22 dp and
     * drops it to 0 when an icon replaces the issue title text.
     */
    public void setSourceTitleMargin(int imageOffset) {
        if (postIssueTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) postIssueTitle.getLayoutParams();
            params.topMargin = imageOffset;
            postIssueTitle.setLayoutParams(params);
        }
    }

    /**
     * Both flags are read from the current config on each call, so a config change is seen the
     * next time a check runs.
     */
    public final boolean isSectionFlag() {
        return AppComponent2.current().getAppConfig().ui.useAppLogo;
    }

    public final boolean isFeatureEnabled() {
        return AppComponent2.current().getAppConfig().payment.enabled;
    }

    /**
     * Sizes and loads the hero from currentImage. A zero width means layout has not run yet, so
     * the work is posted to run later instead of sizing against zero. Without a hero rect, the
     * image is hidden and the section label and caption are refreshed instead.
     */
    public void updateHeroImage(int maxWidth) {
        if (maxWidth == 0) {
            post(new TaskRunnable(this));
            return;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        final Article2 a2 = this.currentImage;
        if (a2 != null && a2.rect != null) {
            PageRect rect = a2.rect;
            // Keep the hero image within two thirds of the screen height
            int height = (int) Math.min((int) (maxWidth * 1.0F * rect.height / rect.width), outMetrics.heightPixels * 0.67F);

            image.setVisibility(View.VISIBLE);
            image.getLayoutParams().height = height;
            image.requestLayout();

            // Tapping the hero opens the gallery at this image. For placeholders this listener is
            // replaced further down.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageGallery(a2);
                }
            });

            if (a2 instanceof PlaceholderArticle) {
                // A zero computed height would collapse the view, so a placeholder falls back to
                // wrap-content and lets the bitmap set the size.
                if (height == 0) {
                    image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(getContext()).asBitmap().load(UiUtils.createImageLoader(odyssey, a2));
                request
                        .into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                ArticleImage source = ((PlaceholderArticle) a2).source;
                                // The bitmap is scaled to fit a square as large as the larger
                                // source dimension, or maxWidth when the source reports no size.
                                // It is stored in BitmapCache before it is shown.
                                int size = Math.max(source.width, source.height);
                                if (size == 0) {
                                    size = maxWidth;
                                }
                                Bitmap b = BitmapScaler.scale(bitmap, size, size);
                                BitmapCache.store(b);
                                image.setImageBitmap(b);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });

                image.setOnClickListener(new ArticleActionClickListener(this, a2, 0));
            } else {
                Logger2.d("SDKImageLoadingIssue", maxWidth + " / " + a2.rect.width + " > 1 && " + odyssey + " == null");
                // This is integer division, so it is true only when maxWidth is at least twice the
                // image width. For example 1080 / 500 = 2 passes, while 1080 / 600 = 1 fails. It
                // also requires odyssey to be null. In that case a larger, width-specific load is
                // shown over the normal one as a thumbnail. Otherwise the normal load is
                // cross-faded in.
                if (maxWidth / a2.rect.width > 1 && odyssey == null) {
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(image)
                            .load(UiUtils.createImageLoaderWithLog(odyssey, a2, maxWidth))
                            .priority(com.bumptech.glide.Priority.IMMEDIATE))
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropTransformation()))
                            .thumbnail(
                                    com.bumptech.glide.Glide.with(image).load(UiUtils.createImageLoader(odyssey, a2)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropTransformation()))
                            )
                            .into(image);
                } else {
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(image)
                            .load(UiUtils.createImageLoader(odyssey, a2))
                            .priority(com.bumptech.glide.Priority.IMMEDIATE))
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(image);
                }
            }
            // The caption follows the hero in both branches. In the other branch it is cleared
            // through a null or sizeless image.
            updateImageCaption(a2);
        } else {
            image.setVisibility(View.GONE);
            updateSectionLabel();
            updateImageCaption(this.currentImage);
        }
    }

    /**
     * The access predicates all start with hasArticleData, so with no article or no author nothing
     * counts as restricted. isRestrictedContent means the config is subscription-only,
     * isSubscriptionGated adds "no active subscription", and requiresSubscription checks the
     * RequiresSubscription access level.
     */
    public final boolean isRestrictedContent() {
        return hasArticleData() && appConfig.content.subscriptionOnly;
    }

    public final boolean isSubscriptionGated() {
        return hasArticleData() && appConfig.content.subscriptionOnly && !hasActiveSubscription();
    }

    public final boolean requiresSubscription() {
        return hasArticleData() && appConfig.content.accessLevel == AppConfig.AccessLevel.RequiresSubscription;
    }

    /**
     * Decides whether the body is cut to its first line. In PelriDor only the article's standard
     * flag counts. Elsewhere, restricted content stays blocked until eligibility has loaded
     * successfully, so a pending or failed check never unlocks the text.
     */
    public final boolean isFullArticleBlocked() {
        if (mode == ArticleHtmlController.ViewMode.PelriDor) {
            return !article.isStandard();
        }
        // In a bookmarks-first config, eligibility matters only when RequiresSubscription and a
        // subscription-only config hold together. The text opens only on a successful eligibility
        // that shows an active subscription or subscription access. Loading, idle or failed
        // eligibility stays blocked.
        boolean isBookmarksFeed = appConfig.ui.startSection == AppConfig.SectionType.Bookmarks;
        if (isBookmarksFeed) {
            if (requiresSubscription()) {
                checkBundleRepository();
                if (isRestrictedContent()) {
                    if (BundleUtils.isSuccess(eligibility)) {
                        if ((isRestrictedContent() && hasActiveSubscription())
                                || (requiresSubscription()
                                && (eligibility.getData() == null ? false : eligibility.getData().subscriptionState.hasAccess))) {
                            return false;
                        }
                        checkBundleRepository();
                    }
                    return true;
                }
            }
            return !article.isStandard();
        } else {
            if (requiresSubscription()) {
                checkBundleRepository();
            }
            // Restricted content opens only on a successful eligibility with an included bundle,
            // an active bundle or an active subscription. For example, eligibility still loading
            // makes isSuccess false, so the result is true and the text stays cut.
            if (isRestrictedContent()) {
                return BundleUtils.isSuccess(eligibility) &&
                        (isBundleIncluded()
                                || hasActiveBundle()
                                || hasActiveSubscription())
                        ? false : true;
            }
            return !article.isStandard();
        }
    }

    /**
     * Ignores a null image and does nothing while a gallery dialog is already showing, so repeated
     * taps do not stack dialogs. The start page is the image's index in a fresh collectImages
     * list. indexOf gives -1 when the image is not in that list, and the -1 is passed on as it is.
     */
    public final void showImageGallery(Article2 image) {
        if (image == null) {
            return;
        }
        if (imageDialog != null && imageDialog.isShowing()) {
            return;
        }
        imageDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
        ArticleGallery gallery = new ArticleGallery(getContext(), null);
        imageDialog.setContentView(gallery);
        imageDialog.setOnDismissListener(new DispatchingDismissListener(gallery));
        List<Article2> articles = article.collectImages();
        gallery.setAdapter(new GalleryAdapter(gallery, articles, odyssey));
        gallery.setCurrentItem(articles.indexOf(image));
        imageDialog.show();
    }

    public final void openLink(ArticleImage image) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
        // Activity.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void updateHeader() {
        if (article.getTitle() != null && article.getTitle().text != null && !TextUtils.isEmpty(article.getTitle().text)) {
            updateTitles();
        } else {
            title.setVisibility(View.GONE);
            titleOnImage.setVisibility(View.GONE);
        }

        if (article.heading != null && article.heading.text != null && !TextUtils.isEmpty(article.heading.text)) {
            Spannable sub = buildSpannable(article.heading.text);
            subTitle.setText(sub);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // The margin is reset on every refresh, because a previous article's issue icon may have
        // set it to 0.
        setSourceTitleMargin(UiUtils.dpToPx(22));

        boolean useTextBlocksAuthor = appConfig.content.useTextBlocksAuthor;
        // The source row hides when there is no issue info and no author usable for text-block
        // bylines. Otherwise it shows when the heading is non-empty or the mode is not PelriDor.
        if ((article.issueInfo == null) && (!useTextBlocksAuthor || article.author == null)) {
            postSource.setVisibility(View.GONE);
        } else if (hasTranslatedSource() || mode != ArticleHtmlController.ViewMode.PelriDor) {
            if (postSource != null) {
                postSource.setVisibility(View.VISIBLE);
            }
            if (postSourceByline != null) {
                if (hasTranslatedSource()) {
                    // With a heading, the byline reads "heading · date", joined by a middle dot.
                    postSourceByline.setText(article.getHeading().text + " \u00b7 " + getDate());
                    ViewDecorator.decorate(postSourceByline);
                } else {
                    postSourceByline.setText(getDate());
                }
            }

            // Issue art is drawn only when the title view is already visible and the article is
            // not premium-only.
            if (!isPremiumOnly() && postIssueTitle != null && postIssueTitle.getVisibility() == View.VISIBLE) {
                postIssueTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                postIssueTitle.setText(article.issueInfo != null ? article.issueInfo.getTitle() : article.author.getCreatorName());
                IssueInfo issueInfo;
                // An issue comes with art unless the logo rule of isTranslatedOriginal applies. A
                // downloaded thumbnail is decoded from disk, and a decoding failure is swallowed,
                // which leaves the text title. Otherwise a 24 dp cover is fetched and passed to
                // ArticleImageTarget.
                if (!isTranslatedOriginal() && (issueInfo = article.issueInfo) != null) {
                    if (issueInfo.getLibraryItem() != null
                            && article.issueInfo.getLibraryItem().getThumbnailDir().exists()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(article.issueInfo.getLibraryItem().getThumbnailDir().getAbsolutePath());
                            Drawable d = new BitmapDrawable(toolbarTitle.getResources(), bitmap);
                            postIssueTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
                            postIssueTitle.setText(null);
                            setSourceTitleMargin(0);
                        } catch (Throwable ignore) {}
                    } else if (article.issueInfo.hasCover()) {
                        int cover_size = UiUtils.dpToPx(24);
                        String url = article.issueInfo.getCoverUrl(cover_size);
                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(toolbarTitle.getContext())
                                .asBitmap()
                                .load(url);
                        request
                                .into(new ArticleImageTarget(this));
                    }
                } else {
                    // mutate() gives this copy its own state, so tinting it with colorPrimary does
                    // not tint the shared logo drawable used elsewhere.
                    Drawable drawable = getResources().getDrawable(com.evsanor.dravino.android.china.R.drawable.logo_toolbar).mutate();
                    TypedValue typedValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(com.facebook.R.attr.colorPrimary, typedValue, true);
                    drawable.setTint(typedValue.data);
                    postIssueTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    postIssueTitle.setText(null);
                    setSourceTitleMargin(0);
                }
            }
        } else {
            postSource.setVisibility(View.GONE);
        }
        if (tagsPanel != null) {
            // The panel hides when there are no tags. Its listener is set again on each bind.
            int visible = article.tags.size() == 0 ? View.GONE : View.VISIBLE;
            tagsPanel.setClickable(true);
            tagsPanel.setListener(new ArticleDetailsCallbacks(this, 4));
            tagsPanel.setTags(article.tags);
            tagsPanel.setVisibility(visible);
        }

        if (article.teaser != null && !TextUtils.isEmpty(article.teaser.text)) {
            copyright.setText(article.teaser.text);
            copyright.setVisibility(View.VISIBLE);
            ViewDecorator.decorate(copyright);
        } else {
            copyright.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the body inside text. When a sign-in or paywall applies, only the first body line
     * is drawn, which requires at least one line. Otherwise it draws all lines, with inline images
     * spread between them, an inline ad at its configured position and the trailing
     * article.images.
     */
    public void populateContent() {
        int maxWidth = Math.min(MAX_CONTENT_WIDTH, getImageMaxWidth());

        try {
            text.removeAllViews();
            List<RichText> blocks;
            final boolean hasPaywall = needsSignIn() || isFullArticleBlocked();
            if (hasPaywall) {
                blocks = article.getBodyLines().subList(0, 1);
            } else {
                blocks = article.getBodyLines();
            }
            // Runs selectImage on the hero so it is taken out of currentImages and not drawn again
            // inline or in the strip.
            if (this.currentImage != null) {
                selectImage(this.currentImage);
            }

            articleImageViews = new ArrayList<>();

            // Inline images are chosen once per article, and only for readable, non-premium text.
            // An image qualifies when its height at maxWidth is under 90 % of the window height
            // and its height is over a quarter of its width. For example, 800x600 at 1080 wide is
            // 810 tall and qualifies, while 2000x400 fails the quarter rule. Choosing stops at
            // blocks minus one, so there is at most one image per gap.
            if (smallImages == null && !article.premium && !hasPaywall) {
                smallImages = new ArrayList<>(currentImages.size());
                int maxHeight = getImageMaxHeight();

                for (Article2 image : currentImages) {
                    int height = image.rect.height;
                    int width = image.rect.width;
                    if (maxWidth * 1f / width * height < maxHeight * 0.9 && height > width * 0.25) {
                        smallImages.add(image);
                    }
                    if (smallImages.size() == blocks.size() - 1) {
                        break;
                    }
                }
                // The chosen images leave currentImages, so the image strip bound later does not
                // repeat them.
                for (Article2 image : smallImages) {
                    currentImages.remove(image);
                }
            }

            if (article.getSectionTitle() != null && !TextUtils.isEmpty(article.getSectionTitle().text)) {
                addTextBlock(article.getSectionTitle());
            }

            // Inline images are spread evenly between the text blocks
            float gap = smallImages != null && smallImages.size() > 0 ? blocks.size() * 1f / (smallImages.size() + 1) : 0;
            float contentPos = 0;
            int addedImages = 0;
            for (int i = 0; i < blocks.size(); i++) {
                final RichText t = blocks.get(i);
                // The style selects the builder: 1 is a boxed text block, 2 a heading, 3 embedded
                // HTML, and anything else flowing text with spans.
                switch (t.style) {
                    case 1:
                        addTextBlock(t);
                        break;
                    case 2:
                        addHeadingBlock(t);
                        break;
                    case 3:
                        addWebBlock(t);
                        break;
                    default:
                        addStyledTextBlock(t);
                }

                AdUnit.InlineAdUnit adUnit = AppComponent2.current().adRegistry.getAd(Placement.ARTICLE, Position.INLINE);
                // The inline position counts blocks from 1, so a position of 3 places the ad after
                // the third block. Padding of 15 dp keeps it apart from the text.
                if (adUnit != null && i == adUnit.getInlinePosition() - 1) {
                    Context context = getContext();
                    FrameLayout layout = new FrameLayout(context);
                    layout.addView(adProvider.createView(getContext(), adUnit, AdProvider.AdViewDefaults.NoOpAdSizeCallback.INSTANCE, AdProvider.AdViewDefaults.NoOpPreLoadAction.INSTANCE, AdProvider.AdViewDefaults.NoOpReadyAction.INSTANCE, AdProvider.AdViewDefaults.NoOpFailAction.INSTANCE));
                    layout.setPadding(0, UiUtils.dpToPx(15), 0, UiUtils.dpToPx(15));
                    text.addView(layout);
                }

                contentPos++;

                if (smallImages != null && smallImages.size() > 0 && gap != 0) {
                    int i_check = (int) (contentPos / gap);
                    if (i_check > addedImages && addedImages < smallImages.size()) {
                        Article2 selectedImage = smallImages.get(addedImages++);
                        ViewGroup layout = (ViewGroup) LayoutInflater.from(wrapContext(text.getContext())).inflate(com.evsanor.dravino.android.china.R.layout.article_flow_layout_text_image, text, false);
                        final ImageView image = (ImageView) layout.findViewById(com.facebook.R.id.image);
                        if (maxWidth > 0) {
                            // The inline image is sized to maxWidth with its aspect ratio kept.
                            // For example, 800x600 at 1080 wide becomes 1080x810.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, (int) (maxWidth * 1f / selectedImage.rect.width * selectedImage.rect.height));
                            image.setLayoutParams(params);
                        } else {
                            image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        layout.setOnClickListener(new ArticleActionClickListener(this, selectedImage, 1));

                        final TextView imageTitle = (TextView) layout.findViewById(com.evsanor.dravino.android.china.R.id.image_title);
                        if (imageTitle != null && selectedImage.title != null && !TextUtils.isEmpty(selectedImage.title.text)) {
                            imageTitle.setText(selectedImage.title.text);
                            imageTitle.setVisibility(View.VISIBLE);
                        }

                        if (Build.VERSION.SDK_INT >= 23 && AppComponent2.current().getAppConfig().features.disableHyphenation) {
                            imageTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
                        }

                        com.bumptech.glide.Glide.with(image).load(UiUtils.getOnlineUrl(selectedImage, maxWidth)).into(image);
                        articleImageViews.add(image);
                        text.addView(layout);
                    }
                }
            }

            // The trailing gallery draws article.images after the body, skipping the image that is
            // the source of a placeholder hero so it is not shown twice. Views are sized from the
            // image's width and height when both are positive, and fall back to match-parent by
            // wrap-content otherwise.
            galleryImageViews = new LinkedList<>();
            List<ArticleImage> images = article.images;
            if (images != null) {
                for (final ArticleImage articleImage : images) {
                    if ((this.currentImage instanceof PlaceholderArticle) && ((PlaceholderArticle) this.currentImage).source.equals(articleImage)) {
                        continue;
                    }
                    ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(com.evsanor.dravino.android.china.R.layout.article_flow_layout_text_image, text, false);
                    final ImageView f = (ImageView) layout.findViewById(com.facebook.R.id.image);
                    if (maxWidth > 0 && articleImage.height > 0 && articleImage.width > 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, (int) (maxWidth * 1f / articleImage.width * articleImage.height));
                        f.setLayoutParams(params);
                    } else {
                        f.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    galleryImageViews.add(f);
                    articleImageViews.add(f);
                    layout.setOnClickListener(new ViewActionListener(this, articleImage));

                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(getContext())
                            .asBitmap()
                            .load(articleImage.thumbnailUrl);
                    request
                            .into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                    Bitmap bitmap = (Bitmap) resource;
                                    Point displaySize = UiUtils.getDisplaySize(getContext());
                                    // The thumbnail is scaled to fit a square as large as the
                                    // image's larger side. With no stated size it uses maxWidth,
                                    // or the larger side of the display when maxWidth is also 0.
                                    int size = Math.max(articleImage.width, articleImage.height);
                                    if (size == 0) {
                                        size = Math.max(maxWidth == 0 ? displaySize.x : maxWidth, maxWidth == 0 ? displaySize.y : maxWidth);
                                    }
                                    Bitmap b = BitmapScaler.scale(bitmap, size, size);
                                    BitmapCache.store(b);
                                    f.setImageBitmap(b);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                    text.addView(layout);
                }
            }

            // The callbacks and header views are handed to the text view only after all children
            // exist.
            text.setListener(new ArticleDetailsCallbacks(this, 3));
            text.setArticleViews(title, subTitle, postSourceByline, copyright);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateTitles() {
        // A missing title gives an empty string. Both titles get the same spannable, and the label
        // is refreshed because it depends on which title is visible.
        Spannable mainTitle = buildSpannable(article.getTitle() != null ? article.getTitle().text : "");
        title.setText(mainTitle);
        titleOnImage.setText(mainTitle);
        updateSectionLabel();
    }

    /**
     * If the image is in the list, it is removed. If not and the list holds exactly one image,
     * that image is dropped. Otherwise the first entry with the same articleId, or the same
     * non-null regionId, is removed. For example, for [A, B] and an image C sharing B's region, B
     * goes. The return right after the removal keeps the for-each loop from continuing over a
     * changed list.
     */
    public final void selectImage(Article2 image) {
        if (currentImages.contains(image)) {
            currentImages.remove(image);
        } else {
            if (currentImages.size() != 1) {
                for (Article2 a2 : currentImages) {
                    if (a2.articleId != image.articleId) {
                        UUID regionId = a2.regionId;
                        if (regionId == null || !regionId.equals(image.regionId)) {
                            continue;
                        }
                    }
                    currentImages.remove(a2);
                    return;
                }
                return;
            }
            currentImages.clear();
        }
    }

    /**
     * The full binding pass for a new article. It resets per-article state, chooses the hero
     * before updateHeroImage reads it, and fills the author, votes and comments. Header, content
     * and buttons are then drawn in that order, because updateButtons reflects the same access
     * checks populateContent used.
     */
    public void bindArticle(Article article, Service service, String issueId, Article2 selectedImage,
                            ArticleHtmlController.ViewMode mode, TranslationOptions.Language language) {
        ReadingMapEntry record = new ReadingMapEntry();
        // The reading entry starts at position 0 with a span of 1 and carries the article's
        // language, issue and tracking data. flush() closes the previous article's entry before
        // this one starts timing.
        record.set(article.getSourceKey(), 0.0F, 1.0F, 1.0F, true, article.language, article.issueCid, article.trackingInfo);
        ReadingSession session = readingSession;
        session.flush();
        session.entry = record;
        session.startTimer();
        int imageMaxWidth = getImageMaxWidth();
        this.mode = mode;
        this.issueId = issueId;
        this.article = article;
        originalArticle = article;
        translationLanguage = language;
        this.service = service;
        flowScroll.scrollTo(0, 0);
        // A comments thread from the previous article is detached and released so it does not
        // appear under the new one.
        if (commentsView != null) {
            articleContent.removeView(commentsView);
            commentsView.release();
            commentsView = null;
        }
        currentImages = this.article.collectImages();
        smallImages = null;
        hasMoreContinuation = false;
        prepareImageBinding(article, selectedImage);
        updateHeroImage(imageMaxWidth);
        if (hasArticleData()) {
            if (!appConfig.content.useTextBlocksAuthor) {
                postSource.setVisibility(View.GONE);
                postAuthorView.setVisibility(View.VISIBLE);
                postAuthorView.setOnClickListener(new com.appboy.ui.widget.b_2(this, article));
                postAuthorName.setText(article.author.getCreatorName());
                postAuthorDate.setText(article.author.getMediumDate());
                postAuthorAvatar.setAvatar(article.author.getCreatorName(), article.author.getIconUrl());
                String authorId = article.author.getChannelId();
                // The author's full profile is fetched and mapped, then delivered on the main
                // thread. The observer is kept in profileDisposables so releaseResources can
                // cancel a request still in flight.
                io.reactivex.Single profileRequest = new ServiceRequest2(ServiceProvider.getCurrentService(),
                        "social/profiles/" + URLEncoder.encode(authorId) + "/full")
                        .execute().map(ResponseMappers.PROFILE).observeOn(AndroidSchedulers.mainThread());
                io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ArticleDetailsCallbacks(this, 2), Functions.ON_ERROR_MISSING);
                profileRequest.subscribe(observer);
                profileDisposables.add(observer);
                postAuthorFollow.setOnClickListener(new com.appboy.ui.widget.a_2(this, authorId));
            }
            if (appConfig.content.accessLevel != AppConfig.AccessLevel.Free) {
                voteDisposables.clear();
                getUserRepository();
                throw null;
            }
        }
        // Only the first Continuation link is used for the read-more button.
        for (Link2 link : this.article.links) {
            if (link.type == LinkType.Continuation) {
                hasMoreContinuation = true;
                paywallReadMoreButton.setText(link.title);
                paywallReadMoreButton.setOnClickListener(new com.appboy.ui.widget.a_2(this, link));
                break;
            }
        }
        // Votes need issue info and network reachability, and voting must be enabled. When
        // comments are also enabled, a thread is added to the content, but only for articles that
        // have comments.
        if (article.issueInfo == null) {
            findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view).setVisibility(View.GONE);
        } else if (CommentsFeature.isEnabled() && !reachability.isUnreachable() && appConfig.features.votingEnabled) {
            if (this.article.rowCount > 0) {
                RawCommentsThreadView view = this.commentsView = new RawCommentsThreadView(getContext(), null,
                        new CommentsThreadListener(this), service);
                articleContent.addView(view);
                this.commentsView.bind(service, article, null);
            }
            findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view).setVisibility(View.VISIBLE);
            initVoteController();
        } else if (!reachability.isUnreachable() && appConfig.features.votingEnabled) {
            findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view).setVisibility(View.VISIBLE);
            initVoteController();
        } else {
            findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view).setVisibility(View.GONE);
        }
        flowScroll.requestLayout();
        updateHeader();
        populateContent();
        updateButtons();
        TranslationOptions.Language autoLanguage = AppComponent2.current().adProvider.translator
                .findLanguage(article.language, TranslationFlowType.ARTICLE_DETAILS);
        // An explicitly chosen language comes first. An automatic language applies only in
        // TextView mode. Otherwise readable articles get their image strip, unless the text is
        // blocked, and are marked read, while premium or sign-in articles are fetched again in
        // full.
        if (language != null) {
            onTranslationSelected(language);
        } else if (autoLanguage != null && mode == ArticleHtmlController.ViewMode.TextView) {
            onTranslationSelected(autoLanguage);
        } else if (!article.premium && !needsSignIn()) {
            if (!isFullArticleBlocked()) {
                articleImages.bind(currentImages, currentImage, odyssey, imageMaxWidth);
            }
            AppComponent2.current().getReadingHistory().markAsRead(article)
                    .subscribe(new ArticleHandler(article, 1), app.common.CallbackDispatcher.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            loadFullArticle(false);
        }
        // The width is capped at MAX_CONTENT_WIDTH, as in the body. Taps open the story through
        // the host, with zero sizes and no shared image.
        relatedStories.bindStories(article.relatedArticles, Math.min(imageMaxWidth, MAX_CONTENT_WIDTH), new RelatedStoriesView.StoryClickListener() {
            @Override
            public void onStoryClick(Article story) {
                ArticleDetailsView.this.flowContainer.openArticle(story, 0, 0, null, false);
            }

            @Override
            public void onStoryMenuClick(Article story, View contextMenu) {
                ArticleDetailsView.this.flowContainer.onArticleOptions(story);
            }
        });
        // && binds tighter than ||, so the stats row shows when there are comments with comments
        // enabled, or more articles with showMoreArticles set. Each half then hides its own part
        // and the separator when it does not apply.
        if (appConfig.features.commentsEnabled && this.article.rowCount != 0
                || appConfig.content.showMoreArticles && this.article.moreArticlesCount != 0) {
            statsLayout.setVisibility(View.VISIBLE);
            statsCommentsVertical.setVisibility(View.VISIBLE);
            statsMoreLayout.setVisibility(View.VISIBLE);
            statsMoreText.setVisibility(View.VISIBLE);
            statsCommentsLayout.setVisibility(View.VISIBLE);
            if (this.article.moreArticlesCount > 0 && appConfig.content.showMoreArticles) {
                statsMoreText.setText(getResources()
                        .getString(com.evsanor.dravino.android.china.R.string.more_articles,
                                Integer.valueOf(this.article.moreArticlesCount)));
                statsMoreLayout.setOnClickListener(new ArticleDetailsClickListener(this, 6));
            } else {
                statsMoreText.setVisibility(View.GONE);
                statsMoreLayout.setVisibility(View.GONE);
                statsCommentsVertical.setVisibility(View.GONE);
            }
            int commentsCount = this.article.rowCount;
            if (commentsCount > 0 && appConfig.features.commentsEnabled) {
                statsCommentsText.setText(String.valueOf(commentsCount));
                statsCommentsLayout.setOnClickListener(new ArticleDetailsClickListener(this, 5));
            } else {
                statsCommentsLayout.setVisibility(View.GONE);
                statsCommentsVertical.setVisibility(View.GONE);
            }
        } else {
            statsLayout.setVisibility(View.GONE);
        }
        // The badge starts Idle for each article. Only TextView mode makes it a clickable
        // automatic-translation badge.
        setTranslationBadge(new Resource.Idle<>());
        if (getMode() == ArticleHtmlController.ViewMode.TextView) {
            translationBadge.setMode(TranslationBadgeView.Mode.AUTO_TRANSLATION);
            translationBadge.setOnClickListener(new ArticleDetailsClickListener(this, 7));
        } else {
            translationBadge.setMode(TranslationBadgeView.Mode.DEFAULT);
        }
    }

    /**
     * The article is reassigned before collectImages runs, so the images come from the original.
     * The hero returns to defaultImage and the language to null before the view is redrawn, and
     * onOriginalRestored runs last as a hook.
     */
    public void restoreOriginalArticle() {
        translationDisclaimer.setVisibility(View.GONE);
        currentImages = (article = originalArticle).collectImages();
        smallImages = null;
        currentImage = defaultImage;
        translationLanguage = null;
        updateHeroImage(getImageMaxWidth());
        updateHeader();
        populateContent();
        onOriginalRestored();
    }

    /**
     * A translation came in: it is shown in place of the original, under the disclaimer, and kept
     * as loaded for (article, language) so choosing the language again shows it at once.
     */
    public void showTranslation(Article translated, TranslationOptions.Language language) {
        Resource<Boolean> loaded = new Resource.Success<>(Boolean.TRUE);
        // The key is built before article is swapped for the translation, so it names the article
        // that was showing when the translation arrived. currentImage is left as it was, so the
        // hero image does not change.
        translationStates.put(new kotlin.Pair<>(article.getTitleOrName(), language.code), loaded);
        translationLanguage = language;
        article = translated;
        translationDisclaimer.setVisibility(View.VISIBLE);
        currentImages = translated.collectImages();
        smallImages = null;
        updateHeroImage(getImageMaxWidth());
        updateHeader();
        populateContent();
        flowContainer.onTranslationStateChanged(loaded, article);
    }

    /**
     * True when payment is enabled, the config uses the app logo, and the mode is not PelriDor.
     * updateHeader then shows the logo instead of issue art.
     */
    public final boolean isTranslatedOriginal() {
        return isFeatureEnabled() && isSectionFlag() && mode != ArticleHtmlController.ViewMode.PelriDor;
    }

    /**
     * Premium-only means payment is enabled, the app logo is not used, and there is article data.
     * updateHeader then skips issue art, and updateToolbarTitle may show the author's name.
     */
    public final boolean isPremiumOnly() {
        return isFeatureEnabled() && !isSectionFlag() && hasArticleData();
    }

    /**
     * Blocked with data: loading shows only the spinner, an error shows only try-again, idle shows
     * nothing and success shows the paywall message. Blocked without data shows the message. When
     * not blocked, the spinner shows while commentsRequested is set, a flag loadFullArticle sets.
     * The sign-in button depends only on needsSignIn.
     */
    public final void updateButtons() {
        boolean signIn = needsSignIn();
        boolean blocked = isFullArticleBlocked();
        boolean loadingFullArticle = !blocked && !signIn && commentsRequested;

        paywallSignInButton.setVisibility(signIn ? View.VISIBLE : View.GONE);

        boolean showMessage = true;
        boolean showProgress;
        boolean showTryAgain;
        if (blocked) {
            if (hasArticleData()) {
                if (BundleUtils.isLoading(eligibility)) {
                    showProgress = true;
                    showMessage = false;
                    showTryAgain = false;
                } else if (!BundleUtils.isSuccess(eligibility)) {
                    showProgress = false;
                    showMessage = false;
                    showTryAgain = BundleUtils.isError(eligibility);
                } else {
                    showProgress = false;
                    showTryAgain = false;
                }
            } else {
                showProgress = false;
                showTryAgain = false;
            }
        } else {
            showProgress = loadingFullArticle;
            showMessage = false;
            showTryAgain = false;
        }

        paywallMessage.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        paywallTryAgainButton.setVisibility(showTryAgain ? View.VISIBLE : View.GONE);
        // Read more appears only for articles with a continuation link, and only while no other
        // paywall control or sign-in prompt is showing.
        paywallReadMoreButton.setVisibility(!hasMoreContinuation || showMessage || showProgress || showTryAgain || signIn
                ? View.GONE : View.VISIBLE);
    }

    public final void updateImageCaption(Article2 currentImage) {
        TextView caption = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.image_caption);

        if (caption != null) {
            // The caption hides when there is no image, the image has no URL, or its title is
            // missing or blank. Some layouts have no caption view.
            boolean hideCaption = currentImage == null || currentImage.getUrl() == null;
            if (!hideCaption && currentImage.title != null && !currentImage.title.isBlank()) {
                caption.setText(currentImage.title.text);
                caption.setVisibility(View.VISIBLE);
            } else {
                caption.setVisibility(View.GONE);
            }
        }
    }

    public final void updateFollowButton() {
        // The follow button hides until author state has arrived, and for the user's own profile
        // or a blocked author. Following uses the plain button style, and not yet following uses
        // the coloured borderless style.
        if (authorState != null && !authorState.isSelf && !authorState.isBlocked) {
            postAuthorFollow.setVisibility(View.VISIBLE);
            if (authorState.isFollowing) {
                postAuthorFollow.setText(com.evsanor.dravino.android.china.R.string.following);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.facebook.R.style.TextAppearance_AppCompat_Widget_Button);
            }
            else {
                postAuthorFollow.setText(com.evsanor.dravino.android.china.R.string.follow);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.facebook.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            }
        }
        else {
            postAuthorFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the current article text style to the header views and to each direct child of
     * the body that is a TextView. Web blocks get a default font size of the text scale plus 16,
     * so a scale of 2 gives 18. Children wrapped in layouts, such as image rows, are not touched.
     */
    public void updateTypefaces() {
        ArticleTextStyler.INSTANCE.overrideArticleTextAppearance(title, subTitle, null, null);

        ArticleTextStyler.INSTANCE.applyHeading(titleOnImage);

        ArticleTextStyler.INSTANCE.applyBody(copyright);
        ArticleTextStyler.INSTANCE.applyBody(postAuthorName);
        ArticleTextStyler.INSTANCE.applyBody(postAuthorDate);
        if (postSourceByline != null) {
            ArticleTextStyler.INSTANCE.applyBody(postSourceByline);
        }

        for (int i = 0; i < text.getChildCount(); i++) {
            View v = text.getChildAt(i);

            if (v instanceof TextView) {
                ArticleTextStyler.INSTANCE.overrideArticleTextAppearance(null, null, null, (TextView) v);
            } else if (v instanceof WebView) {
                ((WebView) v).getSettings().setDefaultFontSize(AppComponent2.current().getBooksProvider()
                        .getTextViewScale() + 16);
            }
        }
    }

    /**
     * A downloaded issue thumbnail wins when icons are wanted, and ends the method after it is
     * set. Otherwise a 24 dp issue preview is loaded remotely, the logo is shown under the
     * isTranslatedOriginal rule, or the toolbar shows text. The text is the issue title, then the
     * article title, then the creator name for premium-only articles.
     */
    public void updateToolbarTitle(boolean showIcon) {
        String text = null;
        String imageUrl = null;
        if (article != null && article.issueInfo != null) {
            if (article.issueInfo.getLibraryItem() != null && article.issueInfo.getLibraryItem().getThumbnailDir().exists()) {
                if (showIcon) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(article.issueInfo.getLibraryItem().getThumbnailDir().getAbsolutePath());
                        Drawable d = new BitmapDrawable(toolbarTitle.getResources(), bitmap);
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                        toolbarTitle.setText("");
                        return;
                    } catch (Throwable ignore) {}
                }
            } else if (article.issueInfo.hasPreview()) {
                int cover_size = UiUtils.dpToPx(24);
                imageUrl = article.issueInfo.getPreviewUrl(cover_size);
            }

            if (article.issueInfo.getTitle() != null) {
                text = article.issueInfo.getTitle();
            } else if (article.getTitle() != null) {
                text = article.getTitle().text;
            }
        } else if (article != null && article.getTitle() != null) {
            text = article.getTitle().text;
        } else if (article != null && isPremiumOnly()) {
            text = article.author.getCreatorName();
        }

        if (imageUrl != null && showIcon) {
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(toolbarTitle.getContext())
                    .asBitmap()
                    .load(imageUrl);
            // When the preview arrives, it replaces the toolbar text as the left drawable.
            request.into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    Drawable drawable = new BitmapDrawable(toolbarTitle.getResources(), bitmap);
                    toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    toolbarTitle.setText("");
                }
            });
        } else if (isTranslatedOriginal() && showIcon) {
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(toolbarTitle.getContext())
                    .asDrawable()
                    .load(com.evsanor.dravino.android.china.R.drawable.logo_toolbar)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(UiUtils.getDisplaySize(toolbarTitle.getContext()).x, UiUtils.dpToPx(24)))
                    .lock();
            request
                    .into(new ArticleDrawableTarget(this));
        } else {
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toolbarTitle.setText(text);
        }
    }

    /**
     * Resets the hero overlay: the scrim is applied, the toolbar tint hidden, the title shown and
     * the on-image title hidden. A label is built only in newspaper mode or when categories are
     * shown. It is the feed section title, else the explicit hashtag, else the first category in
     * the set's iteration order.
     */
    public void updateSectionLabel() {
        setImageTint(SCRIM_DRAWABLE);

        imageToolbarTint.setVisibility(View.GONE);

        title.setVisibility(View.VISIBLE);
        titleOnImage.setVisibility(View.GONE);

        String label = null;
        if (newspaperMode || appConfig.content.showCategories) {
            if (this.article.feedSection != null) {
                label = this.article.feedSection.title;
                FeedSectionBinder.Binder.bind(this.article.feedSection.id, getContext());
            } else if (explicitHashtag != null) {
                label = explicitHashtag;
                getResources().getColor(com.evsanor.dravino.android.china.R.color.dravino_main_green);
            } else {
                Set<String> categories = this.article.categories;
                if (categories != null && !categories.isEmpty()) {
                    label = (String) article.categories.toArray()[0];
                    getResources().getColor(com.evsanor.dravino.android.china.R.color.dravino_main_green);
                }
            }
        }

        if (label != null) {
            // The "#" prefix comes from config. Each hashtag copies its title's visibility, so
            // here the toolbar label shows and the on-image label stays hidden.
            label = String.format("%s%s", appConfig.content.hashtagPrefix ? "#" : "", label);
            hashtagToolbar.setText(label);
            hashtagOnImage.setText(label);
            hashtagToolbar.setVisibility(title.getVisibility());
            hashtagOnImage.setVisibility(titleOnImage.getVisibility());
        } else {
            hashtagToolbar.setVisibility(View.GONE);
            hashtagOnImage.setVisibility(View.GONE);
        }

        // The parent must be a FrameLayout. Its layout params are set to fill in both directions.
        ViewGroup.LayoutParams params = ((FrameLayout) getParent()).getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * With no selected image, ArticleLayoutManager picks the hero from the screen area below the
     * status bar. Example: a 1080x2400 screen with an 80 px status bar gives a 1080x2320 area. The
     * pick is stored in target.lead and becomes both currentImage and defaultImage.
     */
    public final void prepareImageBinding(Article target, Article2 selected) {
        if (selected == null) { // Without a selected image, pick one from the article layout
            Context ctx = getContext();
            Point displaySize = UiUtils.getDisplaySize(ctx);
            // The compound assignment also lowers displaySize.y, so the Point and height both hold
            // the height below the status bar.
            int height = displaySize.y -= UiUtils.getStatusBarHeight(ctx);
            target.lead = new ArticleLayoutManager(ctx, displaySize.x, height).selectHeroImage(target);
        }
        if (selected != null) {
            currentImage = selected;
            defaultImage = selected;
        } else {
            defaultImage = currentImage = target.lead;
        }
    }

    @Override
    public void onTranslationSelected(TranslationOptions.Language language) {
        // Choosing the original's own language, for a non-premium original, just restores it and
        // reports Idle. No request is made.
        if (originalArticle != null && !originalArticle.premium && originalArticle.language.equals(language.code)) {
            restoreOriginalArticle();
            flowContainer.onTranslationStateChanged(new Resource.Idle<>(), article);
            return;
        }

        Resource<Boolean> loadState = translationStates.get(new kotlin.Pair<>(article.getTitleOrName(), language.code));
        // showTranslation stores only Success(true), so a hit is reported as loaded. Anything else
        // is reported as a pending empty result while the request runs.
        if (loadState != null && loadState.getData().booleanValue()) {
            flowContainer.onTranslationStateChanged(loadState, article);
        } else {
            flowContainer.onTranslationStateChanged(new Resource.LoadResultEmpty<>(null, false, 3), article);
        }

        translationLanguage = language;

        // Clearing first cancels a previous language's request, so a late reply cannot overwrite
        // the newer choice.
        translationDisposables.clear();
        String articleKey = String.valueOf(article.getTitleOrName());
        String iso = language.code;

        // Reuse a cached translation of this article when there is one
        io.reactivex.Single request = null;
        // A cached translation counts only when both the language code and the article key match.
        // It is then emitted at once without a network call.
        for (Object entry : ArticleFetchTask.translatedCache) {
            ArticleFetchTask.CachedTranslation cached = (ArticleFetchTask.CachedTranslation) entry;
            if (cached.language.equals(iso) && cached.article.getTitleOrName().equals(articleKey)) {
                request = io.reactivex.Single.just(cached.article);
                break;
            }
        }
        if (request == null) {
            // Otherwise the article is fetched again by key with the lng parameter, which is empty
            // when there is no code. The response is parsed on the computation scheduler, away
            // from the main thread.
            ServiceRequest2 serviceRequest = new ServiceRequest2(service, "articles/GetArticle");
            serviceRequest.uriBuilder.appendQueryParameter("key", articleKey);
            serviceRequest.uriBuilder.appendQueryParameter("options", "1");
            serviceRequest.uriBuilder.appendQueryParameter("lng", iso == null ? "" : iso);
            serviceRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
            request = serviceRequest.execute().observeOn(Schedulers.computation()).map(app.service.rx.ResponseMapper.articleParser).doOnSuccess(new com.appboy.a_2(iso, 1));
        }

        // Results are moved to the main thread. Success goes to DispatchingCallback and errors to
        // UiEventHandler, both given the requested language.
        translationDisposables.add(
                request
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchingCallback(this, language), new UiEventHandler(this, language))
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture listener sees every event before normal dispatch, including ones a child
        // later consumes. The return value is still super's.
        gestureListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A popup uses its fixed width dimension. The full-screen layout uses the whole display width.
     */
    public int getImageMaxWidth() {
        if (isPopupLayout()) {
            return (int) getContext().getResources().getDimension(com.evsanor.dravino.android.china.R.dimen.article_popup_width);
        }
        return UiUtils.getDisplaySize(getContext()).x;
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    /**
     * Uses the height of the scroll view's first child, for example 5400 px, as the largest scroll
     * position for reading progress. Before that child is laid out, its height is 0 and
     * fallbackScrollHeight is returned. flowScroll must be a ViewGroup.
     */
    public int getReadingMapMaxScroll() {
        int fallback = fallbackScrollHeight;
        ViewGroup container = (ViewGroup) flowScroll;
        View child = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        return child != null && child.getHeight() > 0 ? child.getHeight() : fallback;
    }

    @Override
    public String getTranslatedLanguageIso() {
        // Null while the original is shown, because restoreOriginalArticle clears
        // translationLanguage.
        TranslationOptions.Language language = translationLanguage;
        return language != null ? language.code : null;
    }

    public AlertDialogFactory getUserNotification() {
        return userNotification;
    }

    /**
     * Style-1 blocks are boxed: 16 sp plus the service offset, Merriweather unless the system font
     * is configured, 1.2 line spacing, and the annotation background. They have 16 dp side and
     * bottom margins and 16 dp of left padding inside the box.
     */
    public final void addTextBlock(final RichText t) {
        TextView blockTextView = new TextView(text.getContext(), null,
                0, com.evsanor.dravino.android.china.R.style.TextAppearanceAppCompatBody1);
        int fontBaseSize = 16;
        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(fontBaseSize));

        if (!AppComponent2.current().getAppConfig().fonts.useSystemFont) {
            blockTextView.setTypeface(ResourcesCompat.getFont(blockTextView.getContext(), com.evsanor.dravino.android.china.R.font.merriweather));
        }

        blockTextView.setLineSpacing(0.0f, 1.2f);

        Spannable sp = buildSpannable(t.text);
        blockTextView.setText(sp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int quoteMargin = UiUtils.dpToPx(16);
        lp.setMargins(quoteMargin, 0, quoteMargin, quoteMargin);
        blockTextView.setLayoutParams(lp);
        blockTextView.setBackgroundResource(com.evsanor.dravino.android.china.R.drawable.annotation_background);
        int leftPadding = UiUtils.dpToPx(16);
        blockTextView.setPadding(leftPadding, 0, 0, 0);
        text.addView(blockTextView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void addWebBlock(final RichText t) {
        // Only the first HTML markup is used. Without one, the WebView is never added and the
        // block draws nothing.
        WebView view = new WebView(text.getContext());
        RichText.Markup containsHtml = null;
        for (RichText.Markup m : t.markups) {
            if (m.formatting == RichText.Formatting.HTML) {
                containsHtml = m;
                break;
            }
        }
        if (containsHtml == null) {
            return;
        }
        final String html = "<html><body>" + containsHtml.html + "</body></html>";
        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        // The asset base URL makes relative references resolve against the app's bundled assets.
        view.loadDataWithBaseURL("file:///android_asset/", html, mimeType, encoding, null);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                getPageNavigator(ArticleDetailsView.this).openCustomTab(Navigator2.getActivity(ArticleDetailsView.this.getContext()), request.getUrl().toString());
                return true;
            }
        });
        view.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = view.getSettings();
        // File and content access are off while script and DOM storage are on. The font size uses
        // the same scale-plus-16 rule as updateTypefaces.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(AppComponent2.current().getBooksProvider().getTextViewScale() + 16);
        view.setBackgroundColor(Color.TRANSPARENT);
        text.addView(view);
    }

    public final void addHeadingBlock(final RichText t) {
        TextView blockTextView = new TextView(text.getContext(), null,
                0, com.evsanor.dravino.android.china.R.style.TextAppearanceAppCompatTitle);

        // Headings are bold at the text scale plus 22 sp, so a scale of 2 gives 24 sp.
        int fontSizeOffset = AppComponent2.current().getBooksProvider().getTextViewScale();
        blockTextView.setTypeface(null, Typeface.BOLD);
        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (fontSizeOffset + 22));
        blockTextView.setLineSpacing(0.0f, 1.2f);

        Spannable sp = buildSpannable(t.text);
        blockTextView.setText(sp);

        int padding = UiUtils.dpToPx(16);
        blockTextView.setPadding(padding, 20, padding, padding);
        text.addView(blockTextView);
    }

    /**
     * Default blocks carry inline formatting: bold, italic and link markups become spans over
     * their start-to-end range, and other formatting is ignored. LinkMovementMethod makes the
     * URLSpans respond to taps. Line spacing is 1.3, a little looser than the boxed blocks.
     */
    public final void addStyledTextBlock(final RichText t) {
        TextView blockTextView = new TextView(wrapContext(text.getContext()), null, 0);

        if (Build.VERSION.SDK_INT >= 23 && AppComponent2.current().getAppConfig().features.disableHyphenation) {
            blockTextView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }

        int fontBaseSize = 16;
        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(fontBaseSize));

        if (!AppComponent2.current().getAppConfig().fonts.useSystemFont) {
            blockTextView.setTypeface(ResourcesCompat.getFont(blockTextView.getContext(),
                    com.evsanor.dravino.android.china.R.font.merriweather));
        }

        blockTextView.setLineSpacing(0.0f, 1.3f);

        Spannable sp = buildSpannable(t.text);

        for (RichText.Markup m : t.markups) {
            switch (m.formatting) {
                case BOLD:
                    sp.setSpan(new StyleSpan(Typeface.BOLD), m.start, m.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case ITALIC:
                    sp.setSpan(new StyleSpan(Typeface.ITALIC), m.start, m.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case LINK:
                    sp.setSpan(new URLSpan(m.href), m.start, m.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
            }
        }
        blockTextView.setText(sp);
        ViewDecorator.decorate(blockTextView);

        blockTextView.setMovementMethod(LinkMovementMethod.getInstance());

        int padding = UiUtils.dpToPx(16);
        blockTextView.setPadding(padding, 0, padding, padding);
        text.addView(blockTextView);
    }

    public final Spannable buildSpannable(String value) {
        // Reads the current article, so a translation's suffix and keywords are used while it is
        // shown. A missing suffix becomes an empty string.
        return TextFormatter.INSTANCE.format(text.getContext(), value, article.suffix != null ? article.suffix : "", article.keywords, 0);
    }

    public final void initVoteController() {
        // The old controller's subscriptions are disposed before it is replaced, so rebinding does
        // not leave vote updates running for a previous article.
        if (voteController != null) {
            voteController.disposables.dispose();
        }
        voteController = new VotesController(article, findViewById(com.evsanor.dravino.android.china.R.id.vote_root_view),
                new io.reactivex.disposables.CompositeDisposable(), false);
    }

    /**
     * Ends everything the view started: all four subscription groups, vote and comments work, the
     * reading entry, image-strip loads, gallery image requests and any running issue order.
     */
    public void releaseResources() {
        loadDisposables.clear();
        translationDisposables.clear();
        profileDisposables.clear();
        voteDisposables.clear();
        if (voteController != null) {
            voteController.disposables.dispose();
        }
        if (commentsView != null) {
            commentsView.release();
        }
        readingSession.flush();
        articleImages.disposables.clear();
        if (galleryImageViews != null) {
            for (ImageView view : galleryImageViews) {
                ImageLoader.clear(getContext(), view);
            }
        }
        if (issueOrderHelper != null) {
            issueOrderHelper.cancelOrder();
        }
    }

    /**
     * Kept separately so detaching can take the style subscription back out of profileDisposables.
     * RxJava's CompositeDisposable.remove disposes what it removes, so repeated attach and detach
     * do not pile up subscriptions.
     */
    private io.reactivex.disposables.Disposable styleDisposable;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        io.reactivex.Observable styleEvents = EventBus.instance.ofType(ArticleTextStyler.StyleChangedEvent.class).observeOn(AndroidSchedulers.mainThread());
        styleDisposable = styleEvents.subscribe(new ObserverForwarder(styleChanges, 2));
        profileDisposables.add(styleDisposable);
    }

    @Override
    public void onDetachedFromWindow() {
        if (styleDisposable != null) {
            profileDisposables.remove(styleDisposable);
            styleDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        // A new touch clears any text selection. Interception is left to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            text.clearSelection();
        }
        return super.onInterceptTouchEvent(event);
    }

    public void closeArticle() {
        // Does nothing until a FlowContainer is set.
        if (flowContainer != null) {
            flowContainer.onClose();
        }
    }

    /**
     * After a purchase the full text is loaded again, now that the issue is owned. False only
     * refreshes the paywall controls.
     */
    public void setUnlocked(boolean unlocked) {
        if (unlocked) {
            loadFullArticle(true);
        } else {
            updateButtons();
        }
    }

    /**
     * commentsRequested is set and the buttons refreshed first, so the spinner shows during the
     * fetch. Clearing loadDisposables cancels an earlier fetch. The reply comes back on the main
     * thread to the reload consumer with the refresh flag, and errors go to the callback.
     */
    public void loadFullArticle(boolean refresh) {
        commentsRequested = true;
        updateButtons();
        loadDisposables.clear();
        loadDisposables.add(ArticleFetchTask.fetchArticle(service, String.valueOf(article.getTitleOrName()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleReloadConsumer(this, refresh), new ArticleDetailsCallbacks(this, 1)));
    }

    public Context wrapContext(Context context) {
        // Returns a new wrapper on each call, so callers get a fresh themed context.
        return new androidx.appcompat.view.ContextThemeWrapper(context, com.evsanor.dravino.android.china.R.style.Theme_Dravino_Light);
    }

    public final boolean hasActiveSubscription() {
        // False until eligibility carries data, so loading or failed checks never count as
        // subscribed.
        if (eligibility.getData() == null) {
            return false;
        }
        return eligibility.getData().subscriptionState.isSubscriptionActive();
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
    }

    public void setListener(FlowContainer listener) {
        flowContainer = listener;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    public void setTranslationBadge(Resource<Boolean> state) {
        translationBadge.setTranslationState(state);
    }

    public void setupCoordinator(Toolbar toolbar) {
        // Building the tinter already applies the first tint for the current scroll position. It
        // is told whether the hero has a size rect. Only the plain parallax scroll view gets a
        // listener that drives it further, and the over-scroll view's listener does nothing.
        ToolbarTinter tinter = new ToolbarTinterImpl(toolbar, currentImage != null && currentImage.rect != null,
                flowScroll.getScrollY(), new LinkedList<View>() {}) {};

        if (flowScroll instanceof ParallaxOverScrollView) {
            final ParallaxOverScrollView fs = (ParallaxOverScrollView) this.flowScroll;
            fs.setListener(new ScrollHandler(this) {
                // The over-scroll layout keeps its toolbar as it is while scrolling.
                @Override
                public void onScrollFinished(int scrollY) {
                }

                @Override
                public void onOverScrolled(float offset) {
                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                }
            });
        }
        else if (flowScroll instanceof ParallaxScrollView) {
            final ParallaxScrollView fs = (ParallaxScrollView) this.flowScroll;
            fs.setListener(new CallbackDispatcher(this, fs, tinter));
        }
    }

    public final boolean hasTranslatedSource() {
        // True when the article has a non-empty heading. updateHeader then shows the source row
        // even in PelriDor mode and puts the heading in the byline.
        return article.getHeading() != null && !TextUtils.isEmpty(article.getHeading().text);
    }

    /**
     * A product matches when one of its bundle items has a cid in the eligibility's ids. A product
     * with no items matches when the eligibility bundles cover those ids. The first matching
     * product with Active status returns true. For example, an expired product whose item matches
     * is skipped.
     */
    public final boolean hasActiveBundle() {
        if (eligibility.getData() == null) {
            return false;
        }
        List<UserBundleProduct> products = eligibility.getData().products;
        List<String> cids = eligibility.getData().details.cids;
        List<Bundle> bundles = eligibility.getData().bundles;
        for (UserBundleProduct product : products) {
            boolean matches = false;
            if (!product.bundleItems.isEmpty()) {
                for (CatalogItem item : product.bundleItems) {
                    if (cids.contains(item.cid)) {
                        matches = true;
                        break;
                    }
                }
            } else {
                matches = bundles != null && UiUtils.containsBundleForCids(bundles, cids, false);
            }
            if (matches && product.status == BundleStatus.Active) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the eligibility's bundles contain one for the article's content ids, whatever the
     * user owns.
     */
    public final boolean isBundleIncluded() {
        if (eligibility.getData() == null) {
            return false;
        }
        return UiUtils.containsBundleForCids(eligibility.getData().bundles,
                eligibility.getData().details.cids, false);
    }

    public final boolean checkBundleRepository() {
        if (isFeatureEnabled() && !isSectionFlag()) {
            getBundleRepository();
        }
        return false;
    }

    public boolean isPopupLayout() {
        // Needs flowScroll to be assigned, which the constructor does before its first call.
        return flowScroll instanceof ParallaxScrollView && AppComponent2.current().getAppConfig().ui.popupArticles;
    }

    /**
     * No prompt is ever needed in PelriDor mode, while the service is offline, or without article
     * data. Otherwise a prompt is needed for a device account under RequiresLogin, or for a
     * subscription-only config without an active subscription.
     */
    public final boolean needsSignIn() {
        // The device-account test is evaluated before the mode and offline checks, so service must
        // be set even when the result ends up false.
        boolean signInRequired = appConfig.content.accessLevel == AppConfig.AccessLevel.RequiresLogin && service.isDeviceAccount();
        boolean subscriptionRequired = appConfig.content.subscriptionOnly && !hasActiveSubscription();
        boolean signInConfiguration = mode != ArticleHtmlController.ViewMode.PelriDor && hasArticleData() && !service.offline && (signInRequired || subscriptionRequired);
        return signInConfiguration;
    }

    public final boolean hasArticleData() {
        // Every access predicate starts from this. An article with no author counts as having no
        // data.
        return article != null && article.author != null;
    }

    /**
     * The scrim over the hero image is kept only while the toolbar is clear.
     */
    public void onToolbarTintChanged(boolean tinted) {
        imageToolbarTint.setVisibility(tinted ? View.GONE : View.VISIBLE);
    }

    /**
     * The over-scroll layout's listener; the over-scroll states reach the view through it.
     */
    public static class ScrollHandler implements ParallaxOverScrollView.ScrollListener {

        public final ArticleDetailsView view;

        public ScrollHandler(ArticleDetailsView view) {
            this.view = view;
        }

        @Override
        public void onScrollFinished(int scrollY) {
        }

        @Override
        public void onOverScrolled(float offset) {
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }
    }

    /**
     * An inner class, so it can reach the outer view. Its constructor tints the toolbar for the
     * starting scroll position at once. applyColors stores the new colours and reapplies them in
     * the tinted state.
     */
    public class ToolbarTinterImpl extends ArticleToolbarTinter {

        public final ArticleDetailsView articleDetailsView;

        public ToolbarTinterImpl(Toolbar toolbar, boolean hasImage, int scrollY, List<View> views) {
            super(toolbar, hasImage, scrollY, views);
            articleDetailsView = ArticleDetailsView.this;
            applyTint(startsTinted(scrollY));
        }

        @Override
        public void applyColors(int primary, int secondary) {
            primaryColor = primary;
            tintColor = secondary;
            applyTint(true);
        }
    }

    /**
     * Empty hooks for subclasses. restoreOriginalArticle calls onOriginalRestored after redrawing.
     */
    public void onOriginalRestored() {}

    public void onArticleReloaded() {}

    /**
     * Read by the constructor during inflation, so overrides must return a constant.
     */
    public int getLayoutId() {
        return com.evsanor.dravino.android.china.R.layout.article_flow_layout;
    }
}
