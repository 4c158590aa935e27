/*
 * Bundles four callbacks into one class, chosen by the kind code each constructor sets. The first
 * constructor makes an auth-completion listener that reports a deep link or service connection to
 * the account manager, then closes the progress dialog and finishes the controller. The other
 * three are Rx consumers. Two receive a Throwable: one rewrites a newspaper's catalog state and
 * announces it on the event bus, and the other closes progress and reports processing done. The
 * third takes a cover image URL and starts Glide loads into a feed view holder.
 */
package app.authorization;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.auth.DeviceAuthorization;
import app.callbacks.IssueOpener;
import app.events.NewspaperSelectedEvent;
import app.feed.viewholder.CoverImageTarget;
import app.feed.viewholder.DrawableLoadCallback;
import app.feed.viewholder.NewspaperViewHolder;
import app.glide2.GlideRegistrar;
import app.glide2.ThumbnailModel;
import app.image.IssueImageRequest;
import app.image.SizeSnapper;
import app.catalog.db.CatalogQueryBuilder;
import app.common.IssueOrderHelper;
import app.rx.EventBus;
import app.store.TaskDispatcher;
import app.ui.ReaderBaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import io.reactivex.functions.Consumer;

import nn.h_2;


/**
 * Class with different callbacks implementation.
 */
public final class ResultCallback2 implements DeviceAuthorization.AuthCompletionListener, Consumer {
    /**
     * Zero to three, set only by the constructors. accept() sends kind 3 to its default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Despite the name, holds a Service only for kinds 0 and 1. Kind 2 stores the activity and
     * kind 3 the image request.
     */
    public final Object service;
    public final boolean flag;

    public ResultCallback2(boolean deepLink, AuthorizationController thisController, String providerId, Service service) {
        kind = 0;
        this.flag = deepLink;
        this.target = thisController;
        this.payload = providerId;
        this.service = service;
    }

    public ResultCallback2(TaskDispatcher local, CatalogItem newspaper, Service service, boolean wasFree) {
        kind = 1;
        this.target = local;
        this.payload = newspaper;
        this.service = service;
        this.flag = wasFree;
    }

    public ResultCallback2(IssueOpener issueOpener, IssueOrderHelper.ProcessingListener processingListener,
                           ReaderBaseActivity owner, boolean wasFree) {
        kind = 2;
        this.target = issueOpener;
        this.payload = processingListener;
        this.service = owner;
        this.flag = wasFree;
    }

    public ResultCallback2(NewspaperViewHolder viewHolder, Context context, IssueImageRequest builder, boolean force) {
        kind = 3;
        this.target = viewHolder;
        this.payload = context;
        this.service = builder;
        this.flag = force;
    }

    @Override
    public void onAuthFinished(boolean result, Service service) {
        // Both parameters are ignored. The stored flag, provider id and service decide what is
        // reported.
        AuthorizationController thisController = (AuthorizationController) target;
        String providerId = (String) payload;
        Service connectedService = (Service) this.service;
        boolean deepLink = flag;
        h_2.e(thisController, "this$0");
        // A deep link passes only the provider id; otherwise the stored service goes along with
        // it.
        if (deepLink) {
            thisController.accountManager.onDeepLink(providerId);
        } else {
            thisController.accountManager.onServiceConnected(providerId, connectedService);
        }
        // The progress dialog is closed before the controller finishes, on both paths.
        thisController.dismissProgressDialog();
        thisController.finishWithResult(-1, deepLink);
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 1: {
                TaskDispatcher local = (TaskDispatcher) target;
                CatalogItem newspaper = (CatalogItem) payload;
                Service service = (Service) this.service;
                boolean wasFree = flag;
                // The Throwable is cast but not otherwise used in this branch.
                Throwable throwable = (Throwable) o;
                // The stored state is written as the negation of wasFree, so wasFree true writes
                // false. A NewspaperSelectedEvent is then published.
                h_2.e(local, "this$0");
                h_2.e(newspaper, "$newspaper");
                ((CatalogQueryBuilder) local.primary).updateNewspaper(newspaper.cid, service, !wasFree);
                EventBus instance = EventBus.instance;
                NewspaperSelectedEvent event = new NewspaperSelectedEvent(newspaper);
                instance.subject.onNext(event);
                break;
            }
            case 2: {
                IssueOpener issueOpener = (IssueOpener) target;
                IssueOrderHelper.ProcessingListener processingListener = (IssueOrderHelper.ProcessingListener) payload;
                Activity arg1 = (ReaderBaseActivity) this.service;
                boolean wasFree = flag;
                Throwable throwable = (Throwable) o;
                // Progress is closed and the trace printed in every case. The listener is skipped
                // when it is null or the activity is finishing.
                issueOpener.dismissProgress();
                throwable.printStackTrace();
                if (processingListener != null && !arg1.isFinishing()) {
                    processingListener.onProcessingDone(wasFree);
                }
                break;
            }
            default: {
                NewspaperViewHolder holder = (NewspaperViewHolder) target;
                Context context = (Context) payload;
                IssueImageRequest builder = (IssueImageRequest) this.service;
                boolean force = flag;
                String imageUrl = (String) o;
                // An empty or null URL leaves the holder's targets as they were.
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The previous foreground load is cleared and its reference dropped before a
                    // new one may replace it.
                    GlideRegistrar.clearTarget(context, holder.foregroundTarget);
                    holder.foregroundTarget = null;
                    GlideUrl thumbnailModel;
                    // Without a known cover size, a small preview is loaded first
                    if (holder.coverBounds.width() == 0) {
                        // The work is done on a clone, so the caller's request keeps its width.
                        // The snapped size for 1 loads at once into a CoverImageTarget, and the
                        // size for 80 becomes the thumbnail of the full load.
                        IssueImageRequest thumbnailRequest = (IssueImageRequest) builder.clone();
                        thumbnailRequest.width = SizeSnapper.snapToThumbnailSize(1);
                        RequestBuilder thumbnailLoad = Glide.with(context)
                                .load(ThumbnailModel.create(imageUrl, thumbnailRequest.buildUrl()));
                        CoverImageTarget loadCallback = new CoverImageTarget(holder);
                        thumbnailLoad.into(loadCallback);
                        holder.foregroundTarget = loadCallback;
                        thumbnailRequest.width = SizeSnapper.snapToThumbnailSize(80);
                        thumbnailModel = ThumbnailModel.create(imageUrl, thumbnailRequest.buildUrl());
                    } else {
                        thumbnailModel = null;
                    }
                    // The full-size URL from the original request loads into a
                    // DrawableLoadCallback that carries the force flag. That target is then kept
                    // on the holder as backgroundTarget.
                    RequestBuilder coverLoad = Glide.with(context).load(ThumbnailModel.create(imageUrl, builder.buildUrl()))
                            .thumbnail(Glide.with(context).load(thumbnailModel));
                    DrawableLoadCallback coverTarget = new DrawableLoadCallback(holder, force);
                    coverLoad.into(coverTarget);
                    holder.backgroundTarget = coverTarget;
                }
                break;
            }
        }
    }

}
