/*
 * Robolectric tests of the main screen: the function grid for three logins, the tab bar and slide
 * menu, the double back press to exit, rebuilding the screen, pushed messages landing in the
 * message tab, the push switch in settings and the update check. Small static helpers drive the UI
 * and read it back as text so each test can assert on plain string lists. `idle()` runs the main
 * looper after each tap, because the screens post their work there. `stored()` reads the notice
 * table through its callback so tests can wait for asynchronous writes.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.galnelix.android.bo.NoticeMessage;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.NoticeMessageDB;
import com.galnelix.android.ui.activity.AppUpdateActivity;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.SettingActivity;
import com.galnelix.android.ui.activity.UserLoginActivity;
import com.galnelix.android.ui.fragment.MainPageFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Main screen, messages, settings, update check. */
public class MainScreenTest extends AppTest {

	/**
	 * Returns the texts of the latest dialog, or an empty list when none was ever shown or the
	 * latest one is closed, so a test can compare against `List.of()` without a null check.
	 */
	static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? List.of() : texts(d.getWindow().getDecorView());
	}

	static void idle() {
		// Runs every task already queued on the main looper; taps that post work leave the screen
		// unchanged until this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each grid function with the screen its tap opens. */
	static List<String> functions(MianActivityV2 main) {
		GridView grid = main.findViewById(R.id.grid);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			grid.performItemClick(item, i, i);
			idle();
			out.add(texts(item).get(0) + ">" + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().substring(13));
		}
		return out;
	}

	static List<NoticeMessage> stored() {
		List<NoticeMessage> out = new ArrayList<>();
		// The anonymous callback can only change an array element, so the done flag is held in a
		// one-element array.
		boolean[] done = { false };
		new NoticeMessageDB().queryAll(new BaseDB.IOnDBResonpse() {
			@SuppressWarnings("unchecked")
			public void onDBSuccess(Object obj) { out.addAll((List<NoticeMessage>) obj); done[0] = true; }
			// An empty table reports through `onDBNull` and must also end the wait, otherwise
			// `waitFor` would never see `done` become true and the result would stay empty.
			public void onDBNull() { done[0] = true; }
		});
		waitFor(() -> done[0]);
		return out;
	}

	static boolean back(Activity a) {
		// Sends only the key-down of a back press. The return value tells whether this press
		// started finishing the activity: the first press only shows a toast, the second one
		// exits.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return a.isFinishing();
	}

	@Test
	public void gridShowsTheFunctionsOfTheAccountType() {
		// Each of the three logins gets its own grid, and the list order is the grid order. Logins
		// 1 and 2 share their first three cells and the contacts cell, while login 3 has only the
		// delivery task cell.
		assertEquals(List.of("运单查询>ExpressQueryActivity", "网点查询>QueryAreaActivity", "OA通知>OANoticeActivity",
				"打卡签到>RockCheckActivity", "通讯录>HLContactActivity", "车辆状态>CarStatusActivity", "OA公文>OnlineOAListActivity"),
				functions(login(1, "10001", "123456")));
		assertEquals(List.of("运单查询>ExpressQueryActivity", "网点查询>QueryAreaActivity", "OA通知>OANoticeActivity",
				"通讯录>HLContactActivity"), functions(login(2, "erp001", "erp123")));
		assertEquals(List.of("提送货>DriverTaskActivity"), functions(login(3, "13900000002", "123456")));
	}

	@Test
	public void tabsSlideMenuAndBackTwice() {
		MianActivityV2 main = login(3, "13900000001", "123456");
		ViewGroup tabs = main.findViewById(R.id.tabs);
		tabs.getChildAt(1).performClick();
		idle();
		assertTrue(main.findViewById(R.id.lv_message).isShown());
		assertFalse(main.findViewById(R.id.grid).isShown());
		tabs.getChildAt(0).performClick();
		idle();
		assertTrue(main.findViewById(R.id.grid).isShown());
		// The slide menu stays hidden until the title's back button opens it.
		assertFalse(main.findViewById(R.id.slidemeun).isShown());
		main.findViewById(R.id.title_back).performClick();
		View menu = main.findViewById(R.id.slidemeun);
		assertTrue(menu.isShown());
		assertEquals(List.of("设置", "检查更新"), texts(menu));
		main.findViewById(R.id.tv_setting).performClick();
		assertEquals(SettingActivity.class, next(main).getClass());
		main.findViewById(R.id.tv_update).performClick();
		assertEquals(AppUpdateActivity.class, next(main).getClass());
		// The first back press does not finish the activity; the second press, the next call,
		// does.
		assertFalse(back(main));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertTrue(back(main));
	}

	/** Rebuilt after a configuration change, the screen holds each fragment once; the main page's view made again shows its grid once and stops the old banner timer. */
	@Test
	public void mainScreenRebuiltHoldsEachPartOnce() throws Exception {
		// Logs in first so the main screen that is built next has an account to show.
		login(1, "10001", "123456");
		ActivityController<MianActivityV2> c = Robolectric.buildActivity(MianActivityV2.class).setup();
		// Recreating the activity simulates a configuration change, so fragments restored by the
		// manager and any added again by the activity would both be counted.
		c.recreate();
		MianActivityV2 main = c.get();
		assertEquals(3, fragments(main));
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment page = fm.getFragments().stream().filter(f -> f instanceof MainPageFragment).findFirst().get();
		// The banner timer is private, so it is read by reflection before the view is rebuilt.
		Field timer = MainPageFragment.class.getDeclaredField("mTimer");
		timer.setAccessible(true);
		Timer old = (Timer) timer.get(page);
		// Detaching and then attaching the fragment destroys and re-creates its view.
		// `executePendingTransactions` makes each step run now rather than on a later looper pass.
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		// Seven cells, the count of this login's functions, shows that the grid was filled once
		// and not appended to a second time.
		assertEquals(7, ((GridView) main.findViewById(R.id.grid)).getCount());
		// `java.util.Timer.schedule` throws IllegalStateException only on a cancelled timer, so
		// this proves the rebuilt view stopped the old banner timer.
		assertThrows(IllegalStateException.class, () -> old.schedule(new TimerTask() { public void run() {} }, 1000));
	}

	@Test
	public void pushedMessagesFillTheMessageTab() {
		MianActivityV2 main = login(1, "10001", "123456");
		Date before = new Date();
		// `deliver` returns true while push is on. Two messages are delivered, and the test waits
		// until both are in the notice table.
		assertTrue(PushAgent.getInstance(main).deliver(new UMessage("放假通知", "五一放假三天", "a")));
		assertTrue(PushAgent.getInstance(main).deliver(new UMessage("会议", "周一开会", "b")));
		waitFor(() -> stored().size() == 2);
		// A fresh main screen is started so that it reads the stored messages and shows their
		// unread count, 2, as the third tab text.
		main = start(MianActivityV2.class, null);
		ViewGroup tabs = main.findViewById(R.id.tabs);
		waitFor(() -> texts(tabs).equals(List.of("主页", "消息", "2")));
		tabs.getChildAt(1).performClick();
		idle();
		ListView list = main.findViewById(R.id.lv_message);
		assertEquals(List.of("放假通知", "五一放假三天", "会议", "周一开会"), texts(list));
		// Taps the second message; its dialog shows the title, the body and the confirm button,
		// and marking it read reaches storage asynchronously.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(List.of("会议", "周一开会", "确定"), dialog());
		waitFor(() -> stored().get(1).isIsread());
		NoticeMessage first = stored().get(0);
		assertFalse(first.isIsread());
		// The start time is cut to whole seconds (12345 ms becomes 12000 ms) so that a receive
		// time stored with second precision is still not earlier than it.
		assertFalse(first.getRecevive_time().before(new Date(before.getTime() / 1000 * 1000)));
		ViewGroup again = start(MianActivityV2.class, null).findViewById(R.id.tabs);
		// With one of the two messages read, a newly started main screen shows an unread count of
		// 1.
		waitFor(() -> texts(again).equals(List.of("主页", "消息", "1")));
	}

	@Test
	public void settingTurnsPushOffAndOn() {
		MianActivityV2 main = login(1, "10001", "123456");
		main.findViewById(R.id.title_back).performClick();
		main.findViewById(R.id.tv_setting).performClick();
		Activity setting = next(main);
		CheckBox box = setting.findViewById(R.id.push_check);
		PushAgent push = PushAgent.getInstance(setting);
		// Push starts enabled and the box reflects it; tapping the box turns push off at once, and
		// a delivery while off is refused.
		assertTrue(box.isChecked() && push.isEnabled());
		box.performClick();
		assertFalse(push.isEnabled());
		assertFalse(push.deliver(new UMessage("t", "x", "")));
		setting.findViewById(R.id.title_back).performClick();
		// The title's back button starts a page scroll. The idle lets its time pass and the two
		// `computeScroll` calls run the scroller to its end, after which the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View pager = setting.findViewById(R.id.viewPager);
		pager.computeScroll(); // the drawing that ends the page scroll
		pager.computeScroll();
		idle();
		assertTrue(setting.isFinishing());
		// Opening the login screen again must not turn push back on; the setting screen started
		// next reads the stored off state.
		start(UserLoginActivity.class, null);
		assertFalse(push.isEnabled());
		box = start(SettingActivity.class, null).findViewById(R.id.push_check);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(push.isEnabled());
		// The message refused while push was off was never stored, so the table is still empty.
		assertTrue(stored().isEmpty());
	}

	@Test
	public void updateButtonAsksTheUpdateService() {
		MianActivityV2 main = login(2, "erp001", "erp123");
		main.findViewById(R.id.title_back).performClick();
		main.findViewById(R.id.tv_update).performClick();
		Activity update = next(main);
		update.findViewById(R.id.update_imagebutton).performClick();
		idle();
		// With no version property set, the update service reports that the app is current.
		assertEquals(List.of("提示", "您是最新版本无需升级", "确定"), dialog());
		try {
			// The `umeng.update.version` system property sets the version the update service
			// reports: "1" still counts as current, while "2" is offered as a new version.
			System.setProperty("umeng.update.version", "1");
			update.findViewById(R.id.update_imagebutton).performClick();
			idle();
			assertEquals("您是最新版本无需升级", dialog().get(1));
			System.setProperty("umeng.update.version", "2");
			update.findViewById(R.id.update_imagebutton).performClick();
			idle();
			assertEquals(List.of("发现新版本", "新版本: 2", "确定"), dialog());
		} finally {
			// The property is cleared even if an assert fails, so later tests see the update
			// service without it.
			System.clearProperty("umeng.update.version");
		}
	}
}
