/*
 * Serves as one click listener for two unrelated views and picks its behavior from a kind tag set
 * by the constructor. Kind 0 toggles the newspaper view's favorite state and swaps the button
 * icon. Kind 1 builds a popup anchored on a calendar view, sizes it, attaches the calendar's popup
 * content and shows it. The enabled flag, captured at construction, gates the whole action in both
 * cases. Target is cast back according to kind, so each constructor must keep its kind and target
 * types paired.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.CalendarView;
import app.navigation.Navigator2;
import app.tasks2.TaskRunnable;
import app.reading.view.LayoutUtils;
import app.reading.view.ScrollSafePopupWindow;

public final class ClickHandler implements View.OnClickListener
{

    /**
     * 0 means target is a FavoriteListener and 1 a CalendarView; onClick treats any value other
     * than 0 as the calendar case.
     */
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public ClickHandler(NewspaperView.FavoriteListener favoriteListener, boolean canFavoriteTapped)
    {
        this.kind = 0;
        this.target = favoriteListener;
        this.enabled = canFavoriteTapped;
    }

    public ClickHandler(boolean dayTitleClickable, CalendarView view)
    {
        this.kind = 1;
        this.enabled = dayTitleClickable;
        this.target = view;
    }
    @Override
    public final void onClick(View view){
          switch(kind){
              case 0:{
                  NewspaperView.FavoriteListener this_ = (NewspaperView.FavoriteListener)target;
                  boolean canFavoriteTapped = enabled;
                  if (canFavoriteTapped)
                  {
                      this_.newspaperView.toggleFavorite();
                      // The icon is chosen from catalogIssue.isSpecial read after the toggle: the
                      // filled icon when true, the empty one when false.
                      this_.newspaperView.favoriteButton.setImageResource(this_.newspaperView.catalogIssue.isSpecial
                              ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                  }
                  break;
              }
              default:{
                  boolean dayTitleClickable = enabled;
                  CalendarView this_ = (CalendarView)target;
                  if (dayTitleClickable)
                  {
                      ScrollSafePopupWindow popup = new ScrollSafePopupWindow(this_.getContext());
          
                      Rect popupBackgroundMargin = new Rect();
                      // The original background's padding is read into this rect, so the width and
                      // drop-down offsets below can allow for the frame's insets.
                      popup.getBackground().getPadding(popupBackgroundMargin);
          
                      // Width starts at eight 44dp cells and grows to at least the anchor width
                      // plus left and right padding. Example: if dpToPx(44) is 88, the start is
                      // 704px; a 900px anchor with 10px padding on each side raises it to 920px.
                      int width = UiUtils.dpToPx(44) * 8;
                      width = width < (this_.anchor.getWidth() + popupBackgroundMargin.left + popupBackgroundMargin.right) ? (this_.anchor.getWidth() + popupBackgroundMargin.left + popupBackgroundMargin.right) : width;
          
                      int maxWidth = (int)(UiUtils.getRealDisplayWidth(this_.getContext()) * 0.5);
                      // Only large screens are capped, at half the real display width: on a 1600px
                      // display, 920px becomes 800px.
                      width = (UiUtils.isLargeScreen() && width > maxWidth) ? maxWidth : width;
          
                      popup.setWidth(width);
          
                      // The background is swapped for a transparent one only after its padding was
                      // read, so the offsets still use the original frame's padding.
                      popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                      popup.setHeight(LayoutParams.WRAP_CONTENT);
          
                      // Existing content is first detached from any earlier parent, because a View
                      // can have only one parent and cannot be set into the popup while still
                      // attached elsewhere.
                      if (this_.popupContent == null)
                      {
                          this_.ensurePopupContent();
                      }
                      else
                      {
                          if (this_.popupContent.getParent() != null)
                          {
                              ViewParent parentView = this_.popupContent == null ? null : this_.popupContent.getParent();
                              ViewGroup parent = parentView instanceof ViewGroup ? (ViewGroup) parentView : null;
                              if (parent != null)
                              {
                                  parent.removeView(this_.popupContent);
                              }
                          }
                      }
                      popup.setContentView(this_.popupContent);
          
                      popup.setOutsideTouchable(true);
                      popup.setTouchable(true);
                      popup.setFocusable(true);
          
                      if (null != this_.popupContent)
                      {
                          // Measuring with UNSPECIFIED gives the content's natural height, which
                          // the large-screen branch compares against the visible frame.
                          this_.popupContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                      }
          
                      // When no activity is found, the popup is configured but not shown, yet it
                      // is still stored below and the task is still posted.
                      Activity activity = Navigator2.ContextRouters.findActivity(this_.getContext());
                      if (activity != null)
                      {
          
                          final boolean largePortraitMode = UiUtils.isLargeScreen();
                          if (largePortraitMode)
                          {
                              Rect area = new Rect();
                              LayoutUtils.computeVisibleFrame(this_.anchor, area, new Rect(0, 0,
                                                                                    activity.getWindow().getDecorView().getWidth(),
                                                                                    activity.getWindow().getDecorView().getHeight()));
                              // If the visible frame's bottom is at least the content height, the
                              // popup is shifted up by that height. Otherwise it is shifted up by
                              // the anchor height plus top padding. Example: bottom 500 and
                              // content 300 gives 200 >= 0, so the y offset is -300.
                              if ((area.bottom - this_.popupContent.getMeasuredHeight()) >= 0)
                              {
                                  popup.showAsDropDown(this_.anchor, -popupBackgroundMargin.left, -(this_.popupContent.getMeasuredHeight()));
                              }
                              else
                              {
                                  popup.showAsDropDown(this_.anchor, -popupBackgroundMargin.left, -(this_.anchor.getMeasuredHeight() + popupBackgroundMargin.top));
                              }
                          }
                          else
                          {
                              // Screens that are not large center the popup in the decor view
                              // instead of anchoring it.
                              popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                          }
                      }
          
                      // The popup is stored on the calendar view before TaskRunnable is posted to
                      // that view's queue, so the task runs after this click handler returns.
                      this_.popupWindow = popup;
          
                      this_.post(new TaskRunnable(this_));
                  }
                  break;

              }

          }
    }
}
