/*
 * Turns LiveData values into updates on the publications hub controller, with kind choosing how
 * the untyped value is cast and handled. Kinds 0 to 5 cover section data, toolbar filters,
 * scroll-to-top requests, pull-to-refresh state, the onboarding-finished dialog and banner
 * enabling. Any other kind handles a Service whose subscription payment needs updating. Several
 * branches write back to the controller's PublicationsHubViewModel after acting, and the branches
 * that need the view model end with a thrown NullPointerException when it is unset.
 */
package publications.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.conductor.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.LoadingStatusView;

import java.util.List;

import accounts.DialogClickListener;
import app.articles.BaseController;
import app.articles.ControllerDialog;
import app.books.reader.MiscUtilsKt;
import app.common.Resource;
import app.di3.AppComponent2;
import app.hub.adapters.PublicationsSectionsAdapter;
import app.navigation.Navigator2;
import app.search.HubFilterSource;
import app.search.PublicationsHubViewModel;
import app.ui.SimpleDialogListener;
import nn.Intrinsics;
import logging.Logger2;
import predraw.PreDrawActions;
import com.bluelinelabs.conductor.RouterTransaction;

public final class PublicationsObserver implements androidx.lifecycle.Observer {
 public final int kind;
 public final PublicationsHubViewController controller;

 public PublicationsObserver(PublicationsHubViewController publicationsHubViewController, int kind) {
  this.kind = kind;
  this.controller = publicationsHubViewController;
 }

