/*
 * Drives the login, registration and password-change screens against the server that AppTest
 * starts, reading dialogs and toasts to check each step. Small helpers type into fields, tap
 * views, switch registration tabs and collect the texts of the showing dialog. System.out is
 * copied into a buffer so the driver test can read the verification code printed there.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.galnelix.android.ui.activity.ChangePasswordActiity;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.UserLoginActivity;
import com.galnelix.android.ui.activity.UserRegisterActivity;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.SecretUntil;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in, register, change password, and the input checks they rest on. */
public class AccountTest extends AppTest {

	/** The server's SMS gateway prints codes to stdout: keep a copy to read them. */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static {
		// Each byte goes both to the previous stream and to OUT, and the new stream flushes
		// automatically, so printed lines reach OUT without waiting.
		PrintStream old = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) { old.write(b); OUT.write(b); }
			public void write(byte[] b, int o, int n) { old.write(b, o, n); OUT.write(b, o, n); }
		}, true, StandardCharsets.UTF_8));
	}

	/**
	 * Returns an empty list when no dialog was shown or it has been dismissed. Otherwise it
	 * returns the title, message and button texts in layout order, so get(1) is the message.
	 */
	static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? List.of() : texts(d.getWindow().getDecorView());
	}

	static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	static void tap(View v, int id) {
		v.findViewById(id).performClick();
	}

	/**
	 * Relies on the fragment manager listing the registration fragments in tab order, with index 0
	 * the employee form and 1 the driver form.
	 */
	static View tab(Activity register, int index) {
		register.findViewById(index == 0 ? R.id.tab_item1 : R.id.tab_item2).performClick();
		return ((FragmentActivity) register).getSupportFragmentManager().getFragments().get(index).getView();
	}

	static Activity fromLogin(int button) {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		login.findViewById(button).performClick();
		return next(login);
	}

	/**
	 * Waits until a dialog shows the failure title, then returns all of its texts.
	 */
	static List<String> loginFails(int type, String name, String password) {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		((Spinner) login.findViewById(R.id.spinner)).setSelection(type);
		View v = login.getWindow().getDecorView();
		type(v, R.id.username, name);
		type(v, R.id.password, password);
		tap(v, R.id.login);
		waitFor(() -> dialog().contains("失败"));
		return dialog();
	}

	@Test
	public void loginChecksInputAndRemembersPassword() {
		// Checks run in this order: both fields empty, a password of spaces, no login type chosen,
		// then a wrong password refused by the server. After a successful login the next start
		// restores type, name and password. Tapping the keep-password box clears them.
		UserLoginActivity login = start(UserLoginActivity.class, null);
		View v = login.getWindow().getDecorView();
		tap(v, R.id.login);
		assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
		type(v, R.id.username, "10001");
		type(v, R.id.password, "   ");
		tap(v, R.id.login);
		assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
		type(v, R.id.password, "123456");
		tap(v, R.id.login);
		assertEquals("请选择登陆方式", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("失败", "密码错误", "确定"), loginFails(1, "10001", "654321"));
		login(1, "10001", "123456");
		login = start(UserLoginActivity.class, null);
		assertEquals(1, ((Spinner) login.findViewById(R.id.spinner)).getSelectedItemPosition());
		assertEquals("10001", ((EditText) login.findViewById(R.id.username)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.password)).getText().toString());
		tap(login.getWindow().getDecorView(), R.id.keeppassword);
		assertEquals("已清除历史记录", ShadowToast.getTextOfLatestToast());
		login = start(UserLoginActivity.class, null);
		assertEquals(0, ((Spinner) login.findViewById(R.id.spinner)).getSelectedItemPosition());
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.keeppassword)).isChecked());
	}

	@Test
	public void registerEmployeeThenLogIn() {
		Activity register = fromLogin(R.id.register);
		assertEquals(UserRegisterActivity.class, register.getClass());
		View oa = tab(register, 0);
		type(oa, R.id.et_userid, "10003");
		type(oa, R.id.et_password, "wq3333");
		type(oa, R.id.et_confirmpassword, "wq333");
		type(oa, R.id.et_idcard, "310101199003030033");
		tap(oa, R.id.btn_register);
		// A mismatched confirmation is rejected without any wait, so this check happens on the
		// screen before a request. Confirming the success dialog then finishes the screen.
		assertEquals(List.of("失败", "两次输入密码不符", "确定"), dialog());
		type(oa, R.id.et_confirmpassword, "wq3333");
		tap(oa, R.id.btn_register);
		waitFor(() -> dialog().contains("恭喜您注册成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(register.isFinishing());
		// The new account then logs in as an employee and reaches the main screen.
		assertEquals(MianActivityV2.class, login(1, "10003", "wq3333").getClass());
	}

	@Test
	public void registerDriverWithCodeThenLogIn() {
		// A 10-digit number is rejected at once. An 11-digit one sends a code, and the button then
		// counts down while disabled.
		View driver = tab(fromLogin(R.id.register), 1);
		type(driver, R.id.et_telphone, "1390000009");
		tap(driver, R.id.getchapt);
		assertEquals(List.of("获取失败", "您输入的手机号码有误", "确定"), dialog());
		type(driver, R.id.et_telphone, "13900000009");
		tap(driver, R.id.getchapt);
		waitForToast("验证码已发送至13900000009");
		Button button = driver.findViewById(R.id.getchapt);
		waitFor(() -> button.getText().toString().endsWith("s后可重新获取"));
		assertFalse(button.isEnabled());
		// The code is taken from the copied standard output, and group 1 holds its digits.
		Matcher code = Pattern.compile("\\[SMS\\] 13900000009 验证码: (\\d+)").matcher(OUT.toString(StandardCharsets.UTF_8));
		assertTrue(code.find());
		type(driver, R.id.et_captche, code.group(1));
		type(driver, R.id.et_password, "dr9999");
		type(driver, R.id.et_confirmpassword, "dr9999");
		tap(driver, R.id.btn_register);
		waitFor(() -> dialog().contains("点击确定去登陆"));
		assertEquals(MianActivityV2.class, login(3, "13900000009", "dr9999").getClass());
	}

	@Test
	public void registerChecksInput() {
		// Each step fixes only the field the previous message named, so the messages also show the
		// order in which the forms check their input; get(1) is the dialog's message.
		Activity register = fromLogin(R.id.register);
		View oa = tab(register, 0);
		type(oa, R.id.et_userid, "10005");
		tap(oa, R.id.btn_register);
		assertEquals("请完整填写信息", dialog().get(1));
		type(oa, R.id.et_userid, "abc");
		type(oa, R.id.et_password, "a1");
		type(oa, R.id.et_confirmpassword, "a1");
		tap(oa, R.id.btn_register);
		assertEquals("员工号格式有误", dialog().get(1));
		View driver = tab(register, 1);
		type(driver, R.id.et_telphone, "13900000008");
		type(driver, R.id.et_captche, "123456");
		type(driver, R.id.et_password, "a1");
		tap(driver, R.id.btn_register);
		assertEquals("请完整输入信息", dialog().get(1));
		type(driver, R.id.et_confirmpassword, "a2");
		tap(driver, R.id.btn_register);
		assertEquals("两次输入密码不符", dialog().get(1));
		type(driver, R.id.et_confirmpassword, "a1");
		// A number written with dashes is rejected even though its digits are complete.
		type(driver, R.id.et_telphone, "139-0000-0008");
		tap(driver, R.id.btn_register);
		assertEquals("您输入的手机号码有误", dialog().get(1));
	}

	/** Registering, rebuilt after a configuration change, holds its two forms once; a closed password screen leaves the event bus. */
	@Test
	public void registerRebuiltAndPasswordScreenClosed() {
		// recreate rebuilds the screen from saved state, and exactly two fragments show that the
		// forms were not added a second time.
		ActivityController<UserRegisterActivity> register = Robolectric.buildActivity(UserRegisterActivity.class).setup();
		register.recreate();
		assertEquals(2, fragments(register.get()));
		ActivityController<ChangePasswordActiity> change = Robolectric.buildActivity(ChangePasswordActiity.class).setup();
		// Running the lifecycle through destroy must take the password screen off the default
		// EventBus.
		change.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(change.get()));
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() {
		Activity change = fromLogin(R.id.reset_password);
		assertEquals(ChangePasswordActiity.class, change.getClass());
		// The notice dialog appears as soon as the screen opens.
		assertEquals(List.of("提示", "目前仅支持员工用户密码修改", "确定"), dialog());
		View v = change.getWindow().getDecorView();
		type(v, R.id.et_username, "10002");
		type(v, R.id.et_idcard, "310101198502020023");
		type(v, R.id.et_password, "ln2222");
		try {
			tap(v, R.id.btn_ok);
			waitFor(() -> dialog().contains("密码修改失败"));
			// A wrong ID number is refused by the server with its own message.
			assertEquals("员工号与身份证号不符", dialog().get(1));
			type(v, R.id.et_idcard, "310101198502020022");
			tap(v, R.id.btn_ok);
			waitFor(change::isFinishing);
			assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
			assertEquals(MianActivityV2.class, login(1, "10002", "ln2222").getClass());
			assertEquals(List.of("失败", "密码错误", "确定"), loginFails(1, "10002", "123456"));
		} finally {
			// Puts the old password back through a direct request with its MD5 hash, so later
			// tests using this account find it unchanged even when an assertion above failed. The
			// server setting from AppTest sends the request to the local server.
			HttpClientUntils.postRequstWithNoThread("http://203.0.113.10/HLWLForAndroid/commonoaChangePassword.action",
					Map.of("username", "10002", "password", SecretUntil.Md5("123456"), "idcard", "310101198502020022"));
		}
	}
}
