/*
 * Binds the radio listen screen's views to values pushed by its RadioViewModel. Each instance is
 * an androidx Observer, and the value it receives is cast to whatever its branch expects:
 * RadioItem, Integer, Bitmap, Boolean, String, List, RadioTrack or ProviderArgs. Branches read and
 * replace fields on the shared RadioListenController, such as its views, viewModel, handler,
 * dotPager, issueLoader and articlePreviewImage. So one branch can rely on state another left
 * behind; for example, case 4 fills the image view that case 3 last picked. Most branches return
 * quietly when a view is missing, while a null viewModel ends in throw null.
 */
package app.radio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;

import app.article.model.Author;
import app.callbacks.CallbackDispatcher;
import app.common.IssueOrderHelper;
import app.di3.AppComponent2;
import app.radio.PagePosition;
import app.tasks2.TaskRunnable;
import app.ui.UiUtils;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.dravino.android.view.DotPager;

import app.events.ArticleTransition;
import app.radio.RadioPreviewItem;
import app.radio.RadioSection;
import app.radio.model.Article;
import app.radio.model.ProviderArgs;
import app.radio.model.RadioItem;

import nn.Intrinsics;

import ep.odyssey.Odyssey;

import transition.NoTransition;
import transition.SlideDown;
import transition.SlideLeft;
import transition.SlideRight;
import transition.SlideUp;
import transition.TransitionType;

import tracks.RadioTrack;

import viewmodel.RadioViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Observes one of the radio view model's values and updates the listen controller's views; {@code type} selects
 * which value is handled.
 */
public final class RadioObserver implements Observer {

    /**
     * Set once at construction; onChanged handles 0 to 18 explicitly, and every other value,
     * including negatives, falls through to the remaining-time branch.
     */
    public final int type;

    public final RadioListenController controller;

    public RadioObserver(RadioListenController radioListenController, int i) {
        this.type = i;
        this.controller = radioListenController;
    }

