/*
 * Dialog button handler that only dismisses the dialog and leaves the app running.
 */
package com.zendeNor.app;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
