/*
 * Shows a login form, prefilled from the OA preferences with the saved username, password,
 * remember flag and login type, and sends the credentials to one of three server endpoints chosen
 * by the spinner. The spinner position is stored directly in usernameType, so rows 1 to 3 map onto
 * OA, ERP and TEL, and row 0 means no type is chosen. Each request reports back through a new
 * OnLoginResponse. On success it stores the parsed user, saves the credentials if the box is
 * checked, and opens the main screen. Unchecking the box wipes the stored credentials at once.
 */
package com.galnelix.android.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.UserBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.JsonUntils;
import com.galnelix.android.untils.SecretUntil;
import com.galnelix.android.untils.SharedPreferencesUntils;
import com.galnelix.android.untils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, IConstValue {
	private Spinner mLoginSpinner;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private CheckBox mCheckBox;
	private static final String TAG = "OALoginUserActivity";
	private SharedPreferencesUntils OAPreferences;
	private int usernameType;// 0表示未选择，1表示员工号登录，2表示erp登录，3表示手机号登录
	/**
	 * These values equal the spinner row indexes built in initView, so the switch in login depends
	 * on the order of the temp array.
	 */
	private static final int OA = 1;
	private static final int ERP = 2;
	private static final int TEL = 3;
	// 用户名正则表达式
	private static final String OA_REGULAR = "[1-9]\\d*";
	/**
	 * Matches a 1 followed by ten more digits. Only the TEL login uses it, passing it with the
	 * username to Utils.getMatchRegular.
	 */
	private static final String TEL_REGULAR = "[1]{1}\\d{10}";

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_login);
		initView();
		initUmeng();
		setPrimaryColor();
	}

	/**
	 * 设置透明状态栏
	 *
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setPrimaryColor() {
		// 19 is the KITKAT level named in the annotation; older devices keep the default status
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 友盟更新、推送与统计
	 */
	private void initUmeng() {
		// Lets the update check run on mobile data as well as on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// onAppStart always runs, but push is enabled only when the app-level notice preference is
		// on.
		if (SharedPreferencesUntils.getAppInstance().getIsNotice()) {
			mPushAgent.enable();
		}
		MobclickAgent.openActivityDurationTrack(false);
	}

	protected void initView() {
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		Button loginBtn = (Button) findViewById(R.id.login);
		mCheckBox = (CheckBox) findViewById(R.id.keeppassword);
		// Credentials live in the OA preferences instance, which is separate from the app instance
		// read in initUmeng.
		OAPreferences = SharedPreferencesUntils.getOAInstance();
		// Spinner 初始化
		final String[] temp = { "请选择登陆类型", "员工号登陆", "ERP账号登陆", "司机手机号登陆" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, temp);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLoginSpinner = (Spinner) findViewById(R.id.spinner);
		mLoginSpinner.setAdapter(arrayAdapter);
		mLoginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is copied as is, so choosing the prompt row sets 0, and varifyInput
				// then rejects the login.
				usernameType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 设置默认初值
		usernameEdit.setText(OAPreferences.getUserName());
		passwordEdit.setText(OAPreferences.getPassword());
		mCheckBox.setChecked(OAPreferences.isKeepSecert());
		// The field is assigned before setSelection, so a remembered type such as 3 is ready and
		// the driver phone row is shown even before the listener fires.
		usernameType = OAPreferences.getDefaultLogin();
		mLoginSpinner.setSelection(usernameType);
		// The listener is attached after setChecked, so restoring the saved state does not fire
		// onCheckedChanged and wipe the stored values.
		mCheckBox.setOnCheckedChangeListener(this);
		loginBtn.setOnClickListener(this);
		Button registerBtn = (Button) findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
		Button resetPassword = (Button) findViewById(R.id.reset_password);
		resetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// The field text is read at click time and passed to login, which validates it before
			// any request.
			login(Utils.getTextViewCotent(usernameEdit),
					Utils.getTextViewCotent(passwordEdit));
			break;
		case R.id.reset_password:
			startActivity(new Intent(this, ChangePasswordActiity.class));
			break;
		case R.id.register:
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		}
	}

	/**
	 * 验证用户输入是否合法
	 */
	private boolean varifyInput(String username, String password) {
		boolean isCheck = false;
		// Empty fields are checked before the type, and either failure shows a toast and returns
		// false, so no request is sent.
		if (!Utils.CheckNotNull(username, password)) {
			DialogManger.showShortToast(this, "用户名密码不能为空");
		} else if (usernameType == 0) {
			DialogManger.showShortToast(this, "请选择登陆方式");
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	private void login(String username, String password) {
		if (varifyInput(username, password)) {
			// usernameType is 1 to 3 at this point, because 0 was rejected above; any other value
			// sends nothing.
			switch (usernameType) {
			case OA:
				Map<String, String> map = new HashMap<>();
				map.put("username", username);
				// OA and TEL send an MD5 hash of the password, while ERP sends it as typed.
				map.put("password", SecretUntil.Md5(password));
				// The push registration id is sent as deviceId and is also stored on the user
				// after success.
				map.put("deviceId", UmengRegistrar.getRegistrationId(this));
				HLNetWorKRequest request = new HLNetWorKRequest(
						"http://203.0.113.10/HLWLForAndroid/commonoaLogin.action",
						map, new OnLoginResponse());
				// The progress dialog opened here is hidden by onGetResponse in OnLoginResponse.
				DialogManger.showProgress(this, "登录中..");
				request.excute();
				break;
			case ERP:
				Map<String, String> erpMap = new HashMap<>();
				erpMap.put("username", username);
				erpMap.put("password", password);
				erpMap.put("deviceId", UmengRegistrar.getRegistrationId(this));
				HLNetWorKRequest DriverRequest = new HLNetWorKRequest(
						"http://203.0.113.10/HLWLForAndroid/commonerpLogin.action",
						erpMap, new OnLoginResponse());
				DialogManger.showProgress(this, "登录中..");
				DriverRequest.excute();
				break;
			case TEL:
				Map<String, String> map2 = new HashMap<>();
				map2.put("telephone",
						Utils.getMatchRegular(TEL_REGULAR, username));
				map2.put("password", SecretUntil.Md5(password));
				map2.put("deviceId", UmengRegistrar.getRegistrationId(this));
				HLNetWorKRequest DriverRequest2 = new HLNetWorKRequest(
						"http://203.0.113.10/HLWLForAndroid/commondriverLogin.action",
						map2, new OnLoginResponse());
				DialogManger.showProgress(this, "登录中..");
				DriverRequest2.excute();
				break;
			}

		}
	}

	/**
	 * As an inner class it reads the activity's fields, including the checkbox, the edit fields
	 * and usernameType, when the response arrives.
	 */
	class OnLoginResponse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			UserBO user = JsonUntils.getObject(response.getResult(),
					UserBO.class);
			// The device token is overwritten with the current registration id before the user is
			// set globally.
			user.setDeviceToken(UmengRegistrar.getRegistrationId(UserLoginActivity.this));
			UserBO.setUser(user);
			// The saved values are read from the fields when the response arrives, so edits made
			// while waiting are what gets stored.
			if (mCheckBox.isChecked()) {
				OAPreferences.setUserName(Utils
						.getTextViewCotent(usernameEdit));
				OAPreferences.setPassword(Utils
						.getTextViewCotent(passwordEdit));
				OAPreferences.setDefaultLogin(usernameType);
			}
			startActivity(new Intent(UserLoginActivity.this,
					MianActivityV2.class));
			// Finishing removes the login screen, so Back from the main screen does not return to
			// it.
			finish();
		}

		@Override
		public void onResponseFail() {
			// A fixed network message is shown here, while onResponseError shows the server's own
			// error text.
			DialogManger.showImportantNotice(UserLoginActivity.this, "错误",
					"登录失败请检查网络设置！", null);
		}

		@Override
		public void onResponseError(ResponseBO response) {
			DialogManger.showImportantNotice(UserLoginActivity.this, "失败",
					response.getErrorInfo(), null);
		}
	}

	/**
	 * checkbox 监听事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking only sets the flag, and credentials are written later on a successful login.
		// Unchecking clears all four values and resets the default type to 0, the prompt row.
		if (isChecked) {
			OAPreferences.setIsKeepSecert(true);
		} else {
			OAPreferences.setUserName("");
			OAPreferences.setPassword("");
			OAPreferences.setIsKeepSecert(false);
			OAPreferences.setDefaultLogin(0);
			DialogManger.showShortToast(this, "已清除历史记录");
		}
	}

}
