package com.evsanor.dravino.android.core;

import android.content.Context;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;

/**
 * The app's database helper as the graph builds it (ProviderFactory type 0), holding the settings,
 * build info and configuration it was built with.
 */
public class CoreManager extends DatabaseHelper {
    public final AppPreferences preferences;
    public final GeneralInfo generalInfo;
    public final AppConfig appConfig;

    public CoreManager(Context context, AppPreferences preferences, GeneralInfo generalInfo, AppConfig appConfig) {
        super(context);
        this.preferences = preferences;
        this.generalInfo = generalInfo;
        this.appConfig = appConfig;
    }
}
