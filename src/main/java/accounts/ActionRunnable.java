/*
 * Bundles nine deferred RxJava completion actions into one Action class. Each constructor overload
 * fixes a kind code from 0 to 8 and stores a receiver object and one captured value. run()
 * switches on that code, casts both fields back to the overload's types and does the matching
 * work. That work ranges from dismissing dialogs and updating view models to writing preview sizes
 * into the local database, pushing article counters into HTML and uploading an avatar image. The
 * overload that built the instance alone decides which branch runs, so kind, target and argument
 * must always stay in step.
 */
package accounts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.AuthService;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.articledetails.AddToLibraryListener;
import app.catalog.db.CatalogQueryBuilder;
import app.common.StorageHelper;
import app.di3.App;
import app.onboarding4.OnboardingViewModel;
import app.payment.PaymentViewModel;
import app.payment2.PremiumLandingController;
import app.pricing.ProductOffer;
import app.pricing.SubscriptionOffer;
import app.search.PublicationDetailsViewModel;

import upload.MultipartRequest;

import catalog.InterestSearchItem;

import helpers.ActivityResultHelper;

import nn.h_2;
import kotlin.jvm.internal.Ref;

import paths.AppPaths;


import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ActionRunnable implements io.reactivex.functions.Action {
    /**
     * Branch selector for run(), set only by the constructors; a value with no matching case would
     * make run() do nothing.
     */
    public final int kind;
    /**
     * Receiver the branch acts on; argument below is the value captured with it, and both have the
     * types of the overload that set kind.
     */
    public final Object target;
    public final Object argument;

    /**
     * Every overload pairs a receiver type with an argument type and a distinct kind. The two
     * PublicationDetailsViewModel overloads differ only in String versus CatalogItem, so Java's
     * overload resolution picks kind 4 or 5.
     */
    public ActionRunnable(AccountsController target, ProgressDialog argument) {
        kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(CatalogQueryBuilder target, CatalogItem argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(OnboardingViewModel target, InterestSearchItem argument) {
        kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(Ref.ObjectRef target, PremiumLandingController argument) {
        kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(PublicationDetailsViewModel target, String argument) {
        kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(PublicationDetailsViewModel target, CatalogItem argument) {
        kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(AddToLibraryListener target, Dialog argument) {
        kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(ArticleHtmlController target, List argument) {
        kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(ActivityResultHelper target, Bitmap argument) {
        kind = 8;
        this.target = target;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() throws AuthService.TokenRetrievalException, IOException {
        switch (kind) {
            case 0: {
                AccountsController this_ = (AccountsController) target;
                ProgressDialog d = (ProgressDialog) argument;
                h_2.e(this_, "this$0");
                // A destroyed controller leaves the dialog untouched and skips the redirect.
                if (this_.isDestroyed()) {
                    return;
                }
                // The dialog is dismissed only if still showing, but the redirect check runs for
                // every live controller either way.
                if (d.isShowing()) {
                    d.dismiss();
                }
                this_.redirectIfLoggedOut();
                break;
            }
            case 1: {
                CatalogQueryBuilder this_ = (CatalogQueryBuilder) target;
                CatalogItem ni = (CatalogItem) argument;
                Objects.requireNonNull(this_);
                // Stores the item's preview width and height in the newspapers row with the same
                // cid; with no database nothing is written, and an unmatched cid updates no rows
                // but still commits.
                SQLiteDatabase db = App.current().databaseHelper.getDatabase();
                if (db != null) {
                    try {
                        // setTransactionSuccessful comes only after the update, so an exception
                        // leaves the transaction unmarked and endTransaction rolls it back; the
                        // exception is printed, not rethrown.
                        db.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put("preview_width", Integer.valueOf(ni.previewWidth));
                        values.put("preview_height", Integer.valueOf(ni.previewHeight));
                        db.update("newspapers", values, "cid=?", new String[] { ni.cid });
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    break;
                }
                break;
            }
            case 2: {
                OnboardingViewModel this_ = (OnboardingViewModel) target;
                InterestSearchItem publication = (InterestSearchItem) argument;
                h_2.e(this_, "this$0");
                h_2.e(publication, "$publication");
                this_.togglePublicationSelected(publication);
                break;
            }
            case 3: {
                Ref.ObjectRef controller = (Ref.ObjectRef) target;
                PremiumLandingController this_ = (PremiumLandingController) argument;
                h_2.e(controller, "$controller");
                h_2.e(this_, "this$0");
                // Nothing happens unless the holder still holds the current billingSubscription.
                if (h_2.a(controller.element, this_.getBillingSubscription())) {
                    PaymentViewModel vm = this_.requireViewModel();
                    ProductOffer clicked = vm.getCurrentEntitlement();
                    // An entitlement that is null or not a SubscriptionOffer clears
                    // vm.subscription to null, yet navigation and tracking below still run.
                    SubscriptionOffer offer = clicked instanceof SubscriptionOffer ? (SubscriptionOffer) clicked : null;
                    vm.subscription = offer != null ? offer.subscription : null;
                    vm.purchaseSource = 2;
                    vm.navigateToSubscription();
                    // The entitlement is read a second time here, after navigation, to build the
                    // trial value for analytics.
                    vm.analytics.trackSubscriptionClick(u6.AnalyticTrialKt.analyticTrial(vm.getCurrentEntitlement()), vm.getCatalog());
                }
                break;
            }
            case 4: {
                PublicationDetailsViewModel this_ = (PublicationDetailsViewModel) target;
                String cid = (String) argument;
                h_2.e(this_, "this$0");
                h_2.e(cid, "$cid");
                this_.loadFavoriteStatus(cid);
                break;
            }
            case 5: {
                PublicationDetailsViewModel this_ = (PublicationDetailsViewModel) target;
                CatalogItem newspaper = (CatalogItem) argument;
                h_2.e(this_, "this$0");
                h_2.e(newspaper, "$newspaper");
                String title = newspaper.title;
                // A null title becomes an empty string. For example, isSpecial false and title
                // null post FavoriteStatus(false, "", true). postValue lets this run off the main
                // thread.
                this_.favoriteStatusLiveData.postValue(new FavoriteStatus(newspaper.isSpecial, title == null ? "" : title, true));
                break;
            }
            case 6: {
                AddToLibraryListener this_ = (AddToLibraryListener) target;
                Dialog progressDialog = (Dialog) argument;
                // The flow is dismissed before the progress dialog.
                this_.flow.dismiss();
                progressDialog.dismiss();
                break;
            }
            case 7: {
                ArticleHtmlController this_ = (ArticleHtmlController) target;
                List<ArticleMeta> metas = (List<ArticleMeta>) argument;
                Objects.requireNonNull(this_);
                // Metas with null article lists are skipped. destroyed is checked before each meta
                // and before each article; the inner return and the outer break both end run(),
                // since nothing follows the loop.
                for (ArticleMeta meta : metas) {
                    if (meta.articles == null) {
                        continue;
                    }
                    if (this_.destroyed) {
                        break;
                    }
                    for (Article art : meta.articles) {
                        if (this_.destroyed) {
                            return;
                        }
                        // For example, an article whose title is A, with rowCount 3, viewHeight 1
                        // and viewDensity 0, sends { commentsCounts:[ { artId:'A', count:3,
                        // likes:1, dislikes:0 } ] }.
                        this_.updateDynamicInfo(String.format("{ commentsCounts:[ { artId:'%s', count:%d, likes:%d, dislikes:%d } ] }",
                                art.getTitleOrName(), art.rowCount, art.viewHeight, art.viewDensity));
                    }
                }
                break;
            }
            case 8: {
                ActivityResultHelper this_ = (ActivityResultHelper) target;
                Bitmap bitmap = (Bitmap) argument;
                // The avatar view's width is read first and later sizes the avatar URL.
                int dimension = this_.profileView.getAvatarView().getWidth();
                // With no bitmap supplied, imageUri is resolved to a file path and decoded. Any
                // failure here, including OutOfMemoryError, is printed and leaves bitmap null.
                if (bitmap == null) {
                    try {
                        // File from selected image uri
                        String path = null;
                        CursorLoader builder = new CursorLoader(this_.context, this_.imageUri, new String[]{"_data"}, null, null, null);
                        // loadInBackground runs the query synchronously on the current thread.
                        Cursor cursor = builder.loadInBackground();
                        if (cursor == null) {
                            path = this_.imageUri.getPath();
                            //Uri points to a file
                        } else {
                            //Uri points to a content provider, use the cursor
                            try {
                                int column_index = cursor.getColumnIndexOrThrow("_data");
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                            } finally {
                                cursor.close();
                            }
                        }
                        // Decoded bitmap
                        bitmap = BitmapFactory.decodeFile(path);
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }
                }

                // If neither the supplied nor the decoded bitmap exists, nothing is uploaded.
                if (bitmap == null) {
                    return;
                }

                // Save bitmap to temp file to upload.
                File temp = File.createTempFile("avatar", ".jpg", StorageHelper.getNamedCacheDir("temp"));
                FileOutputStream fos = new FileOutputStream(temp);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();

                boolean success = false;
                String ticket = AuthService.getAuthTicket(this_.service);
                // Without an auth ticket the temp file is deleted and no request is made.
                if (ticket == null) {
                    //noinspection ResultOfMethodCallIgnored
                    temp.delete();
                    return;
                }
                String httpUrl = AppPaths.instance.buildServiceUrl(this_.service, ticket, "social/UploadPhoto");

                // From here on, the finally block deletes the temp file on every path, including
                // exceptions and interruption.
                try {
                    // An interrupted thread skips the upload entirely.
                    if (!Thread.currentThread().isInterrupted()) {
                        MultipartRequest multipartUploader = new MultipartRequest(
                                new URL(httpUrl), false, null);
                        try {
                            multipartUploader.addFilePart("PhotoFile", temp.getName(),
                                    new FileInputStream(temp), null);

                            HttpURLConnection c = multipartUploader.finish();
                            // Only status 200 or 204 counts as success; any other code leaves the
                            // profile and avatarUrl unchanged.
                            success = (200 == c.getResponseCode() || 204 == c.getResponseCode());
                        } finally {
                            // The connection is disconnected even when adding the part or
                            // finishing the request throws.
                            multipartUploader.connection.disconnect();
                        }

                        if (success) {
                            if (!Thread.currentThread().isInterrupted()) {
                                // After a successful upload, the profile is refetched and blocks
                                // until done. Then avatarUrl is built from service.region. For
                                // example, region R and a width of 120 give
                                // R&width=120&height=120. A null service or an empty region sets
                                // it to null.
                                this_.userManager.getUserProfile(this_.service, true, false).blockingGet();
                                Service service = this_.service;
                                if (service != null && !TextUtils.isEmpty(service.region)) {
                                    this_.avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", service.region, dimension, dimension);
                                } else {
                                    this_.avatarUrl = null;
                                }
                            }
                        }
                    }
                } finally {
                    //noinspection ResultOfMethodCallIgnored
                    temp.delete();
                }
                break;
            }
        }
    }
}
