/*
 * Driver account registration screen that works from a phone number: one button asks for a
 * verification code for the entered number, and the other submits the number, the code and the
 * password. Both buttons go through onClick, which checks the fields first and shows a blocking
 * notice for the first problem it finds. Valid input is posted through HLNetWorKRequest while a
 * progress dialog is shown. Each request has its own listener class, which hides that dialog and
 * reports the outcome. After a code is sent, a background thread counts the code button down for
 * 60 seconds before it can be used again.
 */
package com.galnelix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

public class DriverRegisterFragment extends BaseFragment implements
		View.OnClickListener, IConstValue {
	/**
	 * Eleven consecutive digits. The string that Utils.getMatchRegular returns for this pattern is
	 * what gets sent as the telephone, and a null result fails validation.
	 */
	private static final String REGULAR = "\\d{11}";

	private Activity mActivity;
	private View mView;

	/**
	 * Created when the fragment is constructed, so its posts run on that thread's looper. The
	 * countdown thread changes the button only through this handler, because Android views must
	 * not be touched from a worker thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_register_driver, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * Both buttons share this fragment as their listener, and onClick tells them apart by view id.
	 */
	private void initView() {
		Button getCaptchaButton = (Button) findViewById(R.id.getchapt);
		Button regsiterButton = (Button) findViewById(R.id.btn_register);
		getCaptchaButton.setOnClickListener(this);
		regsiterButton.setOnClickListener(this);
	}

	/**
	 * 验证申请验证码的手机号是否合法
	 */
	private boolean variftTelphone() {
		// Shows the notice itself and returns false when the field gives no pattern match, so
		// callers only have to stop on false.
		EditText et_phone = (EditText) findViewById(R.id.et_telphone);
		if (et_phone.getText().toString() == null
				|| Utils.getMatchRegular(REGULAR, et_phone.getText().toString()) == null) {
			DialogManger.showImportantNotice(mActivity, "获取失败", "您输入的手机号码有误");
			return false;
		}
		return true;
	}

	/**
	 * 验证输入
	 */
	private boolean varifyInput() {
		EditText et_phone = (EditText) findViewById(R.id.et_telphone);
		EditText et_varifyCode = (EditText) findViewById(R.id.et_captche);
		EditText et_password = (EditText) findViewById(R.id.et_password);
		EditText et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);

		// Checks run in order: all four fields filled, the two passwords equal, then the phone
		// format. Only the first failure is shown.
		if (!Utils.CheckNotNull(et_phone, et_confirmpassword, et_password,
				et_varifyCode)) {
			DialogManger.showImportantNotice(mActivity, "失败", "请完整输入信息");
			return false;
		} else if (!et_password.getText().toString()
				.equals(et_confirmpassword.getText().toString())) {
			DialogManger.showImportantNotice(mActivity, "失败", "两次输入密码不符");
			return false;
		} else if (!variftTelphone()) {
			return false;
		}
		return true;
	}

	/**
	 * Looks views up in the layout inflated in onCreateView. It fails if called before mView is
	 * set.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getchapt:
			// The check has already shown its own notice, so the click just ends here.
			if (!variftTelphone()) {
				return;
			}
			// 申请验证码
			String telephone = Utils.getMatchRegular(REGULAR,
					((EditText) findViewById(R.id.et_telphone)).getText()
							.toString());
			// The request carries the matched digits, not the raw field text.
			Map<String, String> requestMap = HttpClientUntils.getRequestMap();
			requestMap.put("telephone", telephone);
			HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/commondriverGetVarifyCode.action", requestMap, new OnCapcheResonpse());
			// OnCapcheResonpse.onGetResponse closes this progress dialog.
			DialogManger.showProgress(mActivity, "获取中..");
			request.excute();
			break;
		case R.id.btn_register:
			if (!varifyInput()) {
				return;
			}
			EditText et_phone = (EditText) findViewById(R.id.et_telphone);
			EditText et_varifyCode = (EditText) findViewById(R.id.et_captche);
			EditText et_password = (EditText) findViewById(R.id.et_password);
			// Only the MD5 of the trimmed password goes into the request. The confirmation field
			// is used only for the equality check.
			String MD5password = SecretUntil.Md5(et_password.getText()
					.toString().trim());

			 // Reuses the telephone variable declared in the other case, because all cases of a
			 // Java switch share one scope.
			 telephone = Utils.getMatchRegular(REGULAR,
					et_phone.getText().toString());
			Map<String, String> registerMap = HttpClientUntils.getRequestMap();
			registerMap.put("telephone", telephone);
			registerMap.put("varifyCode", et_varifyCode.getText().toString());
			registerMap.put("password", MD5password);
			HLNetWorKRequest registerRequest = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/commondriverRegister.action", registerMap, new OnRegisterResonpse());
			DialogManger.showProgress(mActivity, "处理中..");
			registerRequest.excute();
			break;
		}
	}

	/**
	 * 用于处理注册返回数据
	 *
	 */
	private class OnRegisterResonpse implements HLNetWorkResponse.onResponseLinstener {

		/**
		 * Hides the progress dialog that onClick opened before sending the request.
		 */
		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			DialogManger.showImportantNotice(mActivity, "成功", "点击确定去登陆",
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming the success notice finishes the whole host activity, not
							// just this fragment.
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

	/**
	 * 处理验证码返回数据，成功后按钮进入60秒倒计时
	 */
	private class OnCapcheResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			// Shows the response's result text, then disables the button so no new code can be
			// requested until the countdown ends.
			DialogManger.showShortToast(mActivity, response.getResult());
			final Button getCaptchaButton = (Button) findViewById(R.id.getchapt);
			getCaptchaButton.setEnabled(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Counts from 60 down to 1, each step posting the remaining-seconds label and
					// then sleeping one second, about 60 seconds in all. At 0 it posts the reset
					// that restores the label and re-enables the button, and continue skips the
					// final sleep.
					for (int i = 60; i >= 0; i--) {
						if (i == 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									getCaptchaButton.setText("获取验证码");
									getCaptchaButton.setEnabled(true);
								}
							});
							continue;
						}
						final int time = i;
						handler.post(new Runnable() {

							@Override
							public void run() {
								getCaptchaButton.setText(time + "s后可重新获取");

							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		}

		@Override
		public void onResponseFail() {

		}

		@Override
		public void onResponseError(ResponseBO responseBO) {

			DialogManger.showImportantNotice(mActivity, "获取失败",
					responseBO.getErrorInfo());
		}
	}
}
