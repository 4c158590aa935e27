/*
 * Draws a home-screen widget for one library item: its thumbnail scaled onto a fixed-size grey
 * canvas, its title, and open, next and previous buttons. onUpdate shows the last library item in
 * every widget. Each button broadcasts back to this receiver with action ".OPEN", ".NEXT" or
 * ".PREV", carrying the widget id and issue code. onReceive then either launches an activity or
 * redraws that widget with a neighbouring item. onEnabled and onDisabled manage one static
 * subscription to library change events, shared by all receiver instances.
 */
package com.evsanor.dravino.android;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.image.BitmapDecoder;
import app.callback.CallbackDispatcher;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.rx.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class MyLibraryWidgetProvider extends AppWidgetProvider {

    /**
     * Static because Android creates a new receiver object for each broadcast, so onEnabled and
     * onDisabled run on different instances.
     */
    private static Disposable activeRefreshSubscription;
    /**
     * Loaded lazily on first use; mutate() gives a drawable whose state is not shared, so the
     * setBounds call below affects no other users of the resource.
     */
    public static volatile Drawable bagDrawable;



    /**
     * Builds a complete RemoteViews for one widget and pushes it. A null item shows the splash
     * view with the app label and no navigation.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, MyLibraryItem libraryItem) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mylibrary_widget);

        // Navigation starts hidden and is shown further down only when the library has more than
        // one item.
        views.setViewVisibility(R.id.widget_next, View.GONE);
        views.setViewVisibility(R.id.widget_prev, View.GONE);

        if (libraryItem != null) {
            views.setViewVisibility(R.id.widget_item_splash, View.GONE);
            views.setViewVisibility(R.id.widget_item, View.VISIBLE);

        } else {
            views.setViewVisibility(R.id.widget_item_splash, View.VISIBLE);
            views.setViewVisibility(R.id.widget_item, View.GONE);
            views.setTextViewText(R.id.widget_title, context.getString(R.string.app_label));
        }

        if(libraryItem != null && libraryItem.hasThumbnails()) {
            try {
                int width = context.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width);
                int height = context.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_height);
                // The cache name is keyed by pixel width, so a device with a different widget
                // width gets its own file, e.g. "widget_300.jpg" for 300 px.
                File pageCache = new File(libraryItem.getThumbnailDir().getParentFile(), "widget_" + width + ".jpg");
                Bitmap newImage = null;
                // Scale the thumbnail to the widget width and store it as the cached widget image
                if (!pageCache.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(libraryItem.getThumbnailDir().getAbsolutePath());
                    if (b != null) {
                        // Keeps the aspect ratio with integer math, multiplying first: a 600x900
                        // source at width 300 gives 300*900/600 = 450.
                        int newHeight = (width * b.getHeight() / b.getWidth());
                        newImage = BitmapDecoder.resizeAndSave(b, width, newHeight, pageCache);
                    }
                }
                // Reached when the cache file already existed or resizing returned null; the
                // thumbnail path is then decoded again at full size.
                if (newImage == null) {
                    newImage = BitmapFactory.decodeFile(libraryItem.getThumbnailDir().getAbsolutePath());
                }
                // RGB_565 has no alpha, so the grey fill shows wherever the image does not cover
                // the canvas.
                Bitmap bgImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bgImage);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#484848"));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(new Rect(0, 0, width, height), paint);
                if (newImage == null) {
                    views.setImageViewBitmap(R.id.widget_item, bgImage);
                } else {
                    Paint imageCanvas = new Paint();
                    imageCanvas.setAntiAlias(true);
                    imageCanvas.setFilterBitmap(true);
                    Rect drawRect = new Rect(0, 0, width, height);

                    // Items that are not downloaded are drawn inside the bag frame
                    if (!libraryItem.isFullyLoaded() && !libraryItem.openInMainActivity) {
                        if (bagDrawable == null)
                            bagDrawable = context.getResources().getDrawable(R.drawable.plasticbag).mutate();
                        // Insets the image 8 px on the left, top and right, but not the bottom, so
                        // it sits inside the bag frame drawn behind it.
                        drawRect.left += 8;
                        drawRect.top += 8;
                        drawRect.right -= 8;
                        bagDrawable.setBounds(0, 0, width, height);
                        bagDrawable.draw(canvas);
                    }

                    Rect srcRect = new Rect();
                    srcRect.right = newImage.getWidth();
                    // Crops source rows so the image fills the target width without distortion.
                    // Example with a 300x400 canvas and bag inset: the target is 284x392, and for
                    // a 300-wide source the scale is 284/300 ≈ 0.947. That gives 392/0.947 ≈ 414
                    // rows, or fewer if the image is shorter.
                    srcRect.bottom = (int) Math.min(newImage.getHeight(), (drawRect.height() / (drawRect.width() * 1.0f / srcRect.width())));

                    canvas.drawBitmap(newImage, srcRect, drawRect, imageCanvas);
                    // The bitmap has been drawn onto bgImage and is not used again.
                    newImage.recycle();
                }

                views.setImageViewBitmap(R.id.widget_item, bgImage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            views.setTextViewText(R.id.widget_title, libraryItem.getTitle());
            views.setViewVisibility(R.id.widget_title, View.VISIBLE);
        }

        // The three actions make distinct PendingIntents, and the widget id as request code keeps
        // each widget's own. FLAG_UPDATE_CURRENT replaces their extras with the latest ones.
        // FLAG_IMMUTABLE exists only from API 23.
        if (libraryItem != null && libraryItem.canOpen()) {
            views.setOnClickPendingIntent(R.id.widget_item, PendingIntent.getBroadcast(context, appWidgetId,
                    new Intent(context, MyLibraryWidgetProvider.class)
                            .setAction(".OPEN")
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            .putExtra(".ISSUE_ID", libraryItem.getIssueCode()), PendingIntent.FLAG_UPDATE_CURRENT |
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0)));
        } else {
            // Without the issue extra, onReceive reads a null issue id for this click.
            views.setOnClickPendingIntent(R.id.widget_item, PendingIntent.getBroadcast(context, appWidgetId,
                    new Intent(context, MyLibraryWidgetProvider.class)
                            .setAction(".OPEN")
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT |
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0)));

        }

        if (libraryItem != null) {
            views.setOnClickPendingIntent(R.id.widget_next, PendingIntent.getBroadcast(context, appWidgetId,
                    new Intent(context, MyLibraryWidgetProvider.class)
                            .setAction(".NEXT")
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            .putExtra(".ISSUE_ID", libraryItem.getIssueCode()), PendingIntent.FLAG_UPDATE_CURRENT |
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0)));
            views.setOnClickPendingIntent(R.id.widget_prev, PendingIntent.getBroadcast(context, appWidgetId,
                    new Intent(context, MyLibraryWidgetProvider.class)
                            .setAction(".PREV")
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            .putExtra(".ISSUE_ID", libraryItem.getIssueCode()), PendingIntent.FLAG_UPDATE_CURRENT |
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0)));

            if (AppComponent2.current().getMyLibrary().getItems().size() > 1) {
                views.setViewVisibility(R.id.widget_next, View.VISIBLE);
                views.setViewVisibility(R.id.widget_prev, View.VISIBLE);
            }
        }

        // Replaces the widget's whole view set with this one.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Runs before any AppComponent2.current() call, because the receiver can be started
        // without the rest of the app.
        AppComponent2.getOrCreate(context);
        // Subscribes only when there is no live subscription, so repeated onEnabled calls across
        // receiver instances do not stack subscriptions.
        if (activeRefreshSubscription == null || activeRefreshSubscription.isDisposed()) {

            // Library change events are delivered on the main thread to
            // CallbackDispatcher.CONTENT_FILTER.
            activeRefreshSubscription = EventBus.instance
                    .ofType(LibraryManager.ChangeEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackDispatcher.CONTENT_FILTER);
        }
    }


    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        if (activeRefreshSubscription != null) {
            activeRefreshSubscription.dispose();
            // Nulling it lets the next onEnabled subscribe again.
            activeRefreshSubscription = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppComponent2.getOrCreate(context);

        String issueId = intent.getStringExtra(".ISSUE_ID");
        String action = intent.getAction();

        if (action.equals(".OPEN")) {

            MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(issueId);
            Navigator2 viewController = AppComponent2.current().getUserSettings();
            PendingIntent pendingIntent = null;
            // Items opened in the main activity go through the home intent, which forces the
            // library controller and passes the issue id. Other openable items get their own issue
            // intent, and anything else opens home.
            if (item != null && item.canOpen()) {
                if (item.openInMainActivity) {
                    Intent intentActivity = viewController.createHomeIntent();
                    intentActivity.putExtra("forceOpenViewController", viewController.viewControllerFactory.getMyLibraryViewController());
                    intentActivity.putExtra("issue_id", item.issueId);
                    pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_ONE_SHOT |
                            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0));
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, viewController.createIssueIntent(item), PendingIntent.FLAG_ONE_SHOT |
                            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0));
                }
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, viewController.createHomeIntent(), PendingIntent.FLAG_ONE_SHOT |
                        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0));
            }
            if (pendingIntent != null) {
                try {
                    // Launches the chosen activity from the receiver; a cancelled intent is only
                    // logged.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals(".NEXT")) {
            MyLibraryItem item = null;
            List<MyLibraryItem> library = AppComponent2.current().getMyLibrary().getItems();
            // The item after the current one, wrapping around to the first
            for (int i = 0; i < library.size(); i++) {
                if (library.get(i).getIssueCode().equals(issueId)) {
                    if (i == library.size() - 1)
                        item = library.get(0);
                    else
                        item = library.get(i + 1);
                }
            }
            // A missing widget id extra yields 0.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // Redraws when a neighbour was found, or shows the splash for an empty library. An
            // issue code not found in a non-empty list leaves the widget unchanged.
            if (item != null || library.size() == 0) {
                updateWidget(context, AppWidgetManager.getInstance(context), widgetId, item);
            }
        } else if (action.equals(".PREV")) {
            MyLibraryItem item = null;
            List<MyLibraryItem> library = AppComponent2.current().getMyLibrary().getItems();
            // The item before the current one, wrapping around to the last
            for (int i = 0; i < library.size(); i++) {
                if (library.get(i).getIssueCode().equals(issueId)) {
                    if (i == 0)
                        item = library.get(library.size() - 1);
                    else
                        item = library.get(i - 1);
                }
            }
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (item != null || library.size() == 0) {
                updateWidget(context, AppWidgetManager.getInstance(context), widgetId, item);
            }
        }

        // AppWidgetProvider dispatches the standard widget actions to onUpdate, onEnabled and
        // onDisabled; the custom actions above are not among them.
        super.onReceive(context, intent);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        List<MyLibraryItem> library = null;
        try {
            AppComponent2.getOrCreate(context);
            // Any failure here is swallowed, leaving library null so every widget shows the
            // splash.
            library = AppComponent2.current().getMyLibrary().getItems();
        } catch (Throwable e) {
        }

        for (int appWidgetId : appWidgetIds) {
            // Each widget shows the last item in the library list.
            updateWidget(context, appWidgetManager, appWidgetId, library == null || library.isEmpty() ? null : library.get(library.size() - 1));
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
