/*
 * Keeps one notice dialog and one progress dialog in static fields and adds toast helpers. Opening
 * a notice closes any showing notice and progress. Opening progress closes the notice, then either
 * retitles a progress dialog already showing for the same context or replaces it with a new one.
 * The hide methods dismiss a dialog and clear its field only while it is showing.
 */
package com.galnelix.android.ui.manger;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import com.galnelix.android.ui.view.dialog.SweetAlertDialog;

public class DialogManger
{
	private static Dialog mDialog;
	private static SweetAlertDialog mProgress;
	public static void showImportantNotice(Context context,String title , String msg,SweetAlertDialog.OnSweetClickListener listner)
	{
		hideDialog();
		hideProgress();
		mDialog = new SweetAlertDialog(context, 3).setTitleText(title).setContentText(msg).setConfirmText("确定").setConfirmClickListener(listner);
		mDialog.show();
	}
	public static void showImportantNotice(Context context,String title , String msg)
	{
		hideDialog();
		hideProgress();
		mDialog = new SweetAlertDialog(context, 3).setTitleText(title).setContentText(msg).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The listener reads the static field at click time, so it closes whichever notice
				// is current.
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}
	public static void showLongToast(Context context,String content )
	{
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	public static void showShortToast(Context context,String content )
	{
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	public static void showProgress(Context context,String text)
	{
		hideDialog();
		// This assumes the progress dialog's context is a ContextWrapper. Two calls from the same
		// activity only change the title on the second call.
		if (mProgress != null && mProgress.isShowing() && ((ContextWrapper) mProgress.getContext()).getBaseContext().equals(context))//同一页面正在显示时只更新文字
		{
			mProgress.setTitleText(text);
		}
		else
		{
			hideProgress();
			mProgress = new SweetAlertDialog(context, 5);
			mProgress.setCancelable(true);
			// A null or empty text falls back to the default title.
			if (text != null && text.length() != 0)
			{
				mProgress.setTitleText(text);
			}
			else
			{
				mProgress.setTitleText("请稍后..");
			}
			mProgress.show();
		}
	}
	public static void hideProgress()
	{
		if (mProgress != null && mProgress.isShowing())
		{
			mProgress.dismiss();
			// The field is cleared only when a showing dialog is dismissed. A progress dialog that
			// was already cancelled stays referenced until the next showProgress replaces it.
			mProgress = null;
		}
	}
	public static void  hideDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}


}
