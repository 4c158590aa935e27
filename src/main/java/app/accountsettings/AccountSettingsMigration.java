package app.accountsettings;

import com.evsanor.dravino.android.core.Service;

/**
 * Implemented by AccountSettingsMigrator; AccountMigrationSession holds a list of these.
 */
public interface AccountSettingsMigration {
    am.b_2 migrate(String str, Service service);
}
