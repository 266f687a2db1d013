/*
 * Runs as a started service that reads the string extra "K0minFWCompatible" from its start intent,
 * stores it through AppSettings.setMinFwK0, and then stops itself. Binding returns a
 * NotifierBinder.
 */
package com.zendeNor.app.K0.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zendeNor.app.settings.AppSettings;

public class FWUpdaterK0NotifierService extends Service {
    private final IBinder binder = new NotifierBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle bd = intent.getExtras();

        if (bd != null) {
            if (bd.containsKey("K0minFWCompatible")) {
                String fw = bd.getString("K0minFWCompatible");
                AppSettings.getInstance().setMinFwK0(fw);

            }
        }

        // The service does its only work inside this call, so it stops at once. START_NOT_STICKY
        // tells Android not to recreate it after the process is killed.
        this.stopSelf();

        return Service.START_NOT_STICKY;
    }


}
