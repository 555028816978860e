/*
 * Robolectric tests of the waybill query: its result pager with three tabs, swipes between pages,
 * the query history with its slide-open remark and delete buttons, empty and unknown numbers, the
 * history table's insert-or-update rule, one date case and a reply that is not JSON. `page`
 * settles the pager's scroll and returns the page in view, which the other helpers build on to
 * fill the query form, read history rows and open results. `stored` reads the history table
 * through its callback so that tests can wait for asynchronous writes.
 */
package com.galnelix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.WayBillHistroy;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.OrderHistroyDB;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.view.SlideMenu;
import com.galnelix.android.untils.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Waybill query and result tabs, query history. */
public class WaybillTest extends AppTest {

	/** The page of the activity's pager that is shown, once its scroll has run to the end. */
	static View page(Activity a) {
		ViewPager vp = a.findViewById(R.id.viewPager);
		// The idle lets the scroll animation's time pass, and the two `computeScroll` calls run
		// the scroller to its final offset before the page is picked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		vp.computeScroll();
		vp.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The page shown is the one whose left edge equals the pager's scroll offset; at
			// offset 960 with pages 320 wide, that is the child whose left is 960.
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
		}
		throw new AssertionError("no page shown");
	}

	static List<String> rows(ListView l) {
		// Waits 100 ms of looper time so that posted list updates are drawn before the texts are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return texts(l);
	}

	/** A horizontal finger swipe across the middle of the view. */
	static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		// All events share the same down time. They step 50 ms apart, through the midpoint, so the
		// view sees a real drag before the finger lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** Types a number and remark on the query page, taps 查询. */
	static void go(Activity q, String num, String remark) {
		View p = page(q);
		((EditText) p.findViewById(R.id.express)).setText(num);
		((EditText) p.findViewById(R.id.remark)).setText(remark);
		p.findViewById(R.id.go).performClick();
	}

	static Activity query(Activity q, String num, String remark) {
		go(q, num, remark);
		// The query runs asynchronously, so the result screen is taken only after it has been
		// started.
		waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
		return next(q);
	}

	static ListView history(Activity q) {
		page(q).findViewById(R.id.radio_item2).performClick();
		// The page is looked up again after the tab tap, because switching to history scrolls the
		// pager to another page.
		ListView l = page(q).findViewById(R.id.xlist);
		waitFor(() -> rows(l).size() > 0);
		return l;
	}

	@SuppressWarnings("unchecked")
	static List<WayBillHistroy> stored() {
		Object[] got = new Object[1];
		new OrderHistroyDB().queryAll(new BaseDB.IOnDBResonpse() {
			// The wait ends only on success, so an empty table must also report a list, as the
			// empty checks later in this file expect.
			public void onDBSuccess(Object obj) { got[0] = obj; }
			public void onDBNull() {}
		});
		waitFor(() -> got[0] != null);
		return (List<WayBillHistroy>) got[0];
	}

	@Test
	public void queryShowsThreeTabs() {
		Activity r = query(open(login(1, "10001", "123456"), "运单查询"), "200300400", "");
		// The first page shows the waybill summary; the transit tab lists the stops, dates and the
		// finished state.
		assertTrue(texts(page(r)).containsAll(List.of("运单号", "200300400", "当前状态", "签收完成", "收货人", "吴先生", "服务方式", "机场自提")));
		r.findViewById(R.id.item_trans).performClick();
		assertTrue(texts(page(r)).containsAll(List.of("杭州西湖营业部", "干线交接", "南京江宁营业部", "2016-03-11", "06:00", "已完成")));
		ViewPager vp = r.findViewById(R.id.viewPager);
		// A swipe from 300 to 20 moves to the next page, item 3, the signing details; the reverse
		// swipe goes back to transit.
		swipe(vp, 300, 20);
		assertEquals(3, vp.getCurrentItem());
		assertTrue(texts(page(r)).containsAll(List.of("签收人", "吴先生", "签收时间", "2016-03-11 09:40:00", "南京江宁营业部")));
		swipe(vp, 20, 300);
		assertTrue(texts(page(r)).contains("杭州西湖营业部"));
	}

	@Test
	public void historyRemarkDeleteRequery() throws Exception {
		MianActivityV2 main = login(1, "10001", "123456");
		Activity q = open(main, "运单查询");
		query(q, "200300400", "给吴先生");
		// Waits over a second so the two query times, kept to the second, differ and the newer
		// query sorts first.
		Thread.sleep(1100);
		Activity r = query(q, "200300401", "郑女士的");
		r.findViewById(R.id.item_trans).performClick();
		assertTrue(texts(page(r)).containsAll(List.of("宁波鄞州营业部", "干线交接", "深圳南山营业部")));
		assertFalse(texts(page(r)).contains("已完成"));
		waitFor(() -> stored().size() == 2);
		q.finish();
		q = open(main, "运单查询");
		ListView l = history(q);
		// Times are the rows with a colon, so filtering them out leaves number and remark pairs,
		// newest first.
		assertEquals(List.of("200300401", "郑女士的", "200300400", "给吴先生"), rows(l).stream().filter(s -> !s.contains(":")).toList());
		// Child 1 is the older entry's row; swiping left across the list slides it open to show
		// its remark and delete buttons.
		SlideMenu row = (SlideMenu) l.getChildAt(1);
		swipe(l, 250, 60);
		assertTrue(row.isOpen());
		assertTrue(texts(row).containsAll(List.of("备注", "删除")));
		row.findViewById(R.id.btn_remark).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The remark dialog opens with the stored remark, and its confirm button saves the new
		// one.
		assertEquals("给吴先生", ((TextView) d.findViewById(R.id.add_remark)).getText().toString());
		((TextView) d.findViewById(R.id.add_remark)).setText("已联系");
		d.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> rows(l).contains("已联系"));
		// Deleting the first row removes the newer number. Tapping the remaining row's content
		// queries that number again.
		l.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		waitFor(() -> !rows(l).contains("200300401"));
		l.getChildAt(0).findViewById(R.id.content).performClick();
		Activity fq = q;
		waitFor(() -> shadowOf(fq).peekNextStartedActivity() != null);
		assertTrue(texts(page(next(q))).contains("200300400"));
		// Gives the table write that follows the query time to finish before it is read.
		Thread.sleep(300);
		List<WayBillHistroy> left = stored();
		assertEquals(1, left.size());
		assertEquals("已联系", left.get(0).getDetail());
	}

	@Test
	public void historyShowsAQueryOfTheSameScreen() {
		Activity q = open(login(1, "10002", "123456"), "运单查询");
		query(q, "200300400", "");
		assertTrue(rows(history(q)).contains("200300400"));
	}

	/** 单号不能为空 sends nothing; an unknown number shows the server's reason and stores nothing. */
	@Test
	public void emptyAndUnknownNumber() throws Exception {
		Activity q = open(login(1, "10001", "123456"), "运单查询");
		go(q, "", "x");
		// An empty number only shows a toast and nothing is sent. An unknown number gets a failure
		// dialog with the server's reason and starts no result screen.
		assertEquals("单号不能为空", ShadowToast.getTextOfLatestToast());
		go(q, "999000999", "x");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查询失败"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未查询到运单999000999"));
		assertNull(shadowOf(q).peekNextStartedActivity());
		Thread.sleep(300);
		assertTrue(stored().isEmpty());
	}

	/** A time a year back shows its date, not as today's; a reply that is not JSON fails on the UI thread. */
	@Test
	public void dateAYearBackAndAnUnreadableReply() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		// For a time a year back, the fitted time equals the plain date format rather than a
		// today-style time.
		assertEquals(DateUtil.getDateFormat().format(c.getTime()), DateUtil.getFitTime(c.getTime()));
		Thread[] failedOn = new Thread[1];
		HLNetWorkResponse response = new HLNetWorkResponse(new HLNetWorkResponse.onResponseLinstener() {
			public void onResponseSuccess(ResponseBO r) {}
			public void onResponseError(ResponseBO r) {}
			public void onResponseFail() { failedOn[0] = Thread.currentThread(); }
			public void onGetResponse() {}
		});
		// The reply is handled on a separate thread. The failure callback must still run on the
		// main looper's thread, which the wait and the final assert check.
		Thread pool = new Thread(() -> response.handleResponse("<html>502</html>"));
		pool.start();
		pool.join();
		waitFor(() -> failedOn[0] != null);
		assertSame(Looper.getMainLooper().getThread(), failedOn[0]);
	}

	/** insertIntoTable: a number already stored is updated (time, remark), a new one inserted; newest first. */
	@Test
	public void historyInsertOrUpdate() {
		OrderHistroyDB db = new OrderHistroyDB();
		db.insertIntoTable(h("A1", "2016-03-01 10:00:00", "一"));
		waitFor(() -> stored().size() == 1);
		db.insertIntoTable(h("B2", "2016-03-02 10:00:00", "二"));
		waitFor(() -> stored().size() == 2);
		db.insertIntoTable(h("A1", "2016-03-03 10:00:00", "三"));
		// Storing A1 again updates its time and remark instead of adding a row, and makes it the
		// newest, so the test waits until it is first.
		waitFor(() -> stored().get(0).getWayBillNum().equals("A1"));
		List<WayBillHistroy> all = stored();
		assertEquals(2, all.size());
		assertEquals("三", all.get(0).getDetail());
		assertEquals("2016-03-03 10:00:00", all.get(0).getLastQueryTime());
		assertEquals("B2", all.get(1).getWayBillNum());
	}

	static WayBillHistroy h(String num, String time, String detail) {
		WayBillHistroy h = new WayBillHistroy();
		h.setWayBillNum(num);
		h.setLastQueryTime(time);
		h.setDetail(detail);
		return h;
	}
}
