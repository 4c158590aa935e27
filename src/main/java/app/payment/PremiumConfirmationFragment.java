/*
 * Shows the confirmation dialog after a premium purchase or subscription. onCreateView reads the
 * newspaper info, schedule and download flag from the arguments, then fills the title, subtitle
 * and image according to a type number. Types 1 and 2 load the issue cover through loadCoverImage
 * and CoverImageTarget. Both buttons get a PremiumDialogClickListener that reads the fields set
 * here, so they must be filled before any click. hasValidInfo decides whether the dialog offers to
 * open the issue or only to continue.
 */
package app.payment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.articles.BaseController;
import app.articles.PointListener;
import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.SizeSnapper;
import androidx.core.content.ContextCompat;
import app.ui.UiUtils;
import app.ui3.BundleUtils;
import nn.Intrinsics;

public final class PremiumConfirmationFragment extends BaseController implements PointListener {
    public NewspaperInfo newspaperInfo;
    /**
     * Defaults to true and is overwritten from the SKIP_DOWNLOAD argument, which also defaults to
     * true when absent.
     */
    public boolean skipDownload = true;
    public Period issueSchedule;

    public PremiumConfirmationFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Asks for a fixed size: the dialog_width dimension by 600dp. Before the view exists, outSize
     * is left as the caller passed it.
     */
    @Override
    public void measureDialogSize(int index, Point outSize) {
        Intrinsics.e(outSize, "outSize");

        View view = getView();
        if (view != null) {
            outSize.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            outSize.y = UiUtils.dpToPx(600);
        }
    }

    /**
     * True only when info is present with both a title and a date; a missing info object, title or
     * date each give false.
     */
    public final boolean hasValidInfo() {
        NewspaperInfo newspaperInfo = this.newspaperInfo;

        if ((newspaperInfo == null ? null : newspaperInfo.title) == null) {
            return false;
        }

        return (newspaperInfo == null ? null : newspaperInfo.date) != null;
    }

    /**
     * Does nothing without valid info, so the image view keeps whatever the layout shows.
     */
    public final void loadCoverImage(View mainView) {
        if (hasValidInfo()) {

            NewspaperInfo newspaperInfo = this.newspaperInfo;
            NewspaperInfo info = NewspaperInfo.of(
                    newspaperInfo == null ? null : newspaperInfo.title,
                    newspaperInfo == null ? null : newspaperInfo.date);

            CardView cardView = mainView.findViewById(R.id.image_container);
            ImageView imageView = mainView.findViewById(R.id.image);

            IssueImageRequest request = new IssueImageRequest(info);

            // The 164dp width is snapped to a thumbnail size before being set on the request.
            int dimension = UiUtils.dpToPx(164);
            request.width = SizeSnapper.snapToThumbnailSize(dimension);
            ImageLoaderManager.ResizeMode resizeMode = ImageLoaderManager.ResizeMode.None;
            request.cachingEnabled = false;
            // The request is bound to the card view, and the resulting builder delivers the bitmap
            // to CoverImageTarget, which sets the image and the card elevation.
            RequestBuilder requestBuilder = request.loadInto(cardView);
            requestBuilder.into(new CoverImageTarget(imageView, cardView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle ss) {
        Intrinsics.e(inflater, "inflater");
        Intrinsics.e(container, "container");

        View view = inflater.inflate(R.layout.premium_confirmation, container, false);
        // The fields are filled first because loadCoverImage, hasValidInfo and the click listeners
        // all read them.
        this.newspaperInfo = (NewspaperInfo) getArgs().getParcelable(
                "NEWSPAPER_INFO");
        Bundle bundle2 = getArgs();
        Intrinsics.d(bundle2, "args");
        this.issueSchedule = BundleUtils.readStatusFromBundle(bundle2, "ISSUE_SCHEDULE_KEY");
        this.skipDownload = getArgs().getBoolean("SKIP_DOWNLOAD", true);

        Intrinsics.d(view, "view");

        // A missing type reads as 0, the premium logo layout. Type 1 is an issue subscription and
        // 2 a single issue; any other number sets no title, subtitle or image.
        switch (getArgs().getInt("PremiumConfirmationViewControllerType", 0)) {
            case 0:
                ImageView imageView = view.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.premium_confirmation_logo);
                Context context = view.getContext();
                Intrinsics.d(context, "view.context");

                Intrinsics.e(context, "<this>");
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.premium_confirmation_logo_color_filter));
                imageView.getLayoutParams().width = UiUtils.dpToPx(126);

                imageView.getLayoutParams().height = UiUtils.dpToPx(149);
                TextView textView = view.findViewById(R.id.title);
                textView.setText(R.string.premium_confirmation_premium);
                TextView textView2 = view.findViewById(R.id.subtitle);
                textView2.setText(R.string.premium_confirmation_premium_subtitle);
                break;
            case 1:
                loadCoverImage(view);
                TextView textView_1 = view.findViewById(R.id.title);
                textView_1.setText(R.string.premium_confirmation_issue_subscription);
                Period period = this.issueSchedule;
                // Without a schedule period the subtitle keeps the layout's own text.
                if (period != null) {
                    Context context_2 = view.getContext();
                    Intrinsics.d(context_2, "view.context");
                    String schedule = period.toString(context_2);
                    String subscribingSubtitle = view.getResources().getString(R.string.premium_confirmation_subscribing_subtitle_format, schedule);
                    Intrinsics.d(subscribingSubtitle, "view.resources.getString(R.string.premium_confirmation_subscribing_subtitle_format, scheduleName)");
                    TextView subtitle_2 = view.findViewById(R.id.subtitle);
                    subtitle_2.setText(subscribingSubtitle);
                }
                break;
            case 2:
                loadCoverImage(view);
                TextView textView_3 = view.findViewById(R.id.title);
                textView_3.setText(R.string.premium_confirmation_single_issue);
                break;
        }
        // Without valid info, the action button says continue and the cancel button is hidden;
        // INVISIBLE keeps its space in the layout.
        boolean invalidInfo = !hasValidInfo();
        int actionButtonRes = invalidInfo ? R.string.premium_confirmation_continue : R.string.menu_issue_open;
        TextView actionButton = view.findViewById(R.id.action_button);
        actionButton.setText(actionButtonRes);
        TextView cancelButton = view.findViewById(R.id.not_now_button);
        cancelButton.setVisibility(invalidInfo ? View.INVISIBLE : View.VISIBLE);
        TextView actionButton_2 = view.findViewById(R.id.action_button);
        // Mode 0 marks the action button and 1 the cancel button in the listener's switch.
        actionButton_2.setOnClickListener(new PremiumDialogClickListener(this, 0));
        TextView cancelButton_2 = view.findViewById(R.id.not_now_button);
        cancelButton_2.setOnClickListener(new PremiumDialogClickListener(this, 1));

        return view;
    }

}
