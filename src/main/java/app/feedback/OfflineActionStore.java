/*
 * Queues actions in the "offline_actions" SQLite table, one row per action, tagged with a service
 * and a numeric action type. createAction turns a positioned cursor row into the action class for
 * that type code. find and loadActions read rows back through it, and insert, enqueue, update and
 * updateData write rows, returning a row id or count, or -1 on failure. Repository wraps insert
 * and remove as Completables that run on the io scheduler when subscribed. The constructor
 * subscribes a CallbackDispatcher to the connectivity relay and keeps that subscription in
 * disposables.
 */
package app.feedback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.dravino.android.core.Service;

import app.callbacks.CallbackDispatcher;
import app.common.NetworkUtils;
import app.data.TaskExecutorBase;
import app.db.OfflineActionDbAdapter;
import app.di3.AppComponent2;
import logging.Logger2;
import app.offline.action.AddArticleToCollectionAction;
import app.offline.action.CreateCollectionAction;
import app.offline.action.DeleteCollectionAction;
import app.offline.action.DeleteCommentAction;
import app.offline.action.EditCollectionAction;
import app.offline.action.OfflineAction;
import app.offline.action.PostCommentAction;
import app.offline.action.ReportCommentAction;
import app.offline.action.VoteArticleAction;
import app.offline.action.VoteCommentAction;
import app.social.PostDraftManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class OfflineActionStore {
   /**
    * The PostDraftManager given to the constructor, kept as passed.
    */
   public final PostDraftManager database;
   /**
    * Holds the connectivity subscription made in the constructor; SendOpinionConsumer also adds
    * its comment requests here, so disposing it ends both.
    */
   public io.reactivex.disposables.CompositeDisposable disposables;
   /** Set while the queued actions are being sent, so a second sync does not start. */
   public volatile boolean syncing;

   /** The queue as a repository: add queues an action for a service, remove drops its row. */
   public final Repository repository = new Repository();

   /**
    * Each relay event is delayed five seconds and delivered on the computation scheduler before
    * the dispatcher sees it.
    */
   public OfflineActionStore(PostDraftManager manager) {
      this.database = manager;
      this.disposables = new io.reactivex.disposables.CompositeDisposable();
      // Connectivity relay events go to a CallbackDispatcher for this store. The subscription is
      // held in disposables.
      this.disposables.add(NetworkUtils.connectivityRelay.observeOn(Schedulers.computation()).delay(5L, TimeUnit.SECONDS).subscribe(new CallbackDispatcher(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
   }

   /**
    * Maps a stored type code to the action class that parses the row: 1 to 8 pick specific
    * classes, and every other code, including 0, builds a VoteArticleAction. For example, type 5
    * yields an AddArticleToCollectionAction. The cursor must already sit on a row; find moves it
    * first and loadActions steps it with moveToNext.
    */
   public static OfflineAction createAction(int type, Cursor cursor) {
      Object action;
      switch(type) {
      case 1:
         action = new VoteCommentAction(cursor);
         break;
      case 2:
         action = new ReportCommentAction(cursor);
         break;
      case 3:
         action = new DeleteCommentAction(cursor);
         break;
      case 4:
         action = new PostCommentAction(cursor);
         break;
      case 5:
         action = new AddArticleToCollectionAction(cursor);
         break;
      case 6:
         action = new DeleteCollectionAction(cursor);
         break;
      case 7:
         action = new EditCollectionAction(cursor);
         break;
      case 8:
         action = new CreateCollectionAction(cursor);
         break;
      default:
         action = new VoteArticleAction(cursor);
      }

      return (OfflineAction)action;
   }

   /**
    * Returns the first row matching the action for this service, rebuilt with the action's own
    * type code, or null when the cursor is null or empty. A non-null cursor is closed in both
    * cases.
    */
   public static OfflineAction find(OfflineAction action, Service service) {
      Cursor cursor = OfflineActionDbAdapter.findAction(service, action);
      OfflineAction found = null;
      if(cursor != null) {
         if(cursor.moveToFirst()) {
            found = createAction(action.getCode(), cursor);
         }
         cursor.close();
      }

      return found;
   }

   /**
    * Returns the new row id, or -1 when the database is null or the insert throws; SQLiteException
    * is logged with the item id and any other exception is only printed.
    */
   public static long insert(Service service, OfflineAction action) {
      long rowId;
      SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
      if(db != null) {
         ContentValues values = OfflineActionDbAdapter.createActionValues(service, action);

         try {
            // SQLiteDatabase.insert itself also returns -1 on a failed insert, so callers test -1
            // for every failure path.
            rowId = db.insert("offline_actions", (String)null, values);
         } catch (SQLiteException e) {
            Logger2.error("OfflineActionDbAdapter", "Inserting action for item " + action.getItemId() + " into DB failed", e);
            rowId = -1L;
         } catch (Exception e) {
            e.printStackTrace();
            rowId = -1L;
         }
      } else {
         rowId = -1L;
      }

      return rowId;
   }

   /**
    * Nothing runs until a Completable is subscribed, and the work then runs on the io scheduler.
    */
   public static final class Repository {
      public io.reactivex.Completable add(Service service, OfflineAction action) {
         return io.reactivex.Completable.fromAction(() -> {
            // A -1 row id from insert becomes an error, so the subscriber's error path sees the
            // failed write.
            if (insert(service, action) == -1L) {
               throw new SQLiteException("Inserting action for item " + action.getItemId() + " into DB failed");
            }
         }).subscribeOn(Schedulers.io());
      }

      public io.reactivex.Completable remove(Service service, OfflineAction action) {
         return io.reactivex.Completable.fromAction(() -> {
            // The row is found by matching the given action, and its stored actionId is used for
            // the delete; if no row matches, the Completable completes without deleting anything.
            OfflineAction queued = find(action, service);
            if (queued != null) {
               OfflineActionDbAdapter.deleteActionById(service, queued.actionId);
            }
         }).subscribeOn(Schedulers.io());
      }
   }

   /**
    * Queues the action in the given database for the default service (the one getActions reads),
    * to be sent when the network is back. Returns the row id, or -1 when nothing was written.
    */
   public static long enqueue(SQLiteDatabase db, OfflineAction action) {
      // Unlike insert, the caller supplies the database, and the service is resolved before the
      // null checks.
      Service service = AppComponent2.current().getDbManager().getDefault();
      if (db == null || service == null) {
         return -1L;
      }
      try {
         return db.insert("offline_actions", (String)null, OfflineActionDbAdapter.createActionValues(service, action));
      } catch (Exception e) {
         Logger2.error("OfflineActionDbAdapter", "Queueing action for item " + action.getItemId() + " failed", e);
         return -1L;
      }
   }

   /**
    * Reads from the default service; loadActions reads serviceId from it, so a null default
    * service throws here.
    */
   public final List<OfflineAction> getActions(int type) {
      return loadActions(AppComponent2.current().getDbManager().getDefault(), type);
   }

   public static List<OfflineAction> loadActions(Service service, int type) {
      // Service id and type are bound as query arguments; String.format only fills in the table
      // and column names.
      Cursor cursor = TaskExecutorBase.rawQueryCursor(String.format("select * from %s where %s=? and %s=?", "offline_actions", "service_id", "action_type"), new String[]{String.valueOf(service.serviceId), String.valueOf(type)});
      // Stays empty when the cursor is null or has no rows.
      ArrayList actions = new ArrayList();
      if(cursor != null) {
         while(cursor.moveToNext()) {
            // Each row is built with the requested type, so all returned actions share one class.
            actions.add(createAction(type, cursor));
         }

         cursor.close();
      }

      return actions;
   }

   /**
    * Rewrites every column from createActionValues on the row whose action_id equals actionId.
    * Returns the number of rows changed (0 when no row has that id), or -1 on a null database or
    * an exception.
    */
   public static long update(Service service, OfflineAction action, long actionId) {
      long count;
      SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
      if(db != null) {
         ContentValues values = OfflineActionDbAdapter.createActionValues(service, action);

         try {
            count = (long)db.update("offline_actions", values, "action_id=" + actionId, (String[])null);
         } catch (SQLiteException e) {
            Logger2.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", e);
            count = -1L;
         } catch (Exception e) {
            e.printStackTrace();
            count = -1L;
         }
      } else {
         count = -1L;
      }

      return count;
   }

   /**
    * Replaces only the action_data column with action.data.toString() and leaves the other columns
    * as they were; for example, an existing action_id of 42 returns 1, an unknown id returns 0,
    * and a failure returns -1.
    */
   public static long updateData(Service service, OfflineAction action, long actionId) {
      long count;
      SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
      if(db != null) {
         ContentValues values = new ContentValues();
         values.put("action_data", action.data.toString());

         try {
            count = (long)db.update("offline_actions", values, "action_id=" + actionId, (String[])null);
         } catch (SQLiteException e) {
            Logger2.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", e);
            count = -1L;
         } catch (Exception e) {
            e.printStackTrace();
            count = -1L;
         }
      } else {
         count = -1L;
      }

      return count;
   }
}
