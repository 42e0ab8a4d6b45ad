/*
 * Builds a ProgressDialog that carries the given message, without showing it.
 */
package com.mitetia.mobile.sdds.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogShow {

	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
}
