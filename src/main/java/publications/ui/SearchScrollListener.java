/*
 * Removes focus from the hub's search box as soon as the attached list scrolls vertically, looking
 * up the SearchView by id inside the controller's app bar on every such event.
 */
package publications.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.SearchView;

import nn.Intrinsics;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
 public final PublicationsHubViewController controller;
 public SearchScrollListener(PublicationsHubViewController publicationsHubViewController) {
  this.controller = publicationsHubViewController;
 }

 @Override
 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
  String str1 = "recyclerView";
  Intrinsics.e(recyclerView, str1);
  // Horizontal-only movement (dy 0) is ignored, and a missing app bar or search view also means no
  // action.
  if(dy != 0) {

   PublicationsHubViewController controller = this.controller;
   LinearLayout toolbarWrapper = controller.appBarLayout;
   if(toolbarWrapper != null) {
    SearchView search = (SearchView)toolbarWrapper.findViewById(R.id.search);
    if(search != null) {
     search.clearFocusIfNeeded();
    }
   }
  }
 }
}
