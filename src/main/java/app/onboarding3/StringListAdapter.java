/*
 * RecyclerView adapter showing a list of strings as TextInterestCell views, each created
 * wrap-content with 8 dp margins on every side. Binding sets the cell's name and a
 * StringItemClickListener that reports the row's string to the optional OnItemClickListener;
 * SearchPlaceholderListener is one such listener.
 */
package app.onboarding3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.UiUtils;

import com.evsanor.dravino.android.onboarding.view.TextInterestCell;

import java.util.List;

import nn.Intrinsics;

public final class StringListAdapter extends RecyclerView.Adapter {
   /**
    * Stored by reference; the adapter does not copy it.
    */
   public final List<String> items;
   public final StringListAdapter.OnItemClickListener listener;

   public StringListAdapter(List<String> data, StringListAdapter.OnItemClickListener listener) {
      Intrinsics.e(data, "data");
      this.items = data;
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Every holder here comes from onCreateViewHolder, so the cast to StringViewHolder holds.
      RecyclerView.ViewHolder viewHolder = (StringListAdapter.StringViewHolder) holder;
      Intrinsics.e(viewHolder, "holder");
      TextInterestCell cell = (TextInterestCell) viewHolder.itemView;
      cell.setName(this.items.get(position));
      // A new listener is set on each bind so a recycled cell reports the position it now shows.
      cell.setOnClickListener(new StringItemClickListener(this, position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.e(parent, "parent");
      Context context = parent.getContext();
      Intrinsics.d(context, "parent.context");
      FrameLayout cell = new TextInterestCell(context, null, false);
      // -2 is WRAP_CONTENT for both width and height.
      ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(-2, -2);
      int margin = UiUtils.dpToPx(8);
      params.topMargin = margin;
      params.bottomMargin = margin;
      params.leftMargin = margin;
      params.rightMargin = margin;
      cell.setLayoutParams(params);
      return new StringListAdapter.StringViewHolder(cell);
   }

   public static final class StringViewHolder extends RecyclerView.ViewHolder {
      public StringViewHolder(View view) {
         super(view);
      }
   }

   public interface OnItemClickListener {
      void onItemClick(String item);
   }
}