 @Override
 public final void onChanged(Object obj) {
  int kind = this.kind;
  switch(kind) {
  case 5: {
   PublicationsHubViewController this_apply = this.controller;
   Boolean isEnabled = (Boolean)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   // Only a null value acts here: any non-null Boolean, true or false, returns at once, while null
   // sets bannersEnabled from shouldRequestLocationPermission().
   if(isEnabled != null) {
    return;
   }

   PublicationsHubViewModel publicationsViewModel = this_apply.publicationsViewModel;
   if(publicationsViewModel == null) {
    Intrinsics.l("publicationsViewModel");
    throw null;
   }

   publicationsViewModel.bannersEnabled.setValue(this_apply.shouldRequestLocationPermission());
   return;
  }
  case 4: {
   BaseController this_apply = this.controller;
   Boolean bool = (Boolean)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   str = "it";
   Intrinsics.d(bool, str);
   // The dialog appears only when the value is true and the stored preference for the local-store
   // destination is also true; if either is false, nothing happens.
   if(bool.booleanValue()) {
    String str2 = "need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE";
    boolean showIt = AppComponent2.current().getBooksProvider().preferences.getBoolean(str2, false);
    if(showIt) {
     str = "getInstance().context";
     Intrinsics.d(AppComponent2.current().appContext, str);
     Router iStackRouter = this_apply.getRouter();
     // The flag is cleared before the controller is built, so it stays cleared even when
     // createController returns null or the router is null and no dialog is pushed.
     AppComponent2.current().getBooksProvider().setNeedShowOnboardingFinishedBanner(false, "DESTINATION_SCREEN_LOCAL_STORE");
     Navigator2 navigator = AppComponent2.current().getUserSettings();
     String key = "DESTINATION_SCREEN_LOCAL_STORE";
     BaseController vc = navigator.viewControllerFactory.createController(key);
     if(vc != null) {
      ControllerDialog dialog = new ControllerDialog(vc);
      if(iStackRouter != null) {
       // The created controller is wrapped in a ControllerDialog and pushed with the navigator's
       // push handler, which is created with true.
       RouterTransaction transaction = RouterTransaction.with(dialog);
       transaction.pushChangeHandler(navigator.createPushHandler(true));
       iStackRouter.pushController(transaction);
      }
     }
     return;
    }

   }
   return;
  }
  case 3: {
   PublicationsHubViewController this_apply = this.controller;
   Boolean isRefreshing = (Boolean)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   SwipeRefreshLayout swipeRefreshLayout = this_apply.swipeRefreshLayout;
   if(swipeRefreshLayout != null) {
    str = "isRefreshing";
    Intrinsics.d(isRefreshing, str);
    swipeRefreshLayout.setRefreshing(isRefreshing.booleanValue());
   }

   Boolean refreshing = Boolean.FALSE;
   // The reload runs only on an explicit false; true just shows the spinner, and a null value
   // never equals Boolean.FALSE.
   if(Intrinsics.areEqual(isRefreshing, refreshing)) {
    this_apply.loadFilteredPublications();
    return;
   }

   return;
  }
  case 2: {
   PublicationsHubViewController this_apply = this.controller;
   Boolean showIt = (Boolean)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   str = "it";
   Intrinsics.d(showIt, str);
   // On true the list jumps to position 0, the app bar is expanded and loadingState is reset to
   // false; false changes nothing.
   if(showIt.booleanValue()) {
    RecyclerView recyclerView = this_apply.sectionsRecyclerView;
    if(recyclerView != null) {
     recyclerView.scrollToPosition(0);
    }

    AppBarLayout appBarLayout = this_apply.appBarLayout;
    if(appBarLayout != null) {
     appBarLayout.setExpanded(true);
    }

    PublicationsHubViewModel publicationsViewModel = this_apply.publicationsViewModel;
    if(publicationsViewModel == null) {
     Intrinsics.l("publicationsViewModel");
     throw null;
    }

    Boolean loading = Boolean.FALSE;
    publicationsViewModel.loadingState.setValue(loading);
   }

   return;
  }
  case 1: {
   PublicationsHubViewController this_apply = this.controller;
   HubFilterSource.FilterData state = (HubFilterSource.FilterData)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   Logger2.d("PublicationsHub", "bindToolbar 2");
   // Logs, then hands the filter data's topLevelFilters to DraviNoController to rebuild the
   // toolbar.
   DraviNoController.updateToolbar$default(this_apply, state.topLevelFilters, false, 2, null);
   return;
  }
  case 0: {
   PublicationsHubViewController this_apply = this.controller;
   Resource resource = (Resource)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   List sections = null;
   // For a non-null resource, a missing data list is replaced by the shared empty list, so the
   // adapter never receives null.
   if(resource != null) {

    kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
    List list = (List)resource.getData();
    if(list == null) {
     list = emptyList;
    }
    RecyclerView sectionsRecyclerView = this_apply.sectionsRecyclerView;
    // The first delivery, before any sectionsAdapter exists, goes through SectionsPreDrawAction;
    // later deliveries update the existing adapter in place, and without a list view neither
    // happens.
    if(sectionsRecyclerView != null && this_apply.sectionsAdapter == null) {
     // Sections are bound once the list has been laid out.
     PreDrawActions.add(sectionsRecyclerView, new SectionsPreDrawAction(sectionsRecyclerView, this_apply, sectionsRecyclerView, list));
    } else if(sectionsRecyclerView != null) {
     PublicationsSectionsAdapter sectionsAdapter = this_apply.sectionsAdapter;

     if(sectionsAdapter != null) {
      Context context = sectionsRecyclerView.getContext();
      Intrinsics.d(context, "safePublicationSections.context");
      sectionsAdapter.setSections(list, context);
     }
    }
    View rootView = this_apply.getView();
    if(rootView != null) {
     Activity activity = this_apply.getActivity();
     // The loading text is null when the controller has no activity; showLoadingStatus gets the
     // resource, the status view found in the root view and that text.
     String str4 = activity == null ? null : activity.getString(R.string.loading_publications);
     LoadingStatusView viewById = (LoadingStatusView)rootView.findViewById(R.id.publications_loading_status_view);
     MiscUtilsKt.showLoadingStatus(resource, viewById, str4);
    }
   }

   if(resource == null) {
    sections = null;
   } else {
    sections = (List)resource.getData();
   }

   // A non-empty list ends here; a null resource, null data and an empty list all fall through to
   // clearing the list.
   if(sections != null) {
    if(!sections.isEmpty()) {
     return;
    }
   }

   // This path reads the adapter currently attached to the RecyclerView, not the sectionsAdapter
   // field, and clears it only if it is a PublicationsSectionsAdapter. Example: a Resource holding
   // an empty list first passes it to setSections above, then is cleared again with EmptyList
   // here.
   RecyclerView sectionsRecyclerViewCopy = this_apply.sectionsRecyclerView;
   RecyclerView.Adapter adapterCopy;
   if(sectionsRecyclerViewCopy == null) {
    adapterCopy = null;
   } else {
    adapterCopy = sectionsRecyclerViewCopy.getAdapter();
   }
   PublicationsSectionsAdapter sectionsAdapterCopy = null;
   if(adapterCopy instanceof PublicationsSectionsAdapter) {
    sectionsAdapterCopy = (PublicationsSectionsAdapter)adapterCopy;
   }
   if(sectionsAdapterCopy != null) {
    sectionsAdapterCopy.setSections(kotlin.collections.EmptyList.INSTANCE, sectionsRecyclerViewCopy.getContext());
   }
   return;
  }
  default: {
   PublicationsHubViewController this_apply = this.controller;

   Service service = (Service)obj;
   String str = "this$0";
   Intrinsics.e(this_apply, str);
   // Null values are skipped; a Service first resets selectedService to null, then opens the
   // payment dialog.
   if(service != null) {

    PublicationsHubViewModel viewModel = this_apply.publicationsViewModel;
    if(viewModel == null) {
     Intrinsics.l("publicationsViewModel");
     throw null;
    }

    viewModel.selectedService.setValue(null);
    Activity activity = this_apply.getActivity();
    // Without an activity no dialog is built, though selectedService has already been reset.
    if(activity != null) {
     Router stackRouter = this_apply.getRouter();
     AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);

     dialogBuilder.setTitle(R.string.update_payment_details);
     dialogBuilder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
     // The positive button hands the controller's router and the Service to DialogClickListener;
     // the negative button uses the shared SimpleDialogListener.dismissAction10.
     dialogBuilder.setPositiveButton(R.string.update_payment_details, new DialogClickListener(stackRouter, service));
     dialogBuilder.setNegativeButton(R.string.dismiss, SimpleDialogListener.dismissAction10);
     dialogBuilder.show();
    }
    return;
   }
   return;
  }
  }
 }
}
