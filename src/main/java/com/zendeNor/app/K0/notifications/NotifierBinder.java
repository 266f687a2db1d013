/*
 * Empty Binder subclass that the notifier service returns from onBind.
 */
package com.zendeNor.app.K0.notifications;

import android.os.Binder;

public final class NotifierBinder extends Binder {

}
