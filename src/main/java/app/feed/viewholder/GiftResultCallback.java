package app.feed.viewholder;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import app.analytics2.AnalyticsTracker;
import app.article.ArticleActions;
import app.common.NullableValue;
import app.di3.App;
import app.navigation.Navigator2;
import com.bumptech.glide.request.RequestOptions;
import services.ServiceConfig;
import io.reactivex.functions.Consumer;
import transform.TopCropTransformation;

/**
 * Callback kinds:
 * 0 - Throwable: dismisses the progress dialog and shows an error dialog
 * 1 - ServiceConfig: loads the custom background image into the holder
 * 2 - String: dismisses the progress dialog and shares the direct link text
 * 3 - Throwable: dismisses the progress dialog and shows the error as a toast
 * any other - NullableValue of CatalogItem: shows the congratulation message
 */
public final class GiftResultCallback implements Consumer {

    public final GiftViewHolder holder;
    public final int kind;

    public GiftResultCallback(GiftViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void accept(Object object) {
        // The kind decides how the object is cast, so each kind must only be subscribed to the
        // stream whose item type it expects. Otherwise the cast throws ClassCastException.
        switch(this.kind) {
            case 0: {
                this.holder.dismissProgress();
                Throwable throwable = (Throwable)object;
                App.current().getLibraryAdapter().createSimpleAlert(Navigator2.getActivity(this.holder.itemView.getContext()), App.current().appContext.getString(R.string.error_dialog_title), throwable.getMessage()).show();
                return;
            }
            case 1: {
                // relative image paths are resolved against the configured base url
                if (!this.holder.gift.imageUrl.startsWith("http")) {
                    this.holder.gift.imageUrl = ServiceConfig.observe().blockingFirst().baseUrl + this.holder.gift.imageUrl;
                }
                // The resolved absolute URL is written back into the gift before it is recorded,
                // so a rebind of the same gift matches lastImageUrl and skips reloading.
                this.holder.lastImageUrl = this.holder.gift.imageUrl;
                Glide.with(App.current().appContext).load(this.holder.gift.imageUrl).apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(this.holder.imageBackground);
                return;
            }
            case 2: {
                this.holder.dismissProgress();
                ArticleActions.shareText(Navigator2.getActivity(this.holder.itemView.getContext()), "", (String)object);
                App.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Campaign, this.holder.gift.id);
                return;
            }
            case 3: {
                this.holder.dismissProgress();
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(Navigator2.getActivity(this.holder.itemView.getContext()), ((Throwable)object).getLocalizedMessage(), 1).show();
                return;
            }
            default: {
                // A null value leaves the bound message unchanged.
                NullableValue nullableValue = (NullableValue)object;
                CatalogItem catalogItem = (CatalogItem)nullableValue.value;
                if (catalogItem != null) {
                    String message = App.current().appContext.getString(R.string.gift_congratulation, catalogItem.title);
                    // Stored on the gift because bind sets messageText from gift.message, so the
                    // text survives a rebind.
                    this.holder.gift.message = message;
                    this.holder.messageText.setText(message);
                }
                return;
            }
        }
    }
}
