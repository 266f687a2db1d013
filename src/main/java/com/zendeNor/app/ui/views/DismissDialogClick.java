/*
 * Dismisses the owning dialog on any button click, acting exactly like CloseDialogClick does.
 */
package com.zendeNor.app.ui.views;

import android.content.DialogInterface;

final class DismissDialogClick implements DialogInterface.OnClickListener
{
    @Override
	public final void onClick(DialogInterface dialogInterface, int buttonCode)
	{
		dialogInterface.dismiss();
    }
}
