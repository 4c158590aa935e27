/*
 * Applies LiveData changes to the search fragment, with kind choosing the cast and the reaction.
 * Kinds 0 and 1 render suggestion lists, 2 swaps between results and suggestions, 3 and 4 drive
 * the search box, 5 shows error toasts, and any other kind opens a selected book. Branches acting
 * on an error message, loading flag or selected book reset that SearchViewModel field to null
 * afterwards. Each branch that reads the view model throws a NullPointerException when it is
 * unset.
 */
package publications.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import com.evsanor.dravino.android.view.LoadingStatusView;
import com.evsanor.dravino.android.view.SearchView;

import java.util.List;

import app.books.reader.MiscUtilsKt;
import app.catalog3.SearchSuggestion;
import app.common.Resource;
import app.di3.AppComponent2;
import app.publications.binding.SearchSuggestionsBinder;
import app.search.SearchViewModel;
import nn.Intrinsics;
import threading.MainThreadHandler;

public final class SearchObserver implements androidx.lifecycle.Observer {
 public final int kind;
 public final SearchFragment controller;

 public SearchObserver(SearchFragment searchFragment, int kind) {
  this.kind = kind;
  this.controller = searchFragment;
 }

 @Override
 public final void onChanged(Object obj) {
  int kind = this.kind;

  switch(kind) {
  case 5: {
   SearchFragment this_apply = this.controller;
   String message = (String)obj;
   Intrinsics.e(this_apply, "this$0");
   // Null and empty messages are skipped; otherwise a long toast (duration 1, Toast.LENGTH_LONG)
   // is shown and errorMessage is cleared.
   if(message != null && message.length() != 0) {
    Toast.makeText(this_apply.getActivity(), message, 1).show();
    SearchViewModel viewModel = this_apply.viewModel;
    if(viewModel == null) {
     Intrinsics.l("viewModel");
     throw null;
    }
    viewModel.errorMessage.setValue(null);
   }
   return;
  }
  case 4: {
   SearchFragment this_apply = this.controller;
   Boolean inProgress = (Boolean)obj;
   Intrinsics.e(this_apply, "this$0");
   // Without a search view the progress state is dropped.
   SearchView searchView = this_apply.searchView;
   if(searchView != null) {
    Intrinsics.d(inProgress, "isSearchInProgress");
    searchView.setInProgress(inProgress.booleanValue());
   }

   return;
  }
  case 3: {
   SearchFragment this_apply = this.controller;
   Boolean clearFocus = (Boolean)obj;
   Intrinsics.e(this_apply, "this$0");
   // Any non-null value, true or false, clears focus where needed and then resets loadingFlag;
   // null does nothing.
   if(clearFocus != null) {
    SearchView searchView2 = this_apply.searchView;
    if(searchView2 != null) {
     searchView2.clearFocusIfNeeded();
    }
    SearchViewModel viewModel = this_apply.viewModel;
    if(viewModel == null) {
     Intrinsics.l("viewModel");
     throw null;
    }
    viewModel.loadingFlag.setValue(null);
   }
   return;
  }
  case 2: {
   SearchFragment this_apply = this.controller;
   Boolean isVisible = (Boolean)obj;
   Intrinsics.e(this_apply, "this$0");
   SearchViewModel viewModel = this_apply.viewModel;
   if(viewModel == null) {
    Intrinsics.l("viewModel");
    throw null;
   }

   PublicationsAdapter.PublicationsSection section = viewModel.searchTermFeed.getValue();
   // 1 when a section other than "All" is selected
   int index = section != null && section != PublicationsAdapter.PublicationsSection.All ? 1 : 0;

   View emptyView = this_apply.emptyView;
   if(emptyView != null) {
    Intrinsics.d(isVisible, "isVisible");
    // An inner 0 gives 8 (GONE) and an inner 1 gives 0 (VISIBLE). So the empty view hides only
    // when isVisible is false and the section is All or unset. For example, false with another
    // section selected, or any true value, shows it.
    emptyView.setVisibility((!isVisible.booleanValue() && index == 0 ? 0 : 1) != 0 ? 0 : 8);
   }

   View viewPager = this_apply.viewPager;
   if(viewPager != null) {
    Intrinsics.d(isVisible, "isVisible");
    // The pager follows isVisible, while the suggestions view below gets the opposite visibility.
    viewPager.setVisibility(isVisible.booleanValue() ? 0 : 8);
   }

   View suggestionsView = this_apply.suggestionsView;
   if(suggestionsView != null) {
    suggestionsView.setVisibility(isVisible.booleanValue() ? 8 : 0);
   }

   return;
  }
  case 1: {
   SearchFragment this_apply = this.controller;
   Resource resource = (Resource)obj;
   Intrinsics.e(this_apply, "this$0");
   // The delivered value is not used; sectionsState is read from the view model instead.
   View rootView = this_apply.getView();
   SearchViewModel viewModel = this_apply.viewModel;
   if(viewModel == null) {
    Intrinsics.l("viewModel");
    throw null;
   }
   Resource<List<SearchSuggestion>> trending = viewModel.sectionsState.getValue();
   if(rootView != null && trending != null) {
    SearchViewModel viewModel2 = this_apply.viewModel;
    if(viewModel2 == null) {
     Intrinsics.l("viewModel");
     throw null;
    }
    Resource<List<SearchSuggestion>> current = viewModel2.sectionsState.getValue();
    // An empty Success list shows the no-trending text and binds nothing; any other state goes
    // through showLoadingStatus and binds whatever data it carries.
    if(current instanceof Resource.Success && ((List)((Resource.Success)current).data).isEmpty()) {
     String noTrending = this_apply.getStringOrNull(R.string.search_no_trending);
     LoadingStatusView statusView = (LoadingStatusView)rootView.findViewById(R.id.search_loading_status_view);
     if(statusView != null) {
      LoadingStatusView.showMessage(statusView, noTrending, false, 2, null);
     }
    } else {
     MiscUtilsKt.showLoadingStatus(trending, (LoadingStatusView)rootView.findViewById(R.id.search_loading_status_view), null);
     List<SearchSuggestion> list = trending.getData();
     if(list != null) {
      SearchSuggestionsView suggestionsView = this_apply.suggestionsView;
      if(suggestionsView != null) {
       // Binding is wrapped in a SearchSuggestionsBinder and passed to MainThreadHandler.post with
       // the suggestions view, not run inline.
       SearchSuggestionsBinder binder = new SearchSuggestionsBinder(suggestionsView, list);
       MainThreadHandler.post(suggestionsView, () -> binder.invoke(suggestionsView));
      }
     }
    }
   }
   return;
  }
  case 0: {
   SearchFragment this_apply = this.controller;
   Resource resource = (Resource)obj;
   Intrinsics.e(this_apply, "this$0");
   // As with trending, the delivered value is ignored and recommendationsState is read from the view
   // model.
   View rootView = this_apply.getView();
   SearchViewModel viewModel = this_apply.viewModel;
   if(viewModel == null) {
    Intrinsics.l("viewModel");
    throw null;
   }
   Resource<List<SearchSuggestion>> suggestions = viewModel.recommendationsState.getValue();
   // Unlike the trending branch, this one shows no empty-list message, so an empty list is still
   // bound.
   if(rootView != null && suggestions != null) {
    MiscUtilsKt.showLoadingStatus(suggestions, (LoadingStatusView)rootView.findViewById(R.id.search_loading_status_view), null);
    List<SearchSuggestion> list = suggestions.getData();
    if(list != null) {
     SearchSuggestionsView suggestionsView = this_apply.suggestionsView;
     if(suggestionsView != null) {
      SearchSuggestionsBinder binder = new SearchSuggestionsBinder(suggestionsView, list);
      MainThreadHandler.post(suggestionsView, () -> binder.invoke(suggestionsView));
     }
    }
   }
   return;
  }
  default: {
   SearchFragment this_apply = this.controller;
   Book book = (Book)obj;
   Intrinsics.e(this_apply, "this$0");
   // selectedBook is reset before navigating; the Book goes into a Bundle under the key
   // BookDetailsViewController.Book and is pushed on this fragment's router through
   // pushRetainedController.
   if(book != null) {
    SearchViewModel viewModel = this_apply.viewModel;
    if(viewModel == null) {
     Intrinsics.l("viewModel");
     throw null;
    }
    viewModel.selectedBook.setValue(null);
    Bundle bundle = new Bundle();
    String str2 = "BookDetailsViewController.Book";
    bundle.putSerializable(str2, book);
    AppComponent2.current().getUserSettings().pushRetainedController(this_apply.getRouter(), bundle);
   }
   return;
  }
  }
 }
}
