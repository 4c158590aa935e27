/*
 * Two-argument callback that starts loading the issue logo. Given an activity and a requested
 * width, it builds an image request for the stored newspaper info and snaps the width to a
 * thumbnail size. It turns resizing off and loads the result into a BitmapTarget, which passes the
 * bitmap to the view model.
 */
package app.payment;

import android.app.Activity;

import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.SizeSnapper;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogoLoader extends Lambda implements Function2 {
    public final NewspaperInfo newspaperInfo;
    public final PaymentViewModel viewModel;

    public LogoLoader(NewspaperInfo newspaperInfo, PaymentViewModel paymentViewModel) {
        super(2);
        this.newspaperInfo = newspaperInfo;
        this.viewModel = paymentViewModel;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Activity activity2 = (Activity) obj;
        // The second argument arrives as a Number and is read as an int width before snapping.
        int intValue = ((Number) obj2).intValue();
        Intrinsics.e(activity2, "glideRequest");
        IssueImageRequest issueImageRequest = new IssueImageRequest(this.newspaperInfo);
        issueImageRequest.width = SizeSnapper.snapToThumbnailSize(intValue);
        ImageLoaderManager.ResizeMode resizeMode = ImageLoaderManager.ResizeMode.None;
        issueImageRequest.resizeEnabled = false;
        RequestBuilder loadForActivity = issueImageRequest.loadForActivity(activity2);
        loadForActivity.into(new BitmapTarget(this.viewModel));
        return Unit.INSTANCE;
    }
}
