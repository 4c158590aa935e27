/*
 * Turns an integer view type into a newly created feed view holder, pairing each code with one
 * holder class and the layout it wraps. Almost every case inflates a single layout resource
 * against the parent without attaching it and hands the view to the holder's constructor. Two
 * cases do more: the interests row also wires a horizontal list with its own adapter, and the
 * recommended card is assembled view by view through the static LayoutBuilder helpers and then
 * styled from the theme. The factory keeps no state between calls, so each call yields a fresh
 * holder, and an unrecognised code throws instead of returning null.
 */
package app.feed.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.feed.composite.TwoColumnFourArticlesLargeSmallViewHolder;
import app.feed.composite.TwoColumnFourArticlesViewHolder;
import app.feed.composite.TwoColumnOneArticleRightImageViewHolder;
import app.feed.composite.TwoColumnOneArticleViewHolder;
import app.feed.composite.TwoColumnThreeArticlesNoImageViewHolder;
import app.feed.composite.TwoColumnThreeArticlesTwoSmallViewHolder;
import app.feed.composite.TwoColumnThreeArticlesViewHolder;
import app.feed.composite.TwoColumnTwoArticlesNoImagesAltViewHolder;
import app.feed.composite.TwoColumnTwoArticlesNoImagesViewHolder;
import app.feed.composite.TwoColumnTwoArticlesOneImageViewHolder;
import app.feed.composite.TwoColumnTwoArticlesViewHolder;
import app.reading.view.LayoutBuilder;
import app.pelridor.holders.ArticleQuadFourImagesHolder;
import app.pelridor.holders.ArticleQuadNoImagesAltHolder;
import app.pelridor.holders.ArticleQuadNoImagesHolder;
import app.pelridor.holders.ArticleQuadTwoImagesHolder;
import app.pelridor.holders.ArticleQuadTwoImagesLongHolder;
import app.pelridor.holders.ArticleFiveThreeImagesHolder;
import app.pelridor.holders.ArticleOctoHolder;
import app.pelridor.holders.ArticleSextupleNoImagesHolder;
import app.pelridor.holders.ArticleTripleCenterTwoSideHolder;
import app.pelridor.holders.ArticleTripleCenterTwoSideOneRowHolder;
import app.pelridor.holders.ArticleTripleNoImageHolder;
import app.pelridor.holders.ArticleTripleNoImageOneSideImageHolder;
import app.pelridor.holders.ArticleTripleNoImageTwoColumnHolder;
import app.pelridor.holders.ArticleTripleNoImageTwoSideImageHolder;
import app.pelridor.holders.ArticleTripleHolderPrimary;
import app.pelridor.holders.ArticleTripleHolderSecondary;
import app.theme.ColorResolver;
import app.ui.UiUtils;
import app.viewholder.FiveArticleViewHolder;
import app.viewholder.ThreeColumnFourArticlesTwoImagesViewHolder;
import app.viewholder.ThreeColumnOneArticleViewHolder;
import app.viewholder.ThreeColumnSixArticlesViewHolder;
import app.viewholder.ThreeColumnThreeArticlesCenterImageViewHolder;
import app.viewholder.ThreeColumnThreeArticlesNoImageAltViewHolder;
import app.viewholder.ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder;
import app.viewholder.ThreeColumnThreeArticlesNoImageViewHolder;
import app.viewholder.ThreeColumnThreeArticlesTwoImagesViewHolder;
import app.viewholder.ThreeColumnThreeArticlesViewHolder;
import app.viewholder.ThreeColumnTwoArticlesCenterImageViewHolder;
import app.viewholder.ThreeColumnTwoArticlesLeftImageViewHolder;
import app.viewholder.ThreeColumnTwoArticlesNoImageViewHolder;
import app.viewholder.ThreeColumnTwoArticlesRightImageViewHolder;

import com.evsanor.dravino.android.china.R;

/**
 * Has no fields and no constructor logic, so one instance can serve any number of lists, and
 * nothing carries over from one createViewHolder call to the next.
 */
public class HomefeedViewHolderFactory {