    @Override
    public final void onChanged(Object obj) {
        List<Article> articles;
        switch (this.type) {
            // Item branch: binds the preview, hides the loading indicator, then sets up gestures
            // only if a track is already present. Case 11 makes the mirror check on stateData, so
            // gestures are set up by whichever value arrives while the other is already set.
            case 0:
                RadioListenController radioListenController = this.controller;
                RadioItem radioItem = (RadioItem) obj;
                Intrinsics.e(radioListenController, "this$0");
                // Anything that is not a RadioPreviewItem, null included, is replaced by a fresh
                // RadioPreviewItem, which keeps the cast when assigning the item from failing.
                if (!(radioItem instanceof RadioPreviewItem)) {
                    radioItem = new RadioPreviewItem();
                }
                RadioPagePreview radioPagePreview = radioListenController.previewView;
                if (radioPagePreview != null) {
                    Odyssey odyssey = radioListenController.pdfRenderer;
                    MyLibraryItem myLibraryItem = radioListenController.issue;
                    Intrinsics.d(radioItem, "item");
                    // The renderer and issue are copied from the controller's fields at this
                    // moment, so later changes to those fields reach the preview only when this
                    // branch runs again.
                    radioPagePreview.pdfRenderer = odyssey;
                    radioPagePreview.issue = myLibraryItem;
                    radioPagePreview.item = (RadioPreviewItem) radioItem;
                }
                View view = radioListenController.getView();
                View findViewById = view == null ? null : view.findViewById(R.id.radio_loading);
                if (findViewById != null) {
                    // 8 is View.GONE.
                    findViewById.setVisibility(8);
                }
                RadioViewModel radioViewModel = radioListenController.viewModel;
                // A missing viewModel reaches throw null, which raises a NullPointerException;
                // every branch that reads viewModel uses the same pattern.
                if (radioViewModel == null) {
                    Intrinsics.l("viewModel");
                    throw null;
                }
                RadioTrack track = radioViewModel.trackData.getValue();
                if (track != null) {
                    radioListenController.setupGestures(track);
                    return;
                }
                return;
            // Speed branch: 50, 100 and 150 map to the 0.5x, 1.0x and 1.5x icons. Null or any
            // other value, such as 75 or 200, shows the 2.0x icon.
            case 1:
                RadioListenController radioListenController2 = this.controller;
                Integer num = (Integer) obj;
                Intrinsics.e(radioListenController2, "this$0");
                ImageView imageView = radioListenController2.speedControl;
                if (imageView == null) {
                    return;
                }
                imageView.setImageResource((num != null && num.intValue() == 50) ? R.drawable.ic_05x : (num != null && num.intValue() == 100) ? R.drawable.ic_10x : (num != null && num.intValue() == 150) ? R.drawable.ic_15x : R.drawable.ic_20x);
                return;
            // Section branch: shows the section header at full opacity, hands the frame to a
            // TaskRunnable posted on the controller's handler 2000 ms later, then rebuilds the dot
            // pager.
            case 2:
                RadioListenController radioListenController3 = this.controller;
                RadioSection sectionData = (RadioSection) obj;
                Intrinsics.e(radioListenController3, "this$0");
                View view2 = radioListenController3.getView();
                View findViewById2 = view2 == null ? null : view2.findViewById(R.id.section_frame);
                // Without the frame the branch stops here, so the dot pager is not rebuilt either.
                if (findViewById2 == null) {
                    return;
                }
                findViewById2.setVisibility(0);
                findViewById2.setAlpha(1.0f);
                TextView textView = (TextView) findViewById2.findViewById(R.id.section_title);
                if (textView != null) {
                    textView.setText(sectionData == null ? null : sectionData.title);
                }
                TextView textView2 = (TextView) findViewById2.findViewById(R.id.section_subtitle);
                if (textView2 != null) {
                    textView2.setText(null);
                    // The argument is the literal null, which TextUtils.isEmpty treats as empty,
                    // so the subtitle always ends up GONE (8).
                    textView2.setVisibility(!TextUtils.isEmpty(null) ? 0 : 8);
                }
                radioListenController3.handler.postDelayed(new TaskRunnable(findViewById2), 2000L);
                DotPager dotPager = radioListenController3.dotPager;
                if (dotPager == null) {
                    return;
                }
                // One dot per article; a null section or a null article list counts as 0.
                int size = (sectionData == null || (articles = sectionData.articles) == null) ? 0 : articles.size();
                RadioViewModel radioViewModel2 = radioListenController3.viewModel;
                if (radioViewModel2 == null) {
                    Intrinsics.l("viewModel");
                    throw null;
                }
                PagePosition pagePosition = radioViewModel2.pagePosition;
                // Without a page position the first dot is selected.
                int currentIndex = pagePosition == null ? 0 : pagePosition.getCurrentIndex();
                // Old dots are removed and the list replaced before the size check. An empty
                // section therefore leaves the pager blank, and setCurrentItem is never called.
                dotPager.removeAllViews();
                dotPager.dots = new ArrayList<>();
                if (size == 0) {
                    return;
                }
                int i = 0;
                // Each dot is 8dp square with 4dp on either side, so it takes 16dp of width; for
                // example, 5 articles give an 80dp row.
                while (i < size) {
                    i++;
                    // -2 is WRAP_CONTENT, but the fixed width and height set below replace it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.width = UiUtils.dpToPx(8);
                    layoutParams.height = UiUtils.dpToPx(8);
                    layoutParams.leftMargin = UiUtils.dpToPx(4);
                    layoutParams.rightMargin = UiUtils.dpToPx(4);
                    View view3 = new View(dotPager.getContext());
                    view3.setLayoutParams(layoutParams);
                    view3.setBackgroundResource(R.drawable.dot_pager_indicator);
                    dotPager.dots.add(view3);
                    dotPager.addView(view3);
                }
                // 17 is Gravity.CENTER and orientation 0 is horizontal, so the dots form a centred
                // row.
                dotPager.setGravity(17);
                dotPager.setOrientation(0);
                // The selection is applied only after every dot exists, so the index refers to the
                // rebuilt list.
                dotPager.setCurrentItem(currentIndex);
                dotPager.requestLayout();
                return;
            // Article-transition branch, in order: updates the toolbar, writes the new article
            // into the switcher view about to be shown, and rebinds the page preview. It then
            // animates the switch and moves the dot selection.
            case 3:
                RadioListenController radioListenController4 = this.controller;
                ArticleTransition articleTransition = (ArticleTransition) obj;
                Intrinsics.e(radioListenController4, "this$0");
                TransitionType transitionType = articleTransition.type;
                NoTransition noTransition = NoTransition.INSTANCE;
                // With an animated transition, content goes into the switcher's next view, which
                // showNext later brings in. With NoTransition, the current view is updated in
                // place and the switcher never switches.
                View nextView = !Intrinsics.a(transitionType, noTransition) ? radioListenController4.articlePreviewSwitcher == null ? null : radioListenController4.articlePreviewSwitcher.getNextView() : radioListenController4.articlePreviewSwitcher == null ? null : radioListenController4.articlePreviewSwitcher.getCurrentView();
                Article article = articleTransition.article;
                Intrinsics.e(article, "article");
                TextView textView3 = radioListenController4.toolbarTitle;
                if (textView3 != null) {
                    String str;
                    // Title fallback order: a non-empty overlineText, else the original article
                    // author's creator name if non-empty, else the headline. For example, an empty
                    // overline with an author who has a creator name shows that name; with no
                    // author, the headline shows.
                    if (!(article.overlineText.length() > 0)) {
                        app.article.model.Article article2 = article.originalArticle;
                        boolean hasCreator = false;
                        if (article2 != null) {
                            Author author = article2.author;
                            String creatorName = author == null ? null : author.getCreatorName();
                            if (!(creatorName == null || creatorName.length() == 0)) {
                                hasCreator = true;
                            }
                        }
                        if (hasCreator) {
                            // Reached only when hasCreator is true, which already required
                            // originalArticle and its author to be non-null.
                            Author author2 = article.originalArticle.author;
                            str = author2 == null ? null : author2.getCreatorName();
                        } else {
                            str = article.headline;
                        }
                    } else {
                        str = article.overlineText;
                    }
                    textView3.setText(str);
                }
                // A non-empty masthead URL swaps the text title for the masthead image, which
                // Glide loads with an ImageLoadListener built on the controller. Without a URL the
                // title shows and the masthead is GONE.
                if (!TextUtils.isEmpty(article.mastheadUrl)) {
                    ImageView imageView2 = radioListenController4.toolbarMasthead;
                    if (imageView2 != null) {
                        imageView2.setVisibility(0);
                        TextView textView4 = radioListenController4.toolbarTitle;
                        if (textView4 != null) {
                            textView4.setVisibility(8);
                        }
                        Glide.with(imageView2).load(article.mastheadUrl).listener(new ImageLoadListener(radioListenController4)).into(imageView2);
                    }
                } else {
                    TextView textView5 = radioListenController4.toolbarTitle;
                    if (textView5 != null) {
                        textView5.setVisibility(0);
                    }
                    ImageView imageView3 = radioListenController4.toolbarMasthead;
                    if (imageView3 != null) {
                        imageView3.setVisibility(8);
                    }
                }
                TextView textView6 = nextView == null ? null : (TextView) nextView.findViewById(R.id.article_preview_title);
                if (textView6 != null) {
                    textView6.setText(articleTransition.article.headline);
                }
                // articlePreviewImage is repointed at the incoming view's image, then cleared and
                // hidden. A bitmap delivered later to case 4 therefore lands in this view, not the
                // outgoing one.
                radioListenController4.articlePreviewImage = nextView == null ? null : (ImageView) nextView.findViewById(R.id.article_preview_image);
                ImageView imageView4 = radioListenController4.articlePreviewImage;
                if (imageView4 != null) {
                    imageView4.setImageBitmap(null);
                    imageView4.setVisibility(8);
                }
                RadioPagePreview radioPagePreview2 = radioListenController4.previewView;
                if (radioPagePreview2 != null) {
                    radioPagePreview2.bindArticle(articleTransition.article);
                    Drawable drawable = radioPagePreview2.imageView.getDrawable();
                    // A preview reload happens only when a drawable exists with intrinsic height
                    // 0. A null drawable compares as null rather than 0, so it skips loadPreview.
                    if (Intrinsics.a(drawable == null ? null : Integer.valueOf(drawable.getIntrinsicHeight()), 0)) {
                        radioPagePreview2.loadPreview();
                    }
                }
                // Animations are set per direction before showNext. Left and right use the 750 ms
                // animations with the activity as context, and up and down use the switcher's own
                // context. Any other type keeps whatever animations the switcher last had.
                if (!Intrinsics.a(articleTransition.type, noTransition)) {
                    TransitionType transitionType2 = articleTransition.type;
                    if (Intrinsics.a(transitionType2, SlideLeft.INSTANCE)) {
                        ViewSwitcher viewSwitcher = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher != null) {
                            viewSwitcher.setInAnimation(radioListenController4.getActivity(), R.anim.slide_left_in_750ms);
                        }
                        ViewSwitcher viewSwitcher2 = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher2 != null) {
                            viewSwitcher2.setOutAnimation(radioListenController4.getActivity(), R.anim.slide_left_out_750ms);
                        }
                    } else if (Intrinsics.a(transitionType2, SlideRight.INSTANCE)) {
                        ViewSwitcher viewSwitcher3 = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher3 != null) {
                            viewSwitcher3.setInAnimation(radioListenController4.getActivity(), R.anim.slide_right_in_750ms);
                        }
                        ViewSwitcher viewSwitcher4 = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher4 != null) {
                            viewSwitcher4.setOutAnimation(radioListenController4.getActivity(), R.anim.slide_right_out_750ms);
                        }
                    } else if (Intrinsics.a(transitionType2, SlideUp.INSTANCE)) {
                        ViewSwitcher viewSwitcher5 = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher5 != null) {
                            viewSwitcher5.setInAnimation(viewSwitcher5.getContext(), R.anim.slide_up_in);
                            viewSwitcher5.setOutAnimation(viewSwitcher5.getContext(), R.anim.slide_up_out);
                        }
                    } else if (Intrinsics.a(transitionType2, SlideDown.INSTANCE)) {
                        ViewSwitcher viewSwitcher6 = radioListenController4.articlePreviewSwitcher;
                        if (viewSwitcher6 != null) {
                            viewSwitcher6.setInAnimation(viewSwitcher6.getContext(), R.anim.slide_down_in);
                            viewSwitcher6.setOutAnimation(viewSwitcher6.getContext(), R.anim.slide_down_out);
                        }
                    }
                    ViewSwitcher viewSwitcher7 = radioListenController4.articlePreviewSwitcher;
                    if (viewSwitcher7 != null) {
                        // Brings in nextView, which was filled above.
                        viewSwitcher7.showNext();
                    }
                }
                // The selected dot follows the view model's page position, or 0 when there is
                // none.
                DotPager dotPager2 = radioListenController4.dotPager;
                if (dotPager2 == null) {
                    return;
                }
                RadioViewModel radioViewModel3 = radioListenController4.viewModel;
                if (radioViewModel3 == null) {
                    Intrinsics.l("viewModel");
                    throw null;
                }
                PagePosition pagePosition2 = radioViewModel3.pagePosition;
                dotPager2.setCurrentItem(pagePosition2 != null ? pagePosition2.getCurrentIndex() : 0);
                return;
            // Preview-image branch: puts the bitmap into whichever image view case 3 last
            // selected, and makes it visible only for a non-null bitmap.
            case 4:
                RadioListenController radioListenController5 = this.controller;
                Bitmap bitmap = (Bitmap) obj;
                Intrinsics.e(radioListenController5, "this$0");
                ImageView imageView5 = radioListenController5.articlePreviewImage;
                if (imageView5 == null) {
                    return;
                }
                imageView5.setImageDrawable(new BitmapDrawable(bitmap));
                imageView5.setVisibility(bitmap != null ? 0 : 8);
                return;
            // Timeline branch: the playback container is VISIBLE (0) when the value is true and
            // GONE (8) otherwise.
            case 5:
                Controller conductorController = this.controller;
                Boolean bool = (Boolean) obj;
                Intrinsics.e(conductorController, "this$0");
                View view4 = conductorController.getView();
                View findViewById3 = view4 == null ? null : view4.findViewById(R.id.radio_playback_container);
                if (findViewById3 == null) {
                    return;
                }
                Intrinsics.d(bool, "isTimelineEnabled");
                findViewById3.setVisibility(bool.booleanValue() ? 0 : 8);
                return;
            // TTS check branch: ignores the value and starts the platform CHECK_TTS_DATA intent
            // with request code 10002. Any Throwable, such as no activity handling the action, is
            // printed and otherwise ignored.
            case 6:
                Controller conductorController2 = this.controller;
                Intrinsics.e(conductorController2, "this$0");
                try {
                    conductorController2.startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            // Missing-language branch: ignores the value and shows a confirm dialog whose three
            // actions are ActionRunnable types 2, 3 and 4. In that order, these call
            // launchTtsInstall(10000), finish and useEnglishTts.
            case 7:
                RadioListenController radioListenController6 = this.controller;
                Intrinsics.e(radioListenController6, "this$0");
                radioListenController6.showConfirmDialog(radioListenController6.getString(R.string.tts_language_not_installed), radioListenController6.getString(R.string.btn_download), radioListenController6.getString(R.string.tts_use_english), new ActionRunnable(radioListenController6, 2), new ActionRunnable(radioListenController6, 3), new ActionRunnable(radioListenController6, 4));
                return;
            // Provider branch: builds a new issue loader from AppComponent2 for the delivered
            // issue id and service, then starts its order.
            case 8:
                RadioListenController radioListenController7 = this.controller;
                ProviderArgs providerArgs = (ProviderArgs) obj;
                Intrinsics.e(radioListenController7, "this$0");
                String str3 = providerArgs.issueId;
                Service service = providerArgs.service;
                AppComponent2 current = AppComponent2.current();
                radioListenController7.issueLoader = current.createActivityHelper(radioListenController7.getActivity());
                radioListenController7.issueLoader.setIssue(str3, service);
                IssueOrderHelper issueOrderHelper2 = radioListenController7.issueLoader;
                // Both listeners are attached before startOrder, so callbacks raised by the order
                // reach the controller. IssuesCallback also receives the same AppComponent2 that
                // built the loader.
                if (issueOrderHelper2 != null) {
                    issueOrderHelper2.processingListener = new CallbackDispatcher(radioListenController7);
                }
                IssueOrderHelper issueOrderHelper3 = radioListenController7.issueLoader;
                if (issueOrderHelper3 != null) {
                    issueOrderHelper3.orderListener = new IssuesCallback(radioListenController7, current);
                }
                IssueOrderHelper issueOrderHelper4 = radioListenController7.issueLoader;
                if (issueOrderHelper4 != null) {
                    issueOrderHelper4.startOrder();
                    return;
                } else {
                    return;
                }
            // No-radio branch: ignores the value, shows the no_radio message as a long toast
            // (duration 1) and finishes the controller.
            case 9:
                RadioListenController radioListenController8 = this.controller;
                Intrinsics.e(radioListenController8, "this$0");
                Toast.makeText(radioListenController8.getActivity(), radioListenController8.getString(R.string.no_radio), 1).show();
                radioListenController8.finish();
                return;
            // Position-text branch: the delivered string goes straight to setText, null included.
            case 10:
                RadioListenController radioListenController9 = this.controller;
                String str4 = (String) obj;
                Intrinsics.e(radioListenController9, "this$0");
                TextView textView7 = radioListenController9.currentPositionText;
                if (textView7 == null) {
                    return;
                }
                textView7.setText(str4);
                return;
            // Track branch: gestures are set up only when stateData already holds a value; case 0
            // makes the mirror check on trackData.
            case 11:
                RadioListenController radioListenController10 = this.controller;
                RadioTrack radioTrack = (RadioTrack) obj;
                Intrinsics.e(radioListenController10, "this$0");
                RadioViewModel radioViewModel4 = radioListenController10.viewModel;
                if (radioViewModel4 == null) {
                    Intrinsics.l("viewModel");
                    throw null;
                }
                if (radioViewModel4.stateData.getValue() != null) {
                    radioListenController10.setupGestures(radioTrack);
                    return;
                }
                return;
            // Sets the pause icon on the play control; the delivered Boolean is not read. Case 13
            // restores the play icon.
            case 12:
                Controller conductorController3 = this.controller;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.e(conductorController3, "this$0");
                View view5 = conductorController3.getView();
                ImageView imageView6 = view5 == null ? null : (ImageView) view5.findViewById(R.id.playback_control_play);
                if (imageView6 == null) {
                    return;
                }
                imageView6.setImageResource(R.drawable.ic_pause_white_24dp);
                return;
            // Sets the play-arrow icon on the same control; the delivered Boolean is not read.
            case 13:
                Controller conductorController4 = this.controller;
                Boolean bool3 = (Boolean) obj;
                Intrinsics.e(conductorController4, "this$0");
                View view6 = conductorController4.getView();
                ImageView imageView7 = view6 == null ? null : (ImageView) view6.findViewById(R.id.playback_control_play);
                if (imageView7 == null) {
                    return;
                }
                imageView7.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                return;
            // Status branch: the status view is VISIBLE (0) for true and INVISIBLE (4) for false,
            // and the play control gets the opposite.
            case 14:
                Controller conductorController5 = this.controller;
                Boolean bool4 = (Boolean) obj;
                Intrinsics.e(conductorController5, "this$0");
                View view7 = conductorController5.getView();
                View findViewById4 = view7 == null ? null : view7.findViewById(R.id.playback_control_status);
                int i2 = 4;
                if (findViewById4 != null) {
                    Intrinsics.d(bool4, "it");
                    findViewById4.setVisibility(bool4.booleanValue() ? 0 : 4);
                }
                View view8 = conductorController5.getView();
                ImageView findViewById5 = view8 != null ? (ImageView) view8.findViewById(R.id.playback_control_play) : null;
                if (findViewById5 == null) {
                    return;
                }
                Intrinsics.d(bool4, "it");
                View view9 = findViewById5;
                // Worked values: true makes i2 0, and 0 ^ 4 is 4, which hides the play control.
                // False keeps i2 at 4, and 4 ^ 4 is 0, which shows it.
                if (bool4.booleanValue()) {
                    i2 = 0;
                }
                // Inverse of the status view: visible (0) when not playing, invisible (4) otherwise.
                view9.setVisibility(i2 ^ 4);
                return;
            // Table-of-contents branch: the toolbar button is VISIBLE for any non-null list, even
            // an empty one, and INVISIBLE (4) for null.
            case 15:
                Controller conductorController6 = this.controller;
                List list = (List) obj;
                Intrinsics.e(conductorController6, "this$0");
                View view10 = conductorController6.getView();
                View findViewById6 = view10 != null ? view10.findViewById(R.id.radio_toolbar_toc) : null;
                if (findViewById6 == null) {
                    return;
                }
                findViewById6.setVisibility(!(list != null) ? 4 : 0);
                return;
            // Connection branch: on true, sends COMMAND_INIT_RADIO_PROVIDER through the session
            // connection and marks the model as loading, online and initialized. On false nothing
            // changes.
            case 16:
                RadioListenController radioListenController11 = this.controller;
                Boolean bool5 = (Boolean) obj;
                Intrinsics.e(radioListenController11, "this$0");
                Intrinsics.d(bool5, "isConnected");
                if (bool5.booleanValue()) {
                    RadioViewModel radioViewModel5 = radioListenController11.viewModel;
                    if (radioViewModel5 == null) {
                        Intrinsics.l("viewModel");
                        throw null;
                    }
                    Bundle bundle = radioListenController11.getArgs();
                    Intrinsics.d(bundle, "args");
                    String string = bundle.getString("issue_cid");
                    String string2 = bundle.getString("issue_date");
                    if (radioViewModel5.serviceManager.findService(bundle.getString("issue_service_name")) != null) {
                        String.format("%s%s", Arrays.copyOf(new Object[]{string, string2}, 2));
                    }
                    // The controller's whole args bundle is sent as received, so issue_cid,
                    // issue_date and issue_service_name reach the command exactly as stored.
                    radioViewModel5.sessionConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", bundle);
                    radioViewModel5.isLoading.setValue(Boolean.TRUE);
                    radioViewModel5.isOffline.setValue(Boolean.FALSE);
                    radioViewModel5.initialized = true;
                    return;
                }
                return;
            // Duration branch: the seek bar's maximum becomes the delivered duration, which then
            // bounds the progress that case 18 accepts.
            case 17:
                RadioListenController radioListenController12 = this.controller;
                Integer num2 = (Integer) obj;
                Intrinsics.e(radioListenController12, "this$0");
                SeekBar seekBar = radioListenController12.progressBar;
                if (seekBar == null) {
                    return;
                }
                Intrinsics.d(num2, "duration");
                seekBar.setMax(num2.intValue());
                return;
            case 18:
                RadioListenController radioListenController13 = this.controller;
                Integer num3 = (Integer) obj;
                Intrinsics.e(radioListenController13, "this$0");
                Intrinsics.d(num3, "progress");
                int intValue = num3.intValue();
                SeekBar seekBar2 = radioListenController13.progressBar;
                // Progress above the bar's max is dropped. With max 300, progress 300 updates the
                // bar and played text, but 301 changes neither. Without a progress bar the limit
                // is 0.
                if (intValue <= (seekBar2 == null ? 0 : seekBar2.getMax())) {
                    SeekBar seekBar3 = radioListenController13.progressBar;
                    if (seekBar3 != null) {
                        seekBar3.setProgress(num3.intValue());
                    }
                    TextView textView8 = radioListenController13.playedText;
                    if (textView8 == null) {
                        return;
                    }
                    textView8.setText(radioListenController13.formatTime(num3.intValue()));
                    return;
                }
                return;
            // Remaining-time branch, reached by type 19 and every other value not listed. It
            // formats the delivered count with formatTime into radio_playback_left.
            default:
                RadioListenController radioListenController14 = this.controller;
                Integer num4 = (Integer) obj;
                Intrinsics.e(radioListenController14, "this$0");
                View view11 = radioListenController14.getView();
                TextView textView9 = view11 == null ? null : (TextView) view11.findViewById(R.id.radio_playback_left);
                if (textView9 == null) {
                    return;
                }
                Intrinsics.d(num4, "left");
                textView9.setText(radioListenController14.formatTime(num4.intValue()));
                return;
        }
    }
}
