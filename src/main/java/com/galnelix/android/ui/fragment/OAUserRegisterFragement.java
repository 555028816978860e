/*
 * OA account registration screen that works from an employee number, a password and an ID card
 * number. A click on the register button reads the four fields and stops with a notice if
 * varifyInput rejects them. Otherwise it posts the number, the MD5 of the trimmed password and the
 * ID card text through HLNetWorKRequest. OnOARegisterResonmpse reports the result, and confirming
 * the success notice finishes the host activity.
 */
package com.galnelix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.dialog.SweetAlertDialog;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.SecretUntil;
import com.galnelix.android.untils.Utils;

import java.util.Map;

public class OAUserRegisterFragement extends BaseFragment implements
		View.OnClickListener, IConstValue {

	/**
	 * A nonzero digit followed by any digits. A null result from Utils.getMatchRegular counts as
	 * an invalid employee number, and the matched string is what is sent as the username.
	 */
	private static final String REGULAR = "[1-9]\\d*";
	private Activity mActivity;
	private View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_register_oa, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		Button btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
	}

	/**
	 * Resolves views in the layout inflated in onCreateView, so it needs mView to be set.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			EditText et_userid = (EditText) findViewById(R.id.et_userid);
			EditText et_password = (EditText) findViewById(R.id.et_password);
			EditText et_confirm = (EditText) findViewById(R.id.et_confirmpassword);
			EditText et_idcard = (EditText) findViewById(R.id.et_idcard);

			// varifyInput has already shown the reason, so a false result just ends the click.
			if(!varifyInput(et_userid, et_password, et_confirm, et_idcard)){
				return;
			}

			String passwordMD5 = SecretUntil.Md5(et_password.getText()
					.toString().trim());

			Map<String, String> regiseterRequestMap = HttpClientUntils.getRequestMap();
			// Map.put keeps one value per key, so the matched digits put just below replace the
			// raw text stored here.
			regiseterRequestMap.put("username", et_userid.getText()
					.toString());
			// The employee number found in the field is the one registered.
			regiseterRequestMap.put("username",
					Utils.getMatchRegular(REGULAR, et_userid.getText()
							.toString()));
			regiseterRequestMap.put("password", passwordMD5);
			regiseterRequestMap.put("idcard", et_idcard.getText().toString());
			HLNetWorKRequest registerRequest = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/commonoaRegister.action", regiseterRequestMap, new OnOARegisterResonmpse());
			// This request opens no progress dialog, so onGetResponse has nothing to hide.
			registerRequest.excute();

			break;
		}
	}


	/**
	 * Checks run in order: user id, password and confirmation filled, then the employee number
	 * matching REGULAR, then the two passwords equal. Only the first failure is shown, and every
	 * failing branch falls through to return false.
	 */
	private boolean varifyInput(EditText et_userid,EditText et_password,
			EditText et_confirm,EditText et_idcard ){
		if (!Utils.CheckNotNull(et_userid, et_password, et_confirm)) {
			DialogManger.showImportantNotice(mActivity, "失败", "请完整填写信息");
		} else if (Utils.getMatchRegular(REGULAR,
				et_userid.getText().toString()) == null) {
			DialogManger.showImportantNotice(mActivity, "失败", "员工号格式有误");
		} else if (!et_password.getText().toString()
				.equals(et_confirm.getText().toString())) {
			DialogManger.showImportantNotice(mActivity, "失败", "两次输入密码不符");
		} else {
			return true;
		}
		return false;
	}

	private class OnOARegisterResonmpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {

		}

		@Override
		public void onResponseSuccess(ResponseBO responseBO) {
			DialogManger.showImportantNotice(mActivity, "成功", "恭喜您注册成功",
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.finish();
						}
					});

		}

		@Override
		public void onResponseFail() {

		}

		@Override
		public void onResponseError(ResponseBO responseBO) {
			// Shows the error text carried by ResponseBO as it is.
			DialogManger.showImportantNotice(mActivity, "失败",
					responseBO.getErrorInfo());
		}

	}

}
