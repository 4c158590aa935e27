/*
 * Shows search suggestions in a RecyclerView list. The list given to the constructor is submitted
 * for diffing, each row gets a title or item layout by its type, and binding fills in the text and
 * wires taps to the listener. Named suggestions report their name as a selection, the history
 * header's clear button reports a clear request, and the other headers show fixed section titles.
 * The listener field is read at tap time, so it may be set after the rows are bound.
 */
package com.evsanor.dravino.android.publications.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

import app.reading.view.SafeListAdapter;

import logging.Logger2;

import nn.h_2;
import kotlin.jvm.internal.Reflection;

import app.catalog3.SearchSuggestion;

import java.util.List;

public final class SearchSuggestionsAdapter extends SafeListAdapter {

  public enum SuggestionViewType {
      Item, Title
  }

  public interface SuggestionListener {
      void onSuggestionSelected(String suggestion, boolean fromHistory);

      void onClearHistory();
  }

  /**
   * Two items count as the same only when they have the same runtime class and either the new one
   * is a SearchPlaceholder or both are named suggestions with equal names. For example, two named
   * suggestions "news" and "news" match, while "news" and "sport" are treated as a removal plus an
   * insertion.
   */
  public static final DiffUtil.ItemCallback<SearchSuggestion> diffCallback = new DiffUtil.ItemCallback() {
      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
          SearchSuggestion old = (SearchSuggestion)oldItem;
          SearchSuggestion neww = (SearchSuggestion)newItem;

          h_2.e(old, "old");
          h_2.e(neww, "new");

          return h_2.a(
                  Reflection.getOrCreateKotlinClass(old.getClass()),
                  Reflection.getOrCreateKotlinClass(neww.getClass())) && (
                  neww instanceof SearchSuggestion.SearchPlaceholder ||
                          neww instanceof SearchSuggestion.NamedSuggestion &&
                                  old instanceof SearchSuggestion.NamedSuggestion &&
                                  h_2.a(((SearchSuggestion.NamedSuggestion)neww).getName(),
                                          ((SearchSuggestion.NamedSuggestion)old).getName()
                                  ));
      }

      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
          SearchSuggestion old = (SearchSuggestion)oldItem;
          SearchSuggestion neww = (SearchSuggestion)newItem;

          h_2.e(old, "old");
          h_2.e(neww, "new");

          return h_2.a(old, neww);
      }
  };

  /**
   * Holds the very list passed to the constructor; rows are read through getCurrentList, not
   * through this field.
   */
  public final List<SearchSuggestion> items;
  public SuggestionListener listener;

  public SearchSuggestionsAdapter(List<? extends SearchSuggestion> data) {
      super(diffCallback);

      h_2.e(data, "data");

      items = (List<SearchSuggestion>)data;
      submitList((List) data);
  }

  @Override
  public int getItemViewType(int position) {
      // A SearchPlaceholder gets the Title type (ordinal 1) and every other suggestion the Item
      // type (ordinal 0); onCreateViewHolder turns that value into the matching layout.
      return (getCurrentList().get(position) instanceof SearchSuggestion.SearchPlaceholder) ?
              SuggestionViewType.Title.ordinal() :
              SuggestionViewType.Item.ordinal();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SuggestionViewHolder h = (SuggestionViewHolder) holder;

      h_2.e(h, "holder");

      Object suggestion = getCurrentList().get(position);

      h_2.d(suggestion, "getItem(position)");

      SearchSuggestion s = (SearchSuggestion) suggestion;

      h_2.e(s, "suggestion");

      if (s instanceof SearchSuggestion.NamedSuggestion) {
          h.titleView.setText(((SearchSuggestion.NamedSuggestion)s).getName());
          // The click handler reads the listener only when tapped and always reports fromHistory
          // as false.
          h.itemView.setOnClickListener(v -> {
              if (listener != null) {
                  listener.onSuggestionSelected(((SearchSuggestion.NamedSuggestion) s).getName(), false);
              }
          });
      } else if (s instanceof SearchSuggestion.MorePlaceholder){
          h.titleView.setText(h.itemView.getContext().getResources().getString(R.string.history));
          // The clear button is looked up by id and may be absent from the inflated layout, hence
          // each null check.
          if(h.clearButton != null) {
              h.clearButton.setVisibility(View.VISIBLE);
          }
          if(h.clearButton != null) {
              h.clearButton.setOnClickListener(v -> {
                  if (listener != null) {
                      listener.onClearHistory();
                  }
              });
          }
      } else if (s instanceof SearchSuggestion.ClearHistoryPlaceholder) {
          // A recycled holder may have been bound as the history header, so the clear button is
          // hidden explicitly for the other headers.
          h.titleView.setText(h.itemView.getContext().getResources().getString(R.string.search_trending_title));
          if(h.clearButton != null) {
              h.clearButton.setVisibility(View.GONE);
          }
      } else if (s instanceof SearchSuggestion.ErrorPlaceholder) {
          h.titleView.setText(h.itemView.getContext().getResources().getString(R.string.suggestions));
          if (h.clearButton != null) {
              h.clearButton.setVisibility(View.GONE);
          }
      } else {
          // An unknown type is only logged, so the row keeps whatever text a recycled holder last
          // showed.
          Logger2.warn("SearchSuggestionsAdapter",
                  h_2.j("Unknown item ", Reflection.getOrCreateKotlinClass(s.getClass())));
      }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      h_2.e(parent, "parent");

      // A Title view type inflates the title layout and any other value inflates the item layout;
      // attachToRoot is false because RecyclerView attaches the view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(
              viewType == SuggestionViewType.Title.ordinal() ?
                      R.layout.search_suggestion_title :
                      R.layout.search_suggestion_item,
              parent,
              false);

      h_2.d(view, "from(parent.context).inflate(\n" +
              "            when (viewType) {\n" +
              "                ViewType.Title.ordinal -> R.layout.search_suggestion_title as Int\n" +
              "                else -> R.layout.search_suggestion_item as Int\n" +
              "            },\n" +
              "            parent,\n" +
              "            false\n" +
              "        )");
      return new SuggestionViewHolder(view);
  }

  public final class SuggestionViewHolder extends RecyclerView.ViewHolder {

      public final TextView titleView;

      public final View clearButton;

      public SuggestionViewHolder(View itemView) {
          super(itemView);

          // The title view is required, while the clear button lookup returns null when the layout
          // has none.
          View t = itemView.findViewById(com.appboy.R.id.title);
          h_2.d(t, "itemView.findViewById<TextView>(R.id.title)");
          titleView = (TextView)t;
          clearButton = itemView.findViewById(R.id.clear_button);

      }
  }

}
