package app.offline.action;

import com.google.gson.JsonObject;

import com.evsanor.dravino.android.core.Service;

/**
 * An action taken while offline and queued in the "offline_actions" table until it can be sent.
 * The code is stored as the row's action_type, the item id as action_on_item and the JSON data as
 * action_data.
 */
public abstract class OfflineAction {
    public Service service;
    /**
     * The row id in offline_actions, set when the action is read back from a stored row.
     */
    public long actionId;
    public JsonObject data;

    public abstract String getEndpoint();

    public abstract int getCode();

    /**
     * The row's action_type: the action's code.
     */
    public int getActionType() {
        return getCode();
    }

    public abstract String getItemId();
}
