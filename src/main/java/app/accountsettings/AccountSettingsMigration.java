/*
 * Contract for moving an account's settings onto a given service; the work is returned as a
 * Completable.
 */
package app.accountsettings;

import com.evsanor.dravino.android.core.Service;

public interface AccountSettingsMigration {
    io.reactivex.Completable migrate(String str, Service service);
}
