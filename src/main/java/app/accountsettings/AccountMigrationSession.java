package app.accountsettings;

import com.evsanor.dravino.android.core.Service;

import java.util.List;

import app.di3.AppComponent2;

import nn.Intrinsics;

public final class AccountMigrationSession {
    public final List<AccountSettingsMigration> migrations;
    public String accountName;
    public Service target;

    /**
     * The field refers to AppComponent2's own list (pendingTasks), so changes there show here; a null list fails at
     * construction.
     */
    public AccountMigrationSession() {
        List<AccountSettingsMigration> list = AppComponent2.current().pendingTasks;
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
