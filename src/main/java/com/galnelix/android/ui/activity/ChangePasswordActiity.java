/*
 * Lets a user change their password by entering a username, ID card number and new password.
 * Tapping OK checks that the fields are filled in, then posts all three values to the server with
 * the password replaced by the result of SecretUntil.Md5. A progress dialog covers the request. On
 * success a toast is shown and the screen closes, and on an error the server's error text appears
 * in a notice. The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.SecretUntil;
import com.galnelix.android.untils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActiity extends AppCompatActivity implements
		View.OnClickListener, IConstValue {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initActionBar();
		initView();
		// On every start a notice says that only staff accounts can change their password here.
		DialogManger.showImportantNotice(this, "提示", "目前仅支持员工用户密码修改");
	}

	private void initView() {
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		// This registration is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("修改密码");
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		// The toolbar's back icon closes the screen without sending anything.
		toolbar.setNavigationIcon(R.drawable.backspace_white_36dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordActiity.this.finish();

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Of the views shown, only btn_ok is registered with this listener.
		switch (v.getId()) {
		case R.id.btn_ok:
			chagePassword();
			break;
		default:
			break;
		}

	}

	public void onEvent(Object obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void chagePassword() {
		EditText et_username = (EditText) findViewById(R.id.et_username);
		EditText et_idcard = (EditText) findViewById(R.id.et_idcard);
		EditText et_password = (EditText) findViewById(R.id.et_password);
		// If Utils.CheckNotNull rejects the three fields, only an error notice is shown and no
		// request is sent.
		if (!Utils.CheckNotNull(et_username, et_idcard, et_password))
			DialogManger.showImportantNotice(this, "错误", "请完整填入信息");
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", et_username.getText().toString());
			// The map holds the value returned by SecretUntil.Md5, not the typed password.
			map.put("password", SecretUntil.Md5(et_password.getText()
					.toString()));
			map.put("idcard", et_idcard.getText().toString());
			HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/commonoaChangePassword.action",
					map, new OnChangeResonpse());
			DialogManger.showProgress(this, "提交中...");
			request.excute();
		}
	}

	private class OnChangeResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			// Runs for the reply and closes the "提交中..." progress dialog opened in chagePassword.
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			DialogManger.showLongToast(ChangePasswordActiity.this, "密码修改成功");
			// The screen closes only after a successful change.
			ChangePasswordActiity.this.finish();
		}

		@Override
		public void onResponseFail() {

		}

		@Override
		public void onResponseError(ResponseBO response) {
			DialogManger.showImportantNotice(ChangePasswordActiity.this,
					"密码修改失败", response.getErrorInfo());
		}

	}
}
