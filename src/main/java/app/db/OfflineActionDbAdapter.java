/*
 * Static helpers read and write the offline_actions and services tables through the app's shared
 * database. A queued action is turned into column values for storage, found again by its service,
 * type and item, and removed by type, by id within a service, or by id alone. Service details and
 * user info are written back to the services row whose ROWID equals the service id, and the caller
 * learns whether a row changed. Database errors in the delete and update helpers are caught and
 * logged or printed instead of being thrown.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.data.TaskExecutorBase;

import app.offline.action.OfflineAction;

import app.di3.AppComponent2;

import logging.Logger2;

public class OfflineActionDbAdapter extends TaskExecutorBase {
    /**
     * Maps a queued action to offline_actions columns; action_data holds the toString form of the
     * action's data, and no action_id column is put.
     */
    public static ContentValues createActionValues(Service service, OfflineAction action) {
        ContentValues actionCv = new ContentValues();
        actionCv.put("service_id", service.serviceId);
        actionCv.put("action_type", action.getActionType());
        actionCv.put("action_on_item", action.getItemId());
        actionCv.put("action_data", action.data.toString());

        return actionCv;
    }

    public static void deleteActionsOfType(Service service, int actionType) {
        // getDatabase may return null, and then nothing is deleted and no error is reported.
        SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
        if (db != null) {
            try {
                // Both values are bound, so only actions of this type that belong to this service
                // are removed; other services' actions of the same type stay.
                db.delete("offline_actions", "action_type=? and service_id=?", new String[]{String.valueOf(actionType), String.valueOf(service.serviceId)});
            } catch (SQLiteException e) {
                // SQLite errors are logged, and any other exception only prints its stack trace,
                // so the caller never sees a failure.
                Logger2.error("OfflineActionDbAdapter", "Deleting offline actions of type " + actionType + " from DB failed", e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void deleteActionById(Service service, long actionId) {
        SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
        if (db != null) {
            try {
                // Matching on service_id as well as action_id means an id that belongs to another
                // service deletes nothing.
                db.delete("offline_actions", "action_id=? and service_id=?", new String[]{String.valueOf(actionId), String.valueOf(service.serviceId)});
            } catch (SQLiteException e) {
                Logger2.error("OfflineActionDbAdapter", "Deleting action with id = " + actionId + " from DB failed", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the queued action with this id (an item kept only on the device, such as a
     * collection not yet sent) from the given database. Failures are swallowed as above.
     */
    public static void delete(SQLiteDatabase db, Long actionId) {
        // A null database or a null id makes the call a no-op.
        if (db != null && actionId != null) {
            try {
                // Unlike deleteActionById, no service_id condition is applied, so the row goes
                // whatever service it belongs to.
                db.delete("offline_actions", "action_id=?", new String[]{String.valueOf(actionId)});
            } catch (SQLiteException e) {
                Logger2.error("OfflineActionDbAdapter", "Deleting action with id = " + actionId + " from DB failed", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Cursor findAction(Service service, OfflineAction action) {
        // Table and column names are fixed literals formatted in, while the values are bound;
        // limit 1 returns at most one row even when duplicates match.
        String query = String.format("select * from %s where %s=? and %s=? and %s=? limit 1", "offline_actions", "service_id", "action_type", "action_on_item");
        // The bind order follows the placeholders: service id, action type, then item id. The
        // returned cursor is not closed here.
        return rawQueryCursor(query, new String[]{String.valueOf(service.serviceId), String.valueOf(action.getActionType()), action.getItemId()});
    }

    public static boolean updateService(Service service) {
        ContentValues cv = new ContentValues();
        cv.put("name", service.getName());
        cv.put("client_name", service.subtitle);
        cv.put("url", service.market);
        cv.put("application_url", service.country);
        cv.put("user_name", service.title);
        cv.put("activation_number", service.details);
        // activation_type is stored as 1 for a registered user and 0 otherwise.
        cv.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        cv.put("activation_id", service.getActivationId());
        cv.put("online_view_url", service.email);
        cv.put("logon_name", service.label);
        cv.put("full_name", service.nickname);
        cv.put("photo_url", service.region);
        cv.put("account_number", service.lastModified);
        boolean isServiceUpdated;

        try {
            SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
            // The services row is matched by ROWID equal to serviceId, and the result is true only
            // if at least one row changed.
            isServiceUpdated = db.update("services", cv, "ROWID = ?", new String[]{String.valueOf(service.serviceId)}) > 0;
        } catch (Exception e) {
            isServiceUpdated = false;
            e.printStackTrace();
        }

        return isServiceUpdated;
    }

    public static boolean updateUserInfo(long serviceId, JsonObject userInfo) {
        ContentValues cv = new ContentValues();
        cv.put("user_info", userInfo.toString());
        // Starts false so that a caught exception leaves the result false.
        boolean isReadLoggerUpdated = false;
        try {
            SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
            // Only the user_info column of the matching services row is replaced, with the string
            // form of the JSON object.
            isReadLoggerUpdated = db.update("services", cv, "ROWID = ?", new String[]{String.valueOf(serviceId)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isReadLoggerUpdated;
    }

    protected OfflineActionDbAdapter() {
        super(0);
    }
}
