/*
 * Confirm button of the close dialog: dismisses the dialog, then asks the owning MainActivity to
 * exit the app.
 */
package com.zendeNor.app;

import android.content.DialogInterface;

final class CloseConfirmListener implements DialogInterface.OnClickListener
{
	private MainActivity activity;
	CloseConfirmListener(MainActivity appActivity)
	{
		this.activity = appActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.activity.exitApp();
	}
}
