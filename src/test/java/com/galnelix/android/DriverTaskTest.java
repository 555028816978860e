/*
 * Exercises a driver's pickup and delivery task screens by walking the live view tree. find
 * locates a shown ListView by row text or a shown Button by label. group taps a status header and
 * collects the items under it. done waits for the success toast and the pager's return, then hands
 * back a group. Tests log in through openTasks, act on one task and check which status group it
 * lands in; statusCountsAndGroups feeds parsed JSON straight to DriverTaskUIManger.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnelix.android.bo.DriverSendGoodsTaskBO;
import com.galnelix.android.bo.DriverTakeGoodsTaskBO;
import com.galnelix.android.ui.activity.DriverTaskActivity;
import com.galnelix.android.ui.manger.DriverTaskUIManger;
import com.galnelix.android.untils.JsonUntils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A driver's pickup and delivery tasks (each test its own task of driver 13900000001). */
public class DriverTaskTest extends AppTest {

	/**
	 * Builds a view for every adapter position, so rows scrolled off screen count too.
	 */
	static List<String> rows(ListView l) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			rows.add(String.join(" ", texts(l.getAdapter().getView(i, null, l))));
		return rows;
	}

	/** The shown ListView holding a row with that text, or the shown Button of that text. */
	static <T extends View> T find(View v, Class<T> type, String text) {
		// A ListView matches when any row contains the text; any other view of the asked type is
		// cast to Button and must match its label exactly; the search is depth first and returns
		// the first match.
		if (type.isInstance(v) && v.isShown() && (v instanceof ListView ? String.join("|", rows((ListView) v)).contains(text)
				: text.equals(((Button) v).getText().toString())))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) return found;
		}
		return null;
	}

	static ListView list(Activity a, String text) {
		// The wait only proves a match exists; the lookup is repeated to return it.
		waitFor(() -> find(a.getWindow().getDecorView(), ListView.class, text) != null);
		return find(a.getWindow().getDecorView(), ListView.class, text);
	}

	static void tap(ListView l, String text) {
		List<String> rows = rows(l);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(text)) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
				waitFor(() -> true);
				return;
			}
		throw new AssertionError(text + " not in " + rows);
	}

	/** Taps a header (header rows have no item) and returns the rows then shown under it. */
	static List<String> group(ListView l, String header) {
		tap(l, header);
		List<String> rows = rows(l), group = new ArrayList<>();
		// Headers read as label, space and count (e.g. "正提货 2"); items follow until the next
		// header, whose item is null, so rows 未提货 1, 正提货 2, B, D, 异常 1 give B and D for 正提货.
		int i = 0;
		while (!rows.get(i).startsWith(header + " ")) i++;
		while (++i < rows.size() && l.getItemAtPosition(i) != null) group.add(rows.get(i));
		return group;
	}

	static void press(Activity a, String button) {
		find(a.getWindow().getDecorView(), Button.class, button).performClick();
		waitFor(() -> true);
	}

	/** Draws frames, which end a pager's page scroll on a device. */
	static void settle(Activity a) {
		View d = a.getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// Each pass idles the main looper for a second and draws into a bitmap of the decor
			// view's size, which must be laid out, since a zero size makes createBitmap throw.
			d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	/** Operates on the task's detail page, waits for "操作成功" and returns the group under header. */
	static List<String> done(Activity a, String header) {
		waitForToast("操作成功");
		// Clearing the recorded toasts keeps a later done() in the same test from matching this
		// success.
		ShadowToast.reset();
		settle(a);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.viewPagerSub).getVisibility());
		return group(list(a, header), header);
	}

	static Activity openTasks(String tab) {
		// Role 3 is the driver login; the screen opens on the pickup tab.
		Activity a = open(login(3, "13900000001", "123456"), "提送货");
		list(a, "未提货");
		if (tab.equals("派送")) {
			// tv_right switches to the delivery tab; settling ends the page scroll so that tab's
			// list counts as shown for find.
			a.findViewById(R.id.tv_right).performClick();
			list(a, "未派送");
			settle(a);
		}
		return a;
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void pickupStartedAndCompleted() throws Exception {
		Activity a = openTasks("提货");
		ListView l = list(a, "未提货");
		assertTrue(group(l, "未提货").toString().contains("TH160001 2016-03-16 上海华联贸易 上海市浦东新区张江路200号"));
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) ((View) l.getParent());
		// The pull gesture isn't simulated, so the private listener is read and called after
		// turning the spinner on.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		refresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh(); // the pull's end (its animation end, not run here)
		// A refresh closes the open group, hiding the task until its header is tapped again, and
		// stops the spinner.
		waitFor(() -> !rows(l).toString().contains("TH160001"));
		assertFalse(refresh.isRefreshing());
		group(l, "未提货");
		tap(l, "TH160001");
		ListView detail = list(a, "提货单号");
		assertEquals(Arrays.asList("提货单号 TH160001", "客户 上海华联贸易"), rows(detail).subList(0, 2));
		// A long press on the first detail row opens a popup whose copy action puts the task
		// number on the clipboard.
		detail.getOnItemLongClickListener().onItemLongClick(detail, detail.getChildAt(0), 0, 0);
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.clip).performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("TH160001", clip.getPrimaryClip().getItemAt(0).getText());
		press(a, "提货开始");
		assertTrue(done(a, "正提货").toString().contains("TH160001"));
		tap(list(a, "TH160001"), "TH160001");
		// Once started, the pickup no longer offers its start button.
		assertEquals(null, find(a.getWindow().getDecorView(), Button.class, "提货开始"));
		press(a, "提货完成");
		assertTrue(done(a, "已提货").toString().contains("TH160001"));
		press(a, "返回");
		settle(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickupExceptionCarriesTheReason() {
		Activity a = openTasks("提货");
		ListView l = list(a, "未提货");
		group(l, "未提货");
		tap(l, "TH160002");
		press(a, "上报异常");
		((EditText) dialog().findViewById(R.id.exception)).setText("客户改期");
		dialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(done(a, "异常").toString().contains("TH160002"));
		tap(list(a, "TH160002"), "TH160002");
		// The reason typed in the exception dialog shows on the detail page.
		assertTrue(rows(list(a, "提货单号")).contains("异常信息 客户改期"));
		// An exception task's page hides its operation bar.
		assertEquals(View.GONE, a.findViewById(R.id.viewPagerSub).findViewById(R.id.opertor).getVisibility());
	}

	@Test
	public void deliveryWithOtherAmountsAfterConfirmation() {
		Activity a = openTasks("派送");
		ListView l = list(a, "未派送");
		group(l, "未派送");
		tap(l, "PS160001");
		assertTrue(rows(list(a, "派送单号")).containsAll(Arrays.asList("代收费用 100.0", "到付费用 50.0")));
		press(a, "派送完成");
		Dialog d = dialog();
		// Each amount appears twice, as the due value and the prefilled input.
		assertEquals(Arrays.asList("100.0", "100.0", "50.0", "50.0"), texts(d.findViewById(R.id.input_money)).stream()
				.filter(t -> t.matches("[0-9.]+")).toList());
		((EditText) d.findViewById(R.id.person_sign)).setText("孙先生");
		((EditText) d.findViewById(R.id.actual_collection)).setText("80");
		// 80 entered against 100 due brings a question quoting both pairs; confirming it records
		// 80.0.
		d.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> true);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(
				"您输入的实际代收货款,到付金额为:80.0和50.0.但是应收代收货款,到付货款为:100.0和50.0。您确定继续操作吗？"));
		dialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(done(a, "已派送").toString().contains("PS160001"));
		tap(list(a, "PS160001"), "PS160001");
		assertTrue(rows(list(a, "派送单号")).contains("代收费用 80.0"));
	}

	@Test
	public void feeComparisonAndSigner() {
		Activity a = openTasks("派送");
		ListView l = list(a, "未派送");
		group(l, "未派送");
		tap(l, "PS160002");
		press(a, "派送完成");
		// Confirming with no signer gives an error dialog instead of completing.
		dialog().findViewById(R.id.confirm_button).performClick();
		waitFor(() -> true);
		assertEquals(Arrays.asList("错误", "请输入签收人", "确定"), texts(dialog().getWindow().getDecorView()));
		dialog().findViewById(R.id.confirm_button).performClick();
		press(a, "派送完成");
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.person_sign)).setText("钱店长");
		((EditText) d.findViewById(R.id.actual_collection)).setText("0.00");
		((EditText) d.findViewById(R.id.actual_topay)).setText("");
		d.findViewById(R.id.confirm_button).performClick(); // equal as numbers, empty is 0: no question
		assertTrue(done(a, "已派送").toString().contains("PS160002"));
		assertFalse(texts(dialog().getWindow().getDecorView()).contains("请确认"));
	}

	@Test
	public void statusCountsAndGroups() {
		// A null intent is enough; the activity only supplies the manager's constructor argument.
		DriverTaskActivity a = start(DriverTaskActivity.class, null);
		String time = "\"sendCarTime\":\"2016-03-16 08:00:00\",\"arrangCarTime\":\"2016-03-16 08:00:00\"";
		// Status 201 counts as 未提货, 202 as 正提货 and 204 as 异常, so tasks A to D with 204, 202, 201,
		// 202 give counts 1, 2, 1.
		List<DriverTakeGoodsTaskBO> take = JsonUntils.getObjectList("[{\"number\":\"A\",\"taskStatus\":204," + time
				+ "},{\"number\":\"B\",\"taskStatus\":202," + time + "},{\"number\":\"C\",\"taskStatus\":201," + time
				+ "},{\"number\":\"D\",\"taskStatus\":202," + time + "}]", DriverTakeGoodsTaskBO.class);
		DriverTaskUIManger m = new DriverTaskUIManger(a);
		ListView l = (ListView) m.getView(1, take).findViewById(R.id.list);
		// With null, refreshView shows the loaded tasks as closed headers with their counts.
		m.refreshView(1, null);
		assertEquals(Arrays.asList("未提货 1", "正提货 2", "异常 1"), rows(l));
		assertEquals(Arrays.asList("B", "D"), group(l, "正提货").stream().map(r -> r.split(" ")[0]).toList());
		assertEquals(Arrays.asList("A"), group(l, "异常").stream().map(r -> r.split(" ")[0]).toList());
		// Tapping an open header closes it; the 异常 group opened above stays open.
		tap(l, "正提货");
		assertEquals(Arrays.asList("未提货 1", "正提货 2", "异常 1", "A 2016-03-16"), rows(l));
		// A refresh closes every group, leaving the three headers.
		m.refreshView(1, null);
		assertEquals(3, rows(l).size());

		// Delivery status sits in taskStuatus: 301 counts as 未派送, 303 as 已派送 and 304 as 异常.
		List<DriverSendGoodsTaskBO> send = JsonUntils.getObjectList("[{\"taskStuatus\":303," + time + "},{\"taskStuatus\":301,"
				+ time + "},{\"taskStuatus\":304," + time + "},{\"taskStuatus\":303," + time + "}]", DriverSendGoodsTaskBO.class);
		l = (ListView) m.getView(2, send).findViewById(R.id.list);
		m.refreshView(2, null);
		assertEquals(Arrays.asList("未派送 1", "已派送 2", "异常 1"), rows(l));
	}
}
