/*
 * Empty Binder subclass that the notifier service returns from onBind.
 */
package com.zendeNor.app.K2.notifications;

import android.os.Binder;

public final class NotifierBinder extends Binder {

}
