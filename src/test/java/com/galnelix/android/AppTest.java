/*
 * Base class of the tests here. It starts the HLWLServer once, points HttpClientUntils at it
 * through the server setting, and resets app statics before each test. Helpers start screens,
 * follow the activity a screen starts, log in, open main-grid functions and collect visible texts.
 * waitFor runs the main looper while replies arrive from other threads.
 */
package com.galnelix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnelix.android.untils.HttpClientUntils;

import com.galnelix.android.bo.UserBO;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.ui.activity.BaseActivity;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.UserLoginActivity;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.SharedPreferencesUntils;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hlwl.HLWLServer;

/** Base of the app's tests: the backend stand-in on loopback, the server setting, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Started only while null and then reused; its port is read back with getPort, so the value
	 * passed to start need not be a fixed port.
	 */
	private static HLWLServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = HLWLServer.start(0);
		}
		// Set for each test class, so the scheme and host of every request URL are replaced by the
		// local server's.
		System.setProperty(HttpClientUntils.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
	}

	/** Statics of the app and its stand-ins outlive a test in Robolectric's sandbox: start each test afresh. */
	@Before
	public void resetStatics() throws Exception {
		// Each name must match a static field of that class, or getDeclaredField throws and every
		// test fails at setup. The back list is cleared in place because its field holds a List.
		reset(HttpClientUntils.class, "cookie", null);
		reset(UserBO.class, "user", new UserBO());
		reset(BaseDB.class, "db", null);
		reset(DialogManger.class, "mDialog", null);
		reset(DialogManger.class, "mProgress", null);
		reset(PushAgent.class, "instance", null);
		reset(UmengUpdateAgent.class, "listener", null);
		for (String name : new String[]{"appPreferencesUntils", "OAPreferencesUntils", "ERPPreferencesUntils"}) {
			reset(SharedPreferencesUntils.class, name, null);
		}
		Field back = BaseActivity.class.getDeclaredField("backList");
		back.setAccessible(true);
		((List<?>) back.get(null)).clear();
	}

	private static void reset(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Logs in on the login screen (type 1 employee, 2 ERP, 3 driver) and returns the main screen. */
	public static MianActivityV2 login(int type, String name, String password) {
		// Fails with a timeout if the login screen never finishes, and with a ClassCastException
		// if it leads anywhere other than the main screen.
		UserLoginActivity login = start(UserLoginActivity.class, null);
		((Spinner) login.findViewById(R.id.spinner)).setSelection(type);
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		return (MianActivityV2) next(login);
	}

	/** Taps the main grid's function of that name and returns the screen it opens. */
	public static Activity open(MianActivityV2 main, String function) {
		GridView grid = main.findViewById(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell's view is built fresh by the adapter to read its texts, and the position
			// is also passed as the id.
			View item = grid.getAdapter().getView(i, null, grid);
			if (texts(item).contains(function)) {
				grid.performItemClick(item, i, i);
				// Idling the main looper lets the work posted by the click run before the started
				// screen is taken.
				shadowOf(Looper.getMainLooper()).idle();
				return next(main);
			}
		}
		throw new AssertionError(function + " not in " + texts(grid));
	}

	/** Runs the main looper until the condition holds (network replies arrive from pool threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds, checking every 20 ms; each round idles the main looper so
		// callbacks posted from pool threads run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle runs any work posted by the code that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup runs create, start and resume, so the screen is showing when it is returned.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The started activity that the given one asked for, built and shown. */
	public static Activity next(Activity from) {
		// Takes the next intent the screen started and builds that class with it; when no intent
		// was started, the call fails on null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The fragments that the screen's fragment manager holds. */
	public static long fragments(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count();
	}

	/** The texts of the visible views, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Only each view's own visibility is checked, and a hidden view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// A Spinner contributes every entry, not just the selected one.
		if (view instanceof Spinner) {
			for (int i = 0; i < ((Spinner) view).getCount(); i++) {
				texts.add(String.valueOf(((Spinner) view).getItemAtPosition(i)));
			}
			return texts;
		}
		// Buttons are TextViews, so their labels are included; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
