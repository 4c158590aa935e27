/*
 * Handles clicks for the buttons of EditBookmarkDialog, with kind choosing the action: initViews
 * wires kind 0 to the bookmark deletion view, 1 to back, 2 to done, 3 to the label form's save
 * button and 4 to its delete button. Each branch reads state the dialog holds, such as the
 * adapter's selection, the label form fields and the collection being edited, and then calls back
 * into the dialog. Saving a label builds an Rx chain whose result goes to
 * EditBookmarkResultConsumer kinds 6 and 7.
 */
package bookmarks;

import android.text.TextUtils;
import android.view.View;

import api.CollectionsApi;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.common.NetworkUtils;

import app.reading.load.CollectionSource;
import app.reading.load.UiEventHandler;

import mapping.NewCollectionMapper;

import offline.CollectionActions;

import requests.CreateCollectionRequest;
import requests.UpdateCollectionRequest;

import tasks.UpdateCollectionTask;

import app.ui.MappingFunction;

import java.util.HashSet;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoAfterSuccess;
import io.reactivex.internal.operators.single.SingleDelayWithCompletable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Chooses the branch of onClick; any value outside 0 to 3 falls to the delete branch.
     */
    public final int kind;
    public final EditBookmarkDialog dialog;

    public ButtonClickListener(EditBookmarkDialog editBookmarkDialog, int i) {
        this.kind = i;
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.showProgress();
                // The empty set is applied as the new selection; the progress dialog stays up
                // until moveBookmarks' success or error handler takes over.
                this.dialog.moveBookmarks(new HashSet());
                return;
            case 1:
                // While the label form is showing, back returns to the list instead of closing the
                // dialog.
                if (this.dialog.createLabelPanel.getVisibility() == View.VISIBLE) {
                    this.dialog.showBookmarks();
                    return;
                } else {
                    this.dialog.close();
                    return;
                }
            case 2:
                this.dialog.showProgress();
                this.dialog.moveBookmarks(this.dialog.adapter.selectedCollections);
                return;
            case 3:
                EditBookmarkDialog editBookmarkDialog = this.dialog;
                // The name is trimmed, so a name of only spaces counts as empty and is refused
                // with a field error before any progress or network work starts.
                String trim = editBookmarkDialog.labelName.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    editBookmarkDialog.labelName.setError(editBookmarkDialog.getContext().getString(R.string.error_collection_name_not_empty));
                    return;
                }
                editBookmarkDialog.showProgress();
                io.reactivex.disposables.CompositeDisposable disposables = editBookmarkDialog.disposables;
                CollectionSource collectionsRepo = editBookmarkDialog.collectionsRepo;
                Collection collection = editBookmarkDialog.collection;
                boolean makePublic = editBookmarkDialog.labelMakePublic.isChecked();
                io.reactivex.Single single;
                // A null collection means the form is creating a new label; setPanelVisibility
                // clears it, and the edit event sets it after resetForm.
                if (collection == null) {
                    CollectionsApi api = collectionsRepo.api;
                    Service service = collectionsRepo.service;
                    // Offline, the create goes through CollectionActions; online, the response is
                    // mapped by NewCollectionMapper with the same name and public flag, then by
                    // MappingFunction.
                    single = NetworkUtils.isOffline() ? CollectionActions.createCollection(service, trim, makePublic)
                            : api.execute(service, new CreateCollectionRequest(trim, makePublic)).map(new NewCollectionMapper(trim, makePublic)).map(new MappingFunction(api));
                } else {
                    CollectionsApi api = collectionsRepo.api;
                    Service service = collectionsRepo.service;
                    if (NetworkUtils.isOffline()) {
                        single = CollectionActions.editCollection(service, collection.id, trim, makePublic);
                    } else {
                        UpdateCollectionRequest request = new UpdateCollectionRequest(collection.id, trim, makePublic);
                        io.reactivex.Completable completable;
                        // A localId other than -1 sends the update through UpdateCollectionTask
                        // run as an action; otherwise the request goes straight to the api and
                        // only its completion is kept.
                        if (collection.localId.longValue() != -1L) {
                            UpdateCollectionTask task = new UpdateCollectionTask(request, collection);
                            completable = new CompletableFromAction(task);
                        } else {
                            io.reactivex.Single response = api.execute(service, request);
                            completable = new CompletableFromSingle<>(response);
                        }
                        CollectionEditAction action = new CollectionEditAction(api, collection, trim, makePublic);
                        SingleFromCallable callable = new SingleFromCallable<>(action);
                        // SingleDelayWithCompletable subscribes to the CollectionEditAction
                        // callable only after the update completes, so the edited value is built
                        // after that step succeeds; an update error skips it and reaches onError.
                        single = new SingleDelayWithCompletable<>(callable, completable);
                    }
                }
                UiEventHandler eventHandler = new UiEventHandler(collectionsRepo);
                // UiEventHandler runs after each success has been passed on; observeOn then
                // delivers the result to the consumers on the main thread.
                io.reactivex.Single result = new SingleDoAfterSuccess<>(single, eventHandler).observeOn(AndroidSchedulers.mainThread());
                // Kind 6 closes progress, returns to the list and reloads; kind 7 closes progress
                // and shows the error in an alert.
                EditBookmarkResultConsumer onSuccess = new EditBookmarkResultConsumer(editBookmarkDialog, 6);
                EditBookmarkResultConsumer onError = new EditBookmarkResultConsumer(editBookmarkDialog, 7);
                io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                result.subscribe(observer);
                // Keeping the observer in disposables ties this save to the dialog's other work.
                disposables.add(observer);
                return;
            default:
                EditBookmarkDialog editBookmarkDialog2 = this.dialog;
                // false asks for confirmation before anything is deleted. Once the label is gone
                // the dialog goes back from the label form to the list.
                editBookmarkDialog2.deleteCollection(editBookmarkDialog2.collection, editBookmarkDialog2::showBookmarks, false);
        }
    }
}
