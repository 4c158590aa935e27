/*
 * Lets the user file bookmarks into collections and create, edit or delete those collections,
 * switching between a list panel and a label form inside one dialog. onCreate inflates the layout,
 * then initViews binds views, hooks up ButtonClickListener kinds 0 to 4 and subscribes to bus
 * events, then loadCollections builds an adapter that EditBookmarkResultConsumer kind 2 installs.
 * The adapter, the collection being edited, the progress dialog and the disposables are shared by
 * this class, its listeners and its consumers. collectionsRepo has to be set before onCreate,
 * which the five-argument constructor and CollectionsDialog both do.
 */
package bookmarks;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CollectionsApi;

import app.article.model.Article;

import app.articledetails.BindingConsumer;
import app.articledetails.DispatchingDismissListener;

import app.rx.EventBus;

import app.collections.ui.CollectionsAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.common.NetworkUtils;

import di.AppComponent;

import dialogs.ProgressCancelListener;

import app.events.PageSelectionEvent;
import app.events.CollectionEvent;

import load.AdapterMapper;
import app.reading.load.CollectionSource;
import app.reading.load.ServiceCollectionSource;

import offline.CollectionActions;

import remote.DeleteCollectionCallable;

import ui.BookmarksMovedAction;
import app.ui.UiUtils;
import app.ui.DialogConfirmListener;
import app.ui.SimpleDialogListener;

