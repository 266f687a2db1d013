package com.zendeNor.app.K6.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zendeNor.app.K2.notifications.NotifierBinder;
import com.zendeNor.app.settings.AppSettings;

/**
 * Started with an intent to store the K6 minimum compatible firmware. Each start does that one
 * write and then stops the service.
 */
public class FWUpdaterK6NotifierService extends Service {

    private final IBinder notifierBinder = new NotifierBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return this.notifierBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("K6minFWCompatible")) {
            AppSettings.getInstance().setMinFwK6(bundle.getString("K6minFWCompatible"));
        }
        stopSelf();
        return Service.START_NOT_STICKY;
    }
}
