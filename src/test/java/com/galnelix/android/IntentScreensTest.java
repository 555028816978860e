/*
 * Starts screens straight from intents and checks what they show and return: the three-level
 * province, city and district picker, the franchisee balance lookup, the web page screen, two
 * broadcast receivers and the guide. Dialog text is read from the latest ShadowDialog, and the
 * picker's state from its list and three header labels.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.galnelix.android.bo.City;
import com.galnelix.android.broadcast.BaiduInitReceiver;
import com.galnelix.android.ui.activity.GuideActivity;
import com.galnelix.android.ui.activity.JoinTraderBalanceActivity;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.SelectCityActivity;
import com.galnelix.android.ui.activity.WebActivity;
import com.galnelix.android.untils.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class IntentScreensTest extends AppTest {

	private static List<String> list(SelectCityActivity a) {
		return texts(a.findViewById(R.id.lv_city));
	}

	private static void choose(SelectCityActivity a, String item, String... next) {
		ListView lv = a.findViewById(R.id.lv_city);
		// The row view passed is null and the position is the item's index among the shown texts;
		// with no next level given the wait ends at once.
		lv.performItemClick(null, list(a).indexOf(item), 0);
		waitFor(() -> list(a).equals(Arrays.asList(next)) || next.length == 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String header(Activity a) {
		return text(a, R.id.rb_province) + " " + text(a, R.id.rb_city) + " " + text(a, R.id.rb_district);
	}

	private static String notice() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Empty when there is no dialog or it is closed.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).toString();
	}

	@Test
	public void selectCityReturnsChoice() {
		// HLWL.db is opened at version 2 through DBHelper and closed before the picker starts.
		new DBHelper(RuntimeEnvironment.getApplication(), "HLWL.db", null, 2).getWritableDatabase().close();
		SelectCityActivity a = start(SelectCityActivity.class, null);
		waitFor(() -> list(a).equals(Arrays.asList("广东省", "浙江省")));
		// Each label shows its level's placeholder until a choice at that level replaces it.
		assertEquals("省 市 县", header(a));
		choose(a, "广东省", "广州市", "深圳市");
		assertEquals("广东省 市 县", header(a));
		choose(a, "深圳市", "南山区", "福田区");
		assertEquals("广东省 深圳市 县", header(a));
		choose(a, "南山区");
		assertEquals("广东省 深圳市 南山区", header(a));
		a.findViewById(R.id.btn_selectcity_confirm).performClick();
		// A full choice, once confirmed, ends with code 8 and the choice as a City extra.
		assertEquals(8, shadowOf(a).getResultCode());
		City c = (City) shadowOf(a).getResultIntent().getSerializableExtra("city");
		assertEquals("广东省 深圳市 南山区", c.getProvince() + " " + c.getCity() + " " + c.getDist());
	}

	/** The next level's list replaces the shown one on the UI thread, not while the query thread runs. */
	@Test
	public void selectCityListChangesOnTheUiThread() throws Exception {
		SelectCityActivity a = start(SelectCityActivity.class, null);
		waitFor(() -> list(a).size() == 2);
		ListView lv = a.findViewById(R.id.lv_city);
		lv.performItemClick(null, 0, 0);
		// Sleeping doesn't run the main looper, so the first level must still show even if the
		// query is done.
		Thread.sleep(500);
		assertEquals("广东省", lv.getAdapter().getItem(0));
		waitFor(() -> list(a).equals(Arrays.asList("广州市", "深圳市")));
	}

	/** 确定 needs a choice; back returns 4. */
	@Test
	public void selectCityConfirmAndBack() {
		SelectCityActivity a = start(SelectCityActivity.class, null);
		waitFor(() -> list(a).size() == 2);
		a.findViewById(R.id.btn_selectcity_confirm).performClick();
		waitFor(() -> notice().contains("请选择省市区信息"));
		// Confirming before any choice only shows a notice; the screen stays open.
		assertTrue(!a.isFinishing());
		choose(a, "浙江省", "杭州市", "宁波市");
		choose(a, "宁波市", "海曙区", "鄞州区");
		a.findViewById(R.id.title_back).performClick();
		// Back ends with code 4 even after a full choice.
		assertEquals(4, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	private static JoinTraderBalanceActivity balance(String name) {
		return start(JoinTraderBalanceActivity.class, new Intent().putExtra("jmsName", name));
	}

	@Test
	public void franchiseeBalance() {
		login(2, "erp001", "erp123");
		JoinTraderBalanceActivity a = balance("杭州滨江加盟商");
		waitFor(() -> "6789.01".equals(text(a, R.id.jms_balance)));
		assertEquals("杭州滨江加盟商", text(a, R.id.jms_name));
	}

	@Test
	public void franchiseeNoneOrNotLoggedIn() {
		JoinTraderBalanceActivity out = balance("杭州滨江加盟商");
		waitFor(() -> notice().contains("您尚未登录不能操作"));
		// Logged out: a notice, the main screen started and the balance left blank.
		assertEquals(MianActivityV2.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", text(out, R.id.jms_balance));
		login(2, "erp001", "erp123");
		JoinTraderBalanceActivity none = balance("温州鹿城加盟商");
		waitFor(() -> notice().contains("未查询到您的余额信息"));
		// An unknown franchisee gets a notice and no navigation.
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** Left before the reply: the finished screen shows no notice. */
	@Test
	public void franchiseeLeftBeforeTheReply() {
		login(2, "erp001", "erp123");
		// The screen is stopped before the reply; the wait lasts until the query thread, found by
		// its name, has ended.
		Robolectric.buildActivity(JoinTraderBalanceActivity.class, new Intent().putExtra("jmsName", "温州鹿城加盟商")).create().start().resume().pause().stop();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("查询加盟商余额")));
		assertEquals("", notice());
	}

	@Test
	public void webPageFromUrlOrHtml() {
		WebActivity byUrl = start(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/help/index.html"));
		// A url extra loads as a URL; data with baseUrl loads as HTML with that base.
		assertEquals("http://127.0.0.1/help/index.html", shadowOf((WebView) byUrl.findViewById(R.id.web)).getLastLoadedUrl());
		WebActivity byData = start(WebActivity.class,
				new Intent().putExtra("data", "<p>通知正文</p>").putExtra("baseUrl", "http://127.0.0.1/"));
		WebView web = byData.findViewById(R.id.web);
		assertEquals("<p>通知正文</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("http://127.0.0.1/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
	}

	@Test
	public void receivers() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast inside this app; the ordered broadcast's starting result
		// code stands for the send outcome, OK giving one toast and CANCELED the other.
		Intent sms = new Intent("android.galnelix.inner.SMS_SEND_SUCCESS").setPackage(app.getPackageName());
		app.sendOrderedBroadcast(sms, null, null, null, Activity.RESULT_OK, null, null);
		waitForToast("成功发送一条确认短信");
		app.sendOrderedBroadcast(sms, null, null, null, Activity.RESULT_CANCELED, null, null);
		waitForToast("发送确认短信失败");
		app.sendBroadcast(new Intent("error_code").setPackage(app.getPackageName()));
		// Two intents, one by the error_code action and one sent straight to BaiduInitReceiver,
		// are each checked by the line BaiduInitReceiver logs under LogUtils.
		app.sendBroadcast(new Intent("permission check error").setClass(app, BaiduInitReceiver.class));
		waitFor(() -> true);
		StringBuilder log = new StringBuilder();
		// Each message ends in a newline, so the checks below match whole lines.
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("LogUtils")) log.append(i.msg).append('\n');
		assertTrue(log.toString(), log.toString().contains("BaiduInitReceiver-->KEY错误\n"));
		assertTrue(log.toString(), log.toString().contains("BaiduInitReceiver-->KEY权限错误\n"));
	}

	@Test
	public void guideOpens() {
		GuideActivity a = start(GuideActivity.class, null);
		assertNotNull(a.findViewById(R.id.viewPager));
		assertNotNull(a.findViewById(R.id.guide_indicator));
		assertTrue(!a.isFinishing());
	}
}
