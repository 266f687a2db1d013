/*
 * Saves the string extra "K2minFWCompatible", when the start intent carries it, through
 * AppSettings.setMinFwK2, then stops itself. Clients that bind get a NotifierBinder with no
 * methods.
 */
package com.zendeNor.app.K2.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zendeNor.app.settings.AppSettings;

public class FWUpdaterK2NotifierService extends Service {

    private final IBinder notifierBinder = new NotifierBinder();

    @Override
    public IBinder onBind(Intent paramIntent) {
        return this.notifierBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("K2minFWCompatible")) {
            String minFWCompatible = bundle.getString("K2minFWCompatible");
            AppSettings.getInstance().setMinFwK2(minFWCompatible);
        }

        // The service does one job per start command. START_NOT_STICKY stops the system from
        // recreating it after it is killed.
        stopSelf();
        return Service.START_NOT_STICKY;
    }
}
