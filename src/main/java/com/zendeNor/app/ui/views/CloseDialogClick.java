/*
 * Dismisses the dialog that reported a button click, whatever button code it receives.
 */
package com.zendeNor.app.ui.views;

import android.content.DialogInterface;

final class CloseDialogClick implements DialogInterface.OnClickListener
{
    @Override
	public final void onClick(DialogInterface dialogInterface, int buttonCode)
	{
		dialogInterface.dismiss();
    }
}