    /**
     * Builds the holder for viewType, using parent both for its Context and as the root passed to
     * inflate with attachToRoot false, so the new view gets layout params suited to parent but is
     * left for the caller to attach. Going by the layout names, the codes fall into groups: small
     * positive codes for section, header and utility rows, 1xx for single-article rows, 2xx, 3xx
     * and 4xx for two-, three- and four-column composites, negative codes for loading rows, and
     * the two largest int values for fallback rows. The method either returns a new holder or
     * throws.
     */
    public ArticleViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Declared final with no initial value, so the compiler checks that every case which does
        // not throw assigns it exactly once before the return.
        final ArticleViewHolder holder;
        switch (viewType) {
            // Codes 1, 10 and 12 get the same holder class and the same section layout, so at
            // creation time the three are indistinguishable.
            case 1:
            case 10:
            case 12:
                holder = new HomefeedSectionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_section, parent, false));
                break;
            // The braces give interestsView and interestsHolder their own scope, so these local
            // names cannot clash with locals in other cases of the same switch block.
            case 25: {
                View interestsView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_section_interests, parent, false);
                InterestsViewHolder interestsHolder = new InterestsViewHolder(interestsView);
                // Interests are shown as a horizontal list
                interestsHolder.recyclerView.setLayoutManager(
                        new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The adapter receives the holder itself along with the static item callback from
                // InterestsViewHolder, so the list's adapter can reach back to the row that
                // contains it.
                interestsHolder.recyclerView.setAdapter(
                        new InterestAdapter(interestsHolder, InterestsViewHolder.itemCallback));
                holder = interestsHolder;
                break;
            }
            case 11:
                // The second constructor argument is passed as null, so this holder gets only its
                // inflated view at creation.
                holder = new SectionContinueViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_section_continue, parent, false), null);
                break;
            case 24:
                holder = new SectionHeaderViewHolder(LayoutInflater.from(parent != null ? parent.getContext() : null)
                        .inflate(R.layout.section_header, parent, false));
                break;
            case 14: {
                // The recommended card is built in code rather than inflated from a layout
                Context context = parent.getContext();
                // From here the card is assembled by successive static LayoutBuilder calls that
                // each take the builder first; each add call ends with an integer literal, passed
                // as given.
                LayoutBuilder builder = new LayoutBuilder(context, 0, 0, false, 6);
                LayoutBuilder.addCardTitle(builder, R.string.recommended, UiUtils.dpToPx(0), UiUtils.dpToPx(0),
                        UiUtils.dpToPxFloat(28), Typeface.create("sans-serif-black", 0),
                        ColorResolver.resolveAttrColor(context, R.attr.feedCardTitleTextColor), 3, 0, 0, 0, 896);
                LayoutBuilder.addText(builder, R.string.newsfeed_recommended_card_subtitle, 0,
                        UiUtils.dpToPx(30), ColorResolver.getColor(context, R.color.grey_15), 3, 0, 0, 0, 0, 0, 0.0F, 0,
                        3968);
                // These three values are computed before the image is added but are used only by
                // the second addText call further down.
                int secondTextTop = UiUtils.dpToPx(10);
                int secondTextWidth = UiUtils.dpToPx(300);
                int secondTextColor = ColorResolver.getColor(builder.context, R.color.grey_30);
                LayoutBuilder.addImage(builder, R.drawable.newsfeed_recommended_card_image, 0,
                        UiUtils.dpToPx(20), 0, 0, 24);
                // The second title, second text and button receive the ids
                // newsfeed_recommended_card_second_title, newsfeed_recommended_card_second_text
                // and newsfeed_recommended_card_button, which RecommendedCardViewHolder looks up
                // in its constructor, so these ids must stay in step with it. Its starting string
                // matches the one bind sets for the NotCompleted and Canceled states.
                LayoutBuilder.addCardTitle(builder, R.string.newsfeed_recommended_card_empty, UiUtils.dpToPx(0),
                        UiUtils.dpToPx(10), 0.0F, null,
                        ColorResolver.resolveAttrColor(builder.context, R.attr.feedCardTitleTextColor), 0, 0, 0,
                        R.id.newsfeed_recommended_card_second_title, 472);
                LayoutBuilder.addText(builder, R.string.newsfeed_recommended_card_empty_description, 0,
                        secondTextTop, secondTextColor, 0, 0, 0, secondTextWidth, 0, 0, 0.0F,
                        R.id.newsfeed_recommended_card_second_text, 1904);
                // The button starts with the onboarding_choose_interests label, the same text bind
                // gives it for NotCompleted and Canceled, so before the first bind the card
                // already shows that state.
                LayoutBuilder.addButton(builder, R.string.onboarding_choose_interests, 0, UiUtils.dpToPx(20),
                        com.appboy.ui.inappmessage.c_2.h, 0, 0, R.id.newsfeed_recommended_card_button, 48);
                // The builder's root LinearLayout becomes the row view itself; padding, background
                // and elevation are applied to it directly since no layout XML is involved.
                LinearLayout layout = builder.layout;
                int padding = UiUtils.dpToPx(16);
                layout.setPadding(padding, padding, padding, padding);
                // The background colour comes from the theme attribute feedCardBackground; if the
                // theme gives no colour for it, getColor returns the default -1, which as an ARGB
                // int is opaque white. The TypedArray is recycled as soon as the value has been
                // read, as the platform requires for obtained styled attributes.
                TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
                int color = array.getColor(0, -1);
                array.recycle();
                layout.setBackgroundColor(color);
                // An elevation shadow follows the view's outline, which by default comes from its
                // background, so setting the background colour first gives the raised card an
                // outline.
                layout.setElevation(UiUtils.dpToPxFloat(2));
                // The holder receives the built LinearLayout directly and finds its three
                // id-tagged children in it.
                holder = new RecommendedCardViewHolder(layout);
                break;
            }

            // Single-article rows: each code maps to its own holder class and layout, and the
            // order of cases in the switch has no effect, only the numeric value matters.
            case 102:
                holder = new FeedArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_small, parent, false));
                break;
            case 104:
                holder = new ImageArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_compact_image, parent, false));
                break;
            case 103:
                holder = new TextArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_compact, parent, false));
                break;
            case 101:
                holder = new RelatedStoriesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_anchor, parent, false));
                break;
            // This uses the same layout as case 2 (CategoryLoadObserver). Edits to
            // article_flow_article affect both holders.
            case 106:
                holder = new HeaderArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_flow_article, parent, false));
                break;
            case 105:
                holder = new SectionArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_homefeed_invert, parent, false));
                break;

            // Two-column composites, each pairing a layout with a holder class; codes 203 and 211
            // inflate the same article_composite_2column_2articles_no_images layout into different
            // holder classes, so changes to that layout affect both.
            case 201:
                holder = new TwoColumnTwoArticlesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_2articles, parent, false));
                break;
            case 202:
                holder = new TwoColumnOneArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_1article, parent, false));
                break;
            case 203:
                holder = new TwoColumnTwoArticlesNoImagesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false));
                break;
            case 204:
                holder = new TwoColumnThreeArticlesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_3articles, parent, false));
                break;
            case 205:
                holder = new TwoColumnFourArticlesLargeSmallViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false));
                break;
            case 206:
                holder = new TwoColumnThreeArticlesTwoSmallViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false));
                break;
            case 207:
                holder = new TwoColumnFourArticlesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_4articles, parent, false));
                break;
            case 208:
                holder = new TwoColumnOneArticleRightImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_1article_right_image, parent, false));
                break;
            case 209:
                holder = new TwoColumnTwoArticlesOneImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_1image, parent, false));
                break;
            case 210:
                holder = new TwoColumnThreeArticlesNoImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_3articles_no_image, parent, false));
                break;
            case 211:
                holder = new TwoColumnTwoArticlesNoImagesAltViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false));
                break;

            // Three-column composites, listed out of numeric order; codes 314 and 301 both inflate
            // article_composite_3column_3articles_no_image, each into a different holder class, so
            // changes to that layout reach both rows.
            case 313:
                holder = new ThreeColumnSixArticlesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_6articles, parent, false));
                break;
            case 312:
                holder = new FiveArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_5articles, parent, false));
                break;
            case 303:
                holder = new ThreeColumnThreeArticlesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles, parent, false));
                break;
            case 314:
                holder = new ThreeColumnThreeArticlesNoImageAltViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false));
                break;
            case 302:
                holder = new ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false));
                break;
            case 301:
                holder = new ThreeColumnThreeArticlesNoImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false));
                break;
            case 306:
                holder = new ThreeColumnOneArticleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_1article, parent, false));
                break;
            case 305:
                holder = new ThreeColumnThreeArticlesTwoImagesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_2images, parent, false));
                break;
            case 311:
                holder = new ThreeColumnFourArticlesTwoImagesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_4articles_2images, parent, false));
                break;
            case 304:
                holder = new ThreeColumnThreeArticlesCenterImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_center_image, parent, false));
                break;
            case 308:
                holder = new ThreeColumnTwoArticlesRightImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_right_image, parent, false));
                break;
            case 307:
                holder = new ThreeColumnTwoArticlesNoImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_no_image, parent, false));
                break;
            case 309:
                holder = new ThreeColumnTwoArticlesLeftImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_left_image, parent, false));
                break;
            case 310:
                holder = new ThreeColumnTwoArticlesCenterImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_center_image, parent, false));
                break;

            // Four-column composites; codes 402 and 416 share
            // article_composite_4column_4articles_noimages with different holder classes, in the
            // same way as the shared two- and three-column layouts above.
            case 401:
                holder = new ArticleTripleHolderSecondary(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles, parent, false));
                break;
            case 404:
                holder = new ArticleTripleHolderPrimary(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false));
                break;
            case 411:
                holder = new ArticleTripleCenterTwoSideOneRowHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false));
                break;
            case 410:
                holder = new ArticleTripleCenterTwoSideHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false));
                break;
            case 415:
                holder = new ArticleTripleNoImageTwoColumnHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_column, parent, false));
                break;
            case 414:
                holder = new ArticleTripleNoImageOneSideImageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false));
                break;
            case 413:
                holder = new ArticleTripleNoImageTwoSideImageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false));
                break;
            case 412:
                holder = new ArticleTripleNoImageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image, parent, false));
                break;
            case 402:
                holder = new ArticleQuadNoImagesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false));
                break;
            case 416:
                holder = new ArticleQuadNoImagesAltHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false));
                break;
            case 403:
                holder = new ArticleQuadFourImagesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_4images, parent, false));
                break;
            case 406:
                holder = new ArticleQuadTwoImagesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_2images, parent, false));
                break;
            case 407:
                holder = new ArticleQuadTwoImagesLongHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false));
                break;
            case 409:
                holder = new ArticleSextupleNoImagesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_6articles_no_images, parent, false));
                break;
            case 405:
                holder = new ArticleFiveThreeImagesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_5articles_3images, parent, false));
                break;
            case 408:
                holder = new ArticleOctoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_composite_4column_8articles_8images, parent, false));
                break;
            // This layout and holder pairing mirrors case 106, which inflates the same
            // article_flow_article resource into HeaderArticleViewHolder.
            case 2:
                holder = new CategoryLoadObserver(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_flow_article, parent, false));
                break;
            case 3:
                holder = new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.channel_header, parent, false));
                break;
            case 4:
                holder = new OpinionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.opinion_header, parent, false));
                break;
            case 8:
                holder = new IssueViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.article_flow_page_set, parent, false));
                break;
            case 7:
                holder = new GiftViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.campaign_issue_gift, parent, false));
                break;
            case 9:
                holder = new NewspaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pr_adblock, parent, false));
                break;
            // Loading indicators
            case -2:
                // All three negative codes create the same ShowMoreViewHolder class and differ
                // only in the loading layout: -2 uses listview_loading, -4 listview_loading_manual
                // and -3 listview_loading_full.
                holder = new ShowMoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_loading, parent, false));
                break;
            case -4:
                holder = new ShowMoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_loading_manual, parent, false));
                break;
            case -3:
                holder = new ShowMoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_loading_full, parent, false));
                break;
            // Codes 6 and 5 both sit in the small-code range, so they must not be reused for new
            // section types without removing these rows.
            case 6:
                holder = new FlowEndViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.flow_end_stream, parent, false));
                break;
            case 5:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_nothing, parent, false));
                break;
            // Integer.MAX_VALUE - 1 and Integer.MAX_VALUE are compile-time constants, so Java
            // accepts them as case labels; they lie far above every other code in this switch and
            // cannot collide with the ranges used above.
            case Integer.MAX_VALUE - 1:
                holder = new EmptyItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.debug_string_block, parent, false));
                break;
            case Integer.MAX_VALUE:
                holder = new TextItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.unknown_block, parent, false));
                break;
            default:
                // Any code not listed ends here, including 0, 13, 100 and values between the
                // ranges; the message carries the code, so a request for 500 throws with the text
                // 500 not implemented.
                throw new IllegalArgumentException(viewType + " not implemented");
        }
        return holder;
    }
}
