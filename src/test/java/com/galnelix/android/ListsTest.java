/*
 * Checks the paged branch, OA notice and contact lists. search types into search_input and waits
 * for an item count that leaves out header and footer views. more scrolls to the 加载更多 footer and
 * taps it, tap picks a row, and back leaves the detail pager. Tests cover page sizes, a short page
 * dropping the footer, a new filter restarting at page one, and replies to a replaced filter being
 * dropped.
 */
package com.galnelix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galnelix.android.ui.activity.HLContactActivity;
import com.galnelix.android.ui.activity.MianActivityV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Branch query, OA notices, contacts. */
public class ListsTest extends AppTest {

	static List<String> rows(View v) {
		// Runs the main looper for 100 ms first, so posted list updates are in place before the
		// texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return texts(v);
	}

	static int items(ListView l) {
		// With one footer and no header, a count of 10 means 9 items.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Scrolls to the end of the list and taps its 加载更多 footer. */
	static void more(ListView l) {
		// Selecting the second-to-last position brings the list's end on screen, so the footer is
		// laid out as the last child.
		l.setSelection(l.getCount() - 2);
		rows(l);
		View footer = ((ViewGroup) l.getChildAt(l.getChildCount() - 1)).getChildAt(0);
		assertEquals(List.of("加载更多"), texts(footer));
		footer.performClick();
	}

	static void tap(ListView l, int position) {
		// Scrolling to the top first makes the child index equal the adapter position; the
		// position also serves as the ID.
		l.setSelection(0);
		rows(l);
		l.performItemClick(l.getChildAt(position), position, position);
	}

	/** Presses back and lets the detail pager scroll back to its empty page. */
	static void back(Activity a, ViewPager sub) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Nothing draws here, so computeScroll is called by hand to move the pager on.
		sub.computeScroll();
		sub.computeScroll();
		rows(sub);
	}

	static ListView search(Activity a, String filter, int expected) {
		((EditText) a.findViewById(R.id.search_input)).setText(filter);
		ListView l = a.findViewById(R.id.listview);
		waitFor(() -> items(l) == expected);
		return l;
	}

	@Test
	public void branchQueryPagesAndDetail() {
		Activity a = open(login(1, "10001", "123456"), "网点查询");
		ListView all = a.findViewById(R.id.listview);
		more(all);
		waitFor(() -> items(all) == 9);
		ListView l = search(a, "营业部", 9);
		assertTrue(rows(l).containsAll(List.of("上海浦东营业部", "张江路100号")));
		more(l);
		waitFor(() -> items(l) == 11);
		assertTrue(rows(l).contains("深圳南山营业部"));
		// The second filtered page is short, so the footer is gone.
		assertFalse(rows(l).contains("加载更多"));
		tap(l, 1);
		ViewPager sub = a.findViewById(R.id.viewPagerSub);
		// The detail page shows the name, the joined address and the phone.
		assertEquals(List.of("上海浦东营业部", "上海市上海市浦东新区张江路100号", "021-58880001"), rows(sub));
		back(a, sub);
		assertEquals(View.INVISIBLE, sub.getVisibility());
		assertFalse(a.isFinishing());
	}

	/** A new filter starts again at page 1 with an empty list; a short page offers no more, until a new filter's full page. */
	@Test
	public void branchFilterRestartsPaging() {
		Activity a = open(login(1, "10001", "123456"), "网点查询");
		ListView l = search(a, "营业部", 9);
		more(l);
		waitFor(() -> items(l) == 11);
		search(a, "上海", 4);
		// Only the four matches remain, each as name and street, with nothing left from earlier
		// pages.
		assertEquals(List.of("上海浦东营业部", "张江路100号", "上海徐汇营业部", "漕溪北路20号", "上海闵行营业部", "莘庄镇莘建路5号", "上海中转场", "曹安公路4000号"), rows(l));
		search(a, "营业部", 9);
		more(l);
		waitFor(() -> items(l) == 11);
		// No match empties the list; the wait ends once the old rows are gone.
		search(a, "火星", 0);
		waitFor(() -> !rows(l).contains("上海中转场"));
	}

