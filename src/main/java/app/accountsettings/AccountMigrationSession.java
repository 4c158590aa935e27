package app.accountsettings;

import com.evsanor.dravino.android.core.Service;

import java.util.List;

import app.core.AppCore;

import nn.Intrinsics;

public final class AccountMigrationSession {
    public final List<AccountSettingsMigration> migrations;
    public String accountName;
    public Service target;

    /**
     * The field refers to AppCore's own list, so changes there show here; a null list fails at
     * construction.
     */
    public AccountMigrationSession() {
        List<AccountSettingsMigration> list = AppCore.getInstance().accountSettingsMigrations;
        Intrinsics.checkNotNullExpressionValue(list, "getInstance().accountSettingsMigrations");
        this.migrations = list;
    }

    /**
     * Throws until target is set; the error names the property "to", not "target".
     */
    public final Service getTarget() {
        Service service = this.target;
        if (service != null) {
            return service;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("to");
            throw null;
        }
    }
}