import java.util.Set;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditBookmarkDialog extends SizedDialog {
    /**
     * 450 dp in pixels, the width cap used by sizeToWindow here and in CollectionsDialog.
     */
    public static final int MAX_WIDTH = UiUtils.dpToPx(450);
    /**
     * True only when the constructor got a non-null, non-empty bookmark set; it shows the deletion
     * view and switches updateButtons to its save-or-delete mode.
     */
    public boolean hasBookmarks;
    /**
     * Null until a load succeeds; updateButtons, save and refreshes read its selectedCollections.
     */
    public CollectionsAdapter adapter;
    public View bookmarkDeletionView;
    public LinearLayout bookmarksContainer;
    public RecyclerView bookmarksList;
    public TextView createLabelButton;

    public View createLabelPanel;
    public TextView deleteLabelButton;
    public View dialogBack;
    public TextView doneButton;
    public TextInputLayout labelName;
    public CheckBox labelMakePublic;
    public View labelList;
    public TextView titleView;
    public CollectionSource collectionsRepo;
    /**
     * The collection the label form edits; null means the form creates a new one. Every
     * setPanelVisibility call clears it.
     */
    public Collection collection;
    public Service service;
    /**
     * dismissProgress resets it to null so that showProgress can make a new one.
     */
    public volatile Dialog progressDialog;
    /**
     * Holds the loads, moves, deletes and bus subscriptions started by the dialog.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public EditBookmarkDialog(Context context, Service service2, Set<String> set) {
        super(context);
        this.service = service2;
        this.hasBookmarks = set != null && set.size() > 0;
        setOnDismissListener(new DispatchingDismissListener(this));
    }

    @Override
    public void sizeToWindow() {
        Point screenSize = UiUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // 90% of the screen width, capped at MAX_WIDTH; unlike in SizedDialog, the height is not
        // changed.
        int w1 = (int) ((double) screenSize.x * 0.9d);
        if (w1 > MAX_WIDTH) {
            w1 = MAX_WIDTH;
        }
        lp.width = w1;
        getWindow().setAttributes(lp);
    }

    /**
     * Takes the list's visibility, the form's visibility, the done button's visibility and the
     * title resource. Clearing collection here means any panel switch ends an edit, so code that
     * opens an edit must set collection after this call.
     */
    public void setPanelVisibility(int i, int i2, int i3, int i4) {
        this.collection = null;
        this.labelList.setVisibility(i);
        this.createLabelPanel.setVisibility(i2);
        this.doneButton.setVisibility(i3);
        this.titleView.setText(i4);
    }

    public void close() {
        dismiss();
    }

    /**
     * Keeps the chosen collections for the bookmarks when they changed, without waiting for the
     * answer: the work is not held by the dialog's disposables, so it goes on after the dialog
     * closes. A failure is only logged.
     */
    public void save() {
        // A null adapter means collections never loaded, so there is no selection to keep.
        if (this.adapter == null || this.collectionsRepo.matchesSelection(this.adapter.selectedCollections)) {
            return;
        }
        this.collectionsRepo.applySelection(this.adapter.selectedCollections).subscribeOn(Schedulers.io())
                .subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, error -> logging.Logger2.error("EditBookmarkDialog", error));
    }

    public final void moveBookmarks(Set<Collection> set) {
        // Success goes to BookmarksMovedAction; a failure goes to kind 5, which closes progress
        // and shows the error. ButtonClickListener passes an empty set from the deletion view and
        // the adapter's selection from done.
        this.disposables.add(this.collectionsRepo.applySelection(set).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BookmarksMovedAction(this), new EditBookmarkResultConsumer(this, 5)));
    }

    public final void deleteCollection(Collection collection, Runnable runnable, boolean z) {
        // Shows a confirmation whose delete button gets a DialogConfirmListener with the same
        // collection and runnable; nothing is deleted on this path.
        if (!z) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new DialogConfirmListener(this, collection, runnable));
            builder.setNegativeButton(R.string.btn_cancel, SimpleDialogListener.dismissAction12);
            builder.create().show();
            return;
        }
        showProgress();
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        CollectionSource repo = this.collectionsRepo;
        CollectionsApi api = repo.api;
        Service repoService = repo.service;
        io.reactivex.Single<JsonElement> single;
        // Offline deletes go through CollectionActions; online ones run DeleteCollectionCallable
        // when subscribed.
        if (NetworkUtils.isOffline()) {
            single = CollectionActions.deleteCollection(repoService, collection.id);
        } else {
            DeleteCollectionCallable callable = new DeleteCollectionCallable(api, collection);
            single = new SingleFromCallable<>(callable);
        }
        // BindingConsumer receives the collection and the runnable on success, and kind 4 closes
        // progress and shows any error. The runnable may be null, as when a bus event asks for the
        // delete.
        disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(new BindingConsumer(this, collection, runnable), new EditBookmarkResultConsumer(this, 4)));
    }

    public void dismissProgress() {
        // Does nothing when no progress dialog exists, and nulls the field after dismissing so the
        // next showProgress makes a new one.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    public void showError(Throwable th) {
        // The alert title is always the connection error text; the body is the throwable's
        // message.
        AppComponent.current().getLibraryAdapter().createSimpleAlert(getContext(), AppComponent.current().appContext.getResources().getString(R.string.error_connection), th.getMessage()).show();
    }

    /**
     * Uses the list's window token, so it needs initViews to have run.
     */
    public void hideKeyboard() {
        ((InputMethodManager) AppComponent.current().appContext.getSystemService("input_method")).hideSoftInputFromWindow(this.bookmarksList.getWindowToken(), 0);
    }

    public void showProgress() {
        // Creates a dialog only when none is showing, so repeated calls do not stack progress
        // dialogs.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = AppComponent.current().getLibraryAdapter().createCancellableProgressDialog(getContext(), "", AppComponent.current().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
            // Cancelling by back or by an outside touch goes to ProgressCancelListener.
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
    }

    public void initViews() {
        this.labelList = findViewById(R.id.label_list);
        this.createLabelPanel = findViewById(R.id.create_label);
        this.createLabelButton = (TextView) findViewById(R.id.create_label_button);
        this.deleteLabelButton = (TextView) findViewById(R.id.delete_label_button);
        this.dialogBack = findViewById(R.id.dialog_back);
        this.doneButton = (TextView) findViewById(R.id.dialog_done);
        this.titleView = (TextView) findViewById(com.appboy.R.id.title);
        this.bookmarkDeletionView = findViewById(R.id.bookmark_deletetion_view);
        this.bookmarkDeletionView.setOnClickListener(new ButtonClickListener(this, 0));
        this.labelName = (TextInputLayout) findViewById(R.id.label_name);
        this.labelMakePublic = (CheckBox) findViewById(R.id.label_make_public);
        this.bookmarksList = (RecyclerView) findViewById(R.id.bookmarks);
        this.bookmarksContainer = (LinearLayout) findViewById(R.id.bookmarks_container);
        this.bookmarksList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Button labels are uppercased in code from their string resources.
        this.createLabelButton.setText(AppComponent.current().appContext.getString(R.string.collection_save).toUpperCase());
        this.deleteLabelButton.setText(AppComponent.current().appContext.getString(R.string.btn_delete).toUpperCase());
        this.dialogBack.setOnClickListener(new ButtonClickListener(this, 1));
        this.doneButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.createLabelButton.setOnClickListener(new ButtonClickListener(this, 3));
        this.deleteLabelButton.setOnClickListener(new ButtonClickListener(this, 4));
        // Bus subscriptions go into disposables with the other work. Page selection changes go to
        // consumer kind 0 and collection events to kind 1.
        this.disposables.add(EventBus.instance.ofType(PageSelectionEvent.class).subscribe(new EditBookmarkResultConsumer(this, 0)));
        this.disposables.add(EventBus.instance.ofType(CollectionEvent.class).subscribe(new EditBookmarkResultConsumer(this, 1)));
    }

    public void loadCollections() {
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        CollectionSource repo = this.collectionsRepo;
        // Passes false to loadCollections, unlike CollectionsDialog, and turns the result into an
        // adapter with AdapterMapper; kind 2 installs it and kind 3 shows an error.
        disposables.add(repo.loadCollections(false).flatMap(new AdapterMapper(repo)).observeOn(AndroidSchedulers.mainThread()).subscribe(new EditBookmarkResultConsumer(this, 2), new EditBookmarkResultConsumer(this, 3)));
    }

    public void showContent() {
        // 8 is GONE and 0 is VISIBLE: the loading message hides and the list shows.
        findViewById(R.id.progressMessage).setVisibility(8);
        this.bookmarksContainer.setVisibility(0);
        if (this.hasBookmarks) {
            this.bookmarkDeletionView.setVisibility(0);
        }
        // Reads adapter, so this runs only after a load has installed one.
        updateButtons();
    }

    public final void resetForm() {
        // Shows the form and hides the list and the done button, then clears the name, its error
        // and the delete button; collection ends up null.
        setPanelVisibility(8, 0, 8, R.string.collection_options);
        this.labelName.getEditText().setText(null);
        this.labelName.setError(null);
        this.deleteLabelButton.setVisibility(8);
    }

    public void showBookmarks() {
        hideKeyboard();
        setPanelVisibility(0, 8, 0, R.string.bookmark);
    }

    public void refreshCollections() {
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Reloads without AdapterMapper, so kind 8 can feed the plain list to the existing
        // adapter.
        io.reactivex.Single single = this.collectionsRepo.loadCollections(false).observeOn(AndroidSchedulers.mainThread());
        EditBookmarkResultConsumer onSuccess = new EditBookmarkResultConsumer(this, 8);
        EditBookmarkResultConsumer onError = new EditBookmarkResultConsumer(this, 9);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
        // initViews must run before loadCollections, because the load's consumer sets the adapter
        // on bookmarksList.
        initViews();
        loadCollections();
    }

    public void updateButtons() {
        int i;
        // z is true when at least one collection is ticked.
        boolean z = this.adapter.selectedCollections.size() > 0;
        // Without existing bookmarks the button always reads save and is enabled only when
        // something is ticked, green or grey to match.
        if (!this.hasBookmarks) {
            this.doneButton.setText(R.string.collection_save);
            this.doneButton.setEnabled(z);
            TextView textView = this.doneButton;
            Resources resources = getContext().getResources();
            if (z) {
                i = R.color.dravino_main_green;
            } else {
                i = R.color.grey_1;
            }
            textView.setTextColor(resources.getColor(i));
            return;
        }
        // With bookmarks, z2 is true when the ticked collections equal the stored ones, which
        // leaves nothing to save.
        boolean z2 = this.collectionsRepo.matchesSelection(this.adapter.selectedCollections);
        // An empty selection turns the button into delete. Example: bookmarks exist, the source is
        // online and every box is unticked, so the text is delete, the button is enabled and red.
        this.doneButton.setText(z ? R.string.collection_save : R.string.btn_delete);
        this.doneButton.setEnabled(!z2 && this.collectionsRepo.isOnline());
        TextView textView2 = this.doneButton;
        Resources resources2 = getContext().getResources();
        int i2 = R.color.dravino_main_green;
        // Grey whenever the button is disabled, because nothing changed or the source is offline;
        // green for a changed non-empty selection.
        if (!z2 && this.collectionsRepo.isOnline()) {
            if (!z) {
                i2 = R.color.red;
            }
        } else {
            i2 = R.color.grey_1;
        }
        textView2.setTextColor(resources2.getColor(i2));
    }

    /**
     * The only constructor in this class that sets collectionsRepo, from the service, article,
     * JSON element and bookmark set.
     */
    public EditBookmarkDialog(Context context, Service service2, JsonElement jsonElement, Set<String> set, Article article) {
        this(context, service2, set);
        this.collectionsRepo = new ServiceCollectionSource(service2, article, jsonElement, set);
    }
}
