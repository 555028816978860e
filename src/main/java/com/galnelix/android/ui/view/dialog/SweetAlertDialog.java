/*
 * Builds a modal dialog from the sweet_alert_dialog layout, filled in through chained setters that
 * each return the dialog. The constructor wires both buttons to this dialog's own onClick. That
 * method hands the click to the matching OnSweetClickListener, or dismisses the dialog when that
 * listener is unset. Only alertType 5 changes the layout here: it shows the progress bar and hides
 * the button bar.
 */
package com.galnelix.android.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnelix.android.R;

/**
 * Alert dialog by type: 0 normal (confirm, cancel when its text is set), 3 warning, 5 progress
 * (title and spinner, no buttons). Listeners get the clicked button (ids confirm_button,
 * cancel_button); a button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	private TextView mTitle, mContent;
	private Button mConfirm, mCancel;
	private OnSweetClickListener mConfirmListener, mCancelListener;

	public interface OnSweetClickListener {
		void onClick(View v);
	}

	/**
	 * The layout must contain the title, content, confirm, cancel, progress and button-bar ids, or
	 * findViewById returns null and the casts or listener calls that follow fail.
	 */
	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		setContentView(R.layout.sweet_alert_dialog);
		mTitle = (TextView) findViewById(R.id.title_text);
		mContent = (TextView) findViewById(R.id.content_text);
		mConfirm = (Button) findViewById(R.id.confirm_button);
		mCancel = (Button) findViewById(R.id.cancel_button);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		if (alertType == 5) {
			findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.button_bar).setVisibility(View.GONE);
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitle.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContent.setText(text);
		// Content and cancel views become visible only through these setters; nothing in this
		// class changes the confirm button's visibility.
		mContent.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirm.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancel.setText(text);
		mCancel.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel. When a listener is set, the
		// dialog stays open unless the listener dismisses it.
		OnSweetClickListener listener = v == mConfirm ? mConfirmListener : mCancelListener;
		if (listener != null)
			listener.onClick(v);
		else
			dismiss();
	}
}
