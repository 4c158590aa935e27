package app.publication.tasks;

import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.dravino.dispatch.ServiceProvider;
import di.AppComponent;
import app.store.TaskDispatcher;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class GiftApi
{
    /**
     * campaignId fills the path through %s with no encoding. The allocation request is combined
     * with a TaskDispatcher(18) follow of cid on the active service.
     */
    public static io.reactivex.Completable allocateGift(String campaignId, String cid) {
        io.reactivex.Single single = Singles.of((new ServiceRequest2(ServiceProvider.current(), String.format("gifts/campaigns/%s/allocategift/", campaignId))).get());

        return (new CompletableFromSingle<>(single)).andThen(new TaskDispatcher(18).toggleNewspaperByCid(AppComponent.current().getDbManager().getActiveService(), cid, true));
    }

    /**
     * Has no fields. It is only handed to ErrorListener and returned by kind 0.
     */
    public static class GiftState {
    }
}