	/** A reply to a filter typed over before it came back is dropped. */
	@Test
	public void branchReplyToAnOldFilterIsDropped() throws Exception {
		Activity a = open(login(1, "10001", "123456"), "网点查询");
		((EditText) a.findViewById(R.id.search_input)).setText("号");
		// The filter typed just before is replaced by this search; its reply must not overwrite
		// the newer result.
		ListView l = search(a, "营业部", 9);
		// The sleep lets the old reply arrive before the count is checked again.
		Thread.sleep(300);
		rows(l);
		assertEquals(9, items(l));
	}

	@Test
	public void noticesLoadMoreAndDetail() {
		Activity a = open(login(1, "10001", "123456"), "OA通知");
		ListView l = WaybillTest.page(a).findViewById(R.id.noticeList);
		waitFor(() -> items(l) == 9);
		assertEquals(List.of("OA通知", "关于规范签到打卡的通知", "新版运单系统上线通知"), rows(WaybillTest.page(a)).subList(0, 3));
		more(l);
		waitFor(() -> items(l) == 10);
		assertTrue(rows(l).contains("新员工入职培训通知"));
		tap(l, 1);
		ViewPager sub = a.findViewById(R.id.viewPagerSub);
		waitFor(() -> sub.getVisibility() == View.VISIBLE);
		assertEquals(List.of("关于规范签到打卡的通知"), rows(sub));
		WebView w = sub.findViewById(R.id.notice_content);
		// The notice body is loaded into the WebView as HTML data.
		assertEquals("<p>自即日起，外勤人员须使用手机<b>摇一摇签到</b>。</p>", shadowOf(w).getLastLoadDataWithBaseURL().data);
		back(a, sub);
		assertEquals(View.INVISIBLE, sub.getVisibility());
	}

	@Test
	public void contactsPagesAndDial() {
		Activity a = open(login(1, "10001", "123456"), "通讯录");
		ListView l = search(a, "部", 19);
		assertEquals(List.of("李娜", "运营部", "调度主管", "13800000002"), rows(l).subList(0, 4));
		more(l);
		waitFor(() -> items(l) == 21);
		assertTrue(rows(l).containsAll(List.of("梁勇", "华南营业部", "业务员", "13800000021")));
		assertFalse(rows(l).contains("加载更多"));
		tap(l, 2);
		// Tapping a contact opens the dialer with the number, not a direct call.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getDataString());
	}

	/** A reply to a filter typed over is dropped; back still closes the screen after a pause and resume. */
	@Test
	public void contactsOldReplyDroppedAndBackAfterPause() throws Exception {
		login(1, "10001", "123456");
		ActivityController<HLContactActivity> c = Robolectric.buildActivity(HLContactActivity.class).setup();
		Activity a = c.get();
		((EditText) a.findViewById(R.id.search_input)).setText("张");
		ListView l = search(a, "部", 19);
		Thread.sleep(300);
		rows(l);
		assertEquals(19, items(l));
		// A pause and resume must not keep back from closing the screen.
		c.pause().resume();
		assertTrue(MainScreenTest.back(a));
	}

	/** A new filter after paging starts at page 1; no match shows 没有查到对应人员 and an empty list. */
	@Test
	public void contactFilterRules() {
		MianActivityV2 main = login(1, "10001", "123456");
		Activity a = open(main, "通讯录");
		ListView l = search(a, "部", 19);
		more(l);
		waitFor(() -> items(l) == 21);
		search(a, "张伟", 1);
		assertEquals(List.of("张伟", "总经办", "总经理", "13800000001"), rows(l));
		search(a, "无此人", 0);
		waitFor(() -> rows(a.findViewById(R.id.empty_list)).contains("没有查到对应人员"));
	}
}
