/*
 * Binds an OA account. The OK menu item runs varifyInput, which stops at the first empty field
 * with a notice. bindOA then sends the username and the SecretUntil.Md5 form of the password using
 * the shared request map. A progress dialog covers the request until onGetResponse hides it. On
 * success the username is stored in the UserBO singleton, a toast confirms and the screen closes,
 * while the fail and error callbacks take no action.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.UserBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;
import com.galnelix.android.untils.SecretUntil;

import java.util.Map;

public class OAID2OAUserActivity extends BaseActivity implements IConstValue {

	private static final String TAG = "OAID2OAUserActivity";
	private EditText ed_password;
	private EditText ed_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindoa);
		initView();
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("绑定OA账号");
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		setSupportActionBar(toolbar);
		// The navigation icon closes the screen without binding.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ed_username = (EditText) findViewById(R.id.ed_username);
		ed_password = (EditText) findViewById(R.id.ed_password);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ok:
			// The request is sent only when both fields pass the check; the item still falls
			// through to the superclass handler.
			if (varifyInput()) {
				bindOA();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

	private void bindOA() {
		// The form fields are added on top of whatever entries the map from
		// HttpClientUntils.getRequestMap already holds.
		Map<String, String> map = HttpClientUntils.getRequestMap();
		map.put("oausername", ed_username.getText().toString());
		// Only the SecretUntil.Md5 result of the password goes into the request, not the typed
		// text.
		map.put("password", SecretUntil.Md5(ed_password.getText().toString()));
		DialogManger.showProgress(this, "绑定中...");
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoabindOaAccount.action", map,
				new OnBindResonpse());
		request.excute();

	}

	private class OnBindResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();

		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			// The username is read from the field again at response time before it is stored on
			// the UserBO instance.
			UserBO.getInstance().setOaUsername(ed_username.getText().toString());
			Toast.makeText(OAID2OAUserActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
			OAID2OAUserActivity.this.finish();

		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
		}
	}

	private boolean varifyInput() {
		// The username is checked before the password, so with both empty only the username notice
		// shows.
		if (JsonUntils.isNull(ed_username.getText().toString())) {
			DialogManger.showImportantNotice(this, "失败", "请输入用户名");
			return false;
		}

		if (JsonUntils.isNull(ed_password.getText().toString())) {
			DialogManger.showImportantNotice(this, "失败", "请输入密码");
			return false;
		}

		return true;
	}

}
