/*
 * Robolectric tests of the online OA screens: binding an OA account, the status tabs of the
 * document list with paging, refresh and search, starring, viewing a document, replying and
 * forwarding, and the receiver picker with its department tree. Screens are reached by logging in
 * and tapping a grid cell, or by starting an activity with an `oaId` or a `select` list extra.
 * Private helpers turn a fragment's list into one string per row, find a row by contained text and
 * then tap it, tick its check or toggle its star. Because the screens load data asynchronously,
 * most steps wait until the expected rows appear rather than asserting at once.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.bo.OADepartment;
import com.galnelix.android.bo.OnlineOABO;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.OAID2OAUserActivity;
import com.galnelix.android.ui.activity.OnlineOAListActivity;
import com.galnelix.android.ui.activity.OnlineOAViewActivity;
import com.galnelix.android.ui.activity.SelectOARecevicerActivity;
import com.galnelix.android.ui.adapt.SelectReciverAdapt;
import com.galnelix.android.ui.fragment.OnlineOAListFragment;
import com.galnelix.android.untils.HttpClientUntils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Online OA (bind, lists, star, search, view, reply, forward, receivers). */
public class OnlineOATest extends AppTest {

	@Test
	public void bindAccountThenOAOpensTheList() {
		// This login's account has no OA account bound, so its OA cell first asks to bind.
		MianActivityV2 main = login(1, "10002", "123456");
		GridView grid = main.findViewById(R.id.grid);
		// Cell 6 is the OA document cell in this login's grid, the seventh function listed in
		// MainScreenTest.
		grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("您的账号当前未绑定OA账号点击确定绑定"));
		ask.findViewById(R.id.confirm_button).performClick();
		Activity bind = next(main);
		assertEquals(OAID2OAUserActivity.class, bind.getClass());
		// Confirming with empty fields shows a notice for the first missing field; the user name
		// is checked before the password.
		assertEquals("请输入用户名", okNotice(bind));
		((EditText) bind.findViewById(R.id.ed_username)).setText("lina");
		assertEquals("请输入密码", okNotice(bind));
		((EditText) bind.findViewById(R.id.ed_password)).setText("654321");
		shadowOf(bind).clickMenuItem(R.id.ok);
		Dialog progress = ShadowDialog.getLatestDialog();
		// A wrong password closes the progress dialog but leaves the bind screen open. Only the
		// right password finishes it with a success toast.
		waitFor(() -> !progress.isShowing());
		assertFalse(bind.isFinishing());
		((EditText) bind.findViewById(R.id.ed_password)).setText("123456");
		shadowOf(bind).clickMenuItem(R.id.ok);
		waitForToast("绑定成功");
		assertTrue(bind.isFinishing());
		Activity list = open(main, "OA公文");
		assertEquals(OnlineOAListActivity.class, list.getClass());
		// Once bound, the same OA cell opens the list directly, and its first tab shows the
		// documents of the bound account.
		waitFor(() -> String.join("", items(rows(list, 0))).contains("2016年度工作计划 2016-01-05 王芳 总公司"));
	}

	@Test
	public void tabsListByStatusPageByPage() {
		Activity list = open(login(1, "10001", "123456"), "OA公文");
		ListView unread = rows(list, 0);
		// The test waits for more than 2 rows, the point at which documents have come in; a full
		// first page then holds 12 rows.
		waitFor(() -> unread.getAdapter().getCount() > 2);
		assertEquals(12, unread.getAdapter().getCount());
		((ViewGroup) unread.getAdapter().getView(11, null, unread)).getChildAt(0).performClick();
		waitFor(() -> unread.getAdapter().getCount() > 12);
		assertEquals("", items(unread).get(items(unread).size() - 1));
		((OnlineOAListFragment) fragment(list, 0)).onRefresh();
		waitFor(() -> unread.getAdapter().getCount() == 12);
		String[] in = {"2016年度工作计划", "一月份财务报表", "关于表彰优秀司机的决定"};
		// Tabs 1 to 3 each show their own status list, and `in[i - 1]` holds a title expected in
		// tab i. Each tab's fragment must be the visible one after its tab is tapped.
		for (int i = 1; i < 4; i++) {
			tab(list, R.id.tabs, i);
			ListView l = rows(list, i);
			assertTrue(fragment(list, i).isVisible());
			String title = in[i - 1];
			waitFor(() -> String.join("", items(l)).contains(title));
		}
		tap(rows(list, 2), "一月份财务报表");
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(OnlineOAViewActivity.class.getName(), view.getComponent().getClassName());
		// Tapping a row opens the document screen with that row's document id as the `oaId` extra.
		assertEquals("OA160102", view.getStringExtra("oaId"));
	}

	/** The list, document and receiver screens, rebuilt after a configuration change, hold each fragment once. */
	@Test
	public void rebuiltScreensHoldEachFragmentOnce() {
		login(1, "10001", "123456");
		// Builds one controller for each screen with the extras it needs: none for the list, a
		// document id for the viewer and an empty selection for the receiver picker.
		for (ActivityController<?> c : List.of(Robolectric.buildActivity(OnlineOAListActivity.class),
				Robolectric.buildActivity(OnlineOAViewActivity.class, new Intent().putExtra("oaId", "OA160102")),
				Robolectric.buildActivity(SelectOARecevicerActivity.class, new Intent().putExtra("select", new ArrayList<>())))) {
			// The fragment count after the first setup is the reference; recreating must not add
			// restored copies on top of it.
			long once = fragments(c.setup().get());
			c.recreate();
			assertEquals(once, fragments(c.get()));
		}
	}

	@Test
	public void searchListsMatches() {
		Activity list = open(login(1, "10001", "123456"), "OA公文");
		ListView found = search(list, "财务");
		assertEquals(View.VISIBLE, list.findViewById(R.id.linear_search).getVisibility());
		// The search results go into tab 4 and the search bar stays visible. Rows 1 to 4 all
		// belong to the same sender and department.
		assertEquals(6, found.getAdapter().getCount());
		for (String row : items(found).subList(1, 5)) assertTrue(row, row.endsWith("陈静 财务部"));
		tap(found, "中转场扩建预算");
		assertEquals("OA160307", shadowOf(list).getNextStartedActivity().getStringExtra("oaId"));
	}

	/** A full page of 10 offers 加载更多, which brings the next page of the same keyword. */
	@Test
	public void searchLoadsTheNextPage() {
		ListView found = search(open(login(1, "10001", "123456"), "OA公文"), "OA16");
		// Twelve rows is a full page for this keyword. Loading more adds six rows, for 18, and the
		// loaded page contains a document that was not on the first page.
		assertEquals(12, found.getAdapter().getCount());
		ListsTest.more(found);
		waitFor(() -> found.getAdapter().getCount() == 18);
		assertEquals("紧急 2016年度工作计划 2016-01-05 王芳 总公司", items(found).get(16));
	}

	@Test
	public void starIsPutBackWhenTheServerRefuses() throws Exception {
		Activity list = open(login(1, "10001", "123456"), "OA公文");
		ListView unread = rows(list, 0);
		waitFor(() -> unread.getAdapter().getCount() > 2);
		int i = find(unread, "关于司机培训的通知");
		// The star is set on the row's item at once, before the server answers; the toast then
		// confirms the add, and a refresh of tab 1 shows the document there.
		star(unread, i);
		assertEquals(1, ((OnlineOABO) unread.getAdapter().getItem(i)).getIsStar());
		waitForToast("已添加到关注列表");
		((OnlineOAListFragment) fragment(list, 1)).onRefresh();
		waitFor(() -> String.join("", items(rows(list, 1))).contains("关于司机培训的通知"));
		// The static cookie is set to null by reflection so that the next star request is refused
		// as not logged in.
		Field cookie = HttpClientUntils.class.getDeclaredField("cookie");
		cookie.setAccessible(true);
		cookie.set(null, null);
		star(unread, i);
		// Unstarring also changes the item at once. The refusal toast is followed by the item's
		// star going back to 1, and a newly drawn row uses the matching icon.
		assertEquals(0, ((OnlineOABO) unread.getAdapter().getItem(i)).getIsStar());
		waitForToast("从关注列表移除失败您尚未登录或登录已过期");
		assertEquals(1, ((OnlineOABO) unread.getAdapter().getItem(i)).getIsStar());
		View row = unread.getAdapter().getView(i, null, unread);
		assertEquals(R.drawable.ic_star_border_green_48dp,
				shadowOf(((ImageView) row.findViewById(R.id.img_star)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void viewingShowsTheDocumentAndMovesItToViewed() {
		Activity list = open(login(1, "10001", "123456"), "OA公文");
		ListView unread = rows(list, 0);
		waitFor(() -> unread.getAdapter().getCount() > 2);
		tap(unread, "华东分部人员调整");
		Activity view = next(list);
		// The document screen puts its HTML into the WebView; the receiver, body, signature and
		// time must all appear in it.
		String page = page(view);
		for (String s : new String[]{"接收人：张伟", "华东分部拟新增业务员2名", "落款人：华东分部-杨帆", "2016-03-09 09:45:00"})
			assertTrue(s, page.contains(s));
		((OnlineOAListFragment) fragment(list, 0)).onRefresh();
		((OnlineOAListFragment) fragment(list, 2)).onRefresh();
		// After viewing, a refresh moves the document from the unread tab 0 to tab 2, and it must
		// be gone from tab 0.
		waitFor(() -> String.join("", items(rows(list, 2))).contains("华东分部人员调整"));
		waitFor(() -> unread.getAdapter().getCount() > 2);
		assertFalse(String.join("", items(unread)).contains("华东分部人员调整"));
	}

	@Test
	public void replyShowsUnderTheDocument() {
		login(1, "10001", "123456");
		Activity view = viewOA("OA160102");
		// Tab 1 of the document screen holds the reply form.
		tab(view, R.id.topview, 1);
		((EditText) view.findViewById(R.id.content)).setText("已阅，同意");
		// Sending without a receiver only shows a warning dialog, while `btn_reply` posts the
		// reply without receivers and closes the screen.
		view.findViewById(R.id.btn_send).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请至少选择一个接收人"));
		view.findViewById(R.id.btn_reply).performClick();
		waitForToast("回复成功");
		assertTrue(view.isFinishing());
		// Opening the same document again shows the reply inside its page.
		assertTrue(page(viewOA("OA160102")).contains("已阅，同意"));
	}

	@Test
	public void forwardToChosenReceivers() {
		MianActivityV2 main = login(1, "10001", "123456");
		Activity view = viewOA("OA160313");
		tab(view, R.id.topview, 1);
		// Each receiver field opens the picker. `choose` hands the picker's result back to the
		// document screen, which lists each chosen name followed by a comma.
		view.findViewById(R.id.linear_sendto).performClick();
		Activity select = next(view);
		ListView tree = rows(select, 0);
		waitFor(() -> items(tree).contains("运营中心"));
		tap(tree, "运营中心");
		waitFor(() -> items(tree).contains("李娜 调度主管"));
		tick(tree, "李娜 调度主管");
		choose(view, select);
		assertEquals("李娜,", ((TextView) view.findViewById(R.id.tv_sendto)).getText().toString());
		view.findViewById(R.id.linear_copyto).performClick();
		select = next(view);
		((EditText) select.findViewById(R.id.et_search)).setText("张");
		ListView found = rows(select, 1);
		waitFor(() -> items(found).contains("张伟 总经理"));
		tick(found, "张伟 总经理");
		choose(view, select);
		assertEquals("张伟,", ((TextView) view.findViewById(R.id.tv_copyto)).getText().toString());
		((EditText) view.findViewById(R.id.content)).setText("请李娜落实");
		view.findViewById(R.id.btn_send).performClick();
		waitForToast("回复成功");
		ListView unread = rows(open(main, "OA公文"), 0);
		waitFor(() -> unread.getAdapter().getCount() > 2);
		// After the forward, the forwarded document appears in the unread list at position 1.
		assertEquals("总经理办公会纪要", ((OnlineOABO) unread.getAdapter().getItem(1)).getTitle());
	}

	@Test
	public void departmentsGoBackUpTheTree() {
		login(1, "10001", "123456");
		Activity select = select();
		ListView tree = rows(select, 0);
		waitFor(() -> items(tree).contains("运营中心"));
		List<String> root = items(tree);
		tap(tree, "运营中心");
		waitFor(() -> items(tree).contains("华东分部"));
		List<String> ops = items(tree);
		tap(tree, "华东分部");
		waitFor(() -> items(tree).contains("杨帆 经理"));
		// The ".." row goes up one level each time and restores the exact earlier rows. At the
		// root it leaves the list unchanged, which is asserted at once without waiting.
		tap(tree, "..");
		waitFor(() -> items(tree).equals(ops));
		tap(tree, "..");
		waitFor(() -> items(tree).equals(root));
		tap(tree, "..");
		assertEquals(root, items(tree));
	}

	/** The receiver list: users, then departments; a user row reused from a department row shows its check, which toggles the user. */
	@Test
	public void receiverListUsersThenDepartments() {
		Gson gson = new Gson();
		OnlineOAUser user = gson.fromJson("{id:'u1',name:'张伟',userjob:'总经理'}", OnlineOAUser.class);
		List<OnlineOAUser> selected = new ArrayList<>();
		SelectReciverAdapt adapt = new SelectReciverAdapt(RuntimeEnvironment.getApplication(), List.of(user), selected,
				List.of(gson.fromJson("{name:'运营中心'}", OADepartment.class), gson.fromJson("{name:'华东分部'}", OADepartment.class)));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		assertEquals(3, adapt.getCount());
		assertEquals(List.of("华东分部"), texts(adapt.getView(2, null, parent)));
		// Passing a department row as the reused view for position 0 checks that the user row
		// still gets its check area and text. Its check click adds the user to the shared
		// `selected` list, and a second click removes it.
		View row = adapt.getView(0, adapt.getView(1, null, parent), parent);
		assertEquals(List.of("张伟(总经理)"), texts(row));
		row.findViewById(R.id.linear_check).performClick();
		assertEquals(List.of(user), selected);
		row.findViewById(R.id.linear_check).performClick();
		assertTrue(selected.isEmpty());
	}

	@Test
	public void tickingTogglesTheSelection() {
		login(1, "10001", "123456");
		Activity select = select(new Gson().fromJson("{id:'u3',name:'王芳'}", OnlineOAUser.class));
		ListView tree = rows(select, 0);
		waitFor(() -> items(tree).contains("王芳 行政主管"));
		// A user passed in through `select` starts ticked; ticking toggles, so one user is added
		// and the preselected one is removed.
		assertTrue(checked(tree, "王芳 行政主管"));
		tick(tree, "张伟 总经理");
		tick(tree, "王芳 行政主管");
		assertTrue(checked(tree, "张伟 总经理"));
		assertFalse(checked(tree, "王芳 行政主管"));
		((EditText) select.findViewById(R.id.et_search)).setText("王");
		ListView found = rows(select, 1);
		waitFor(() -> items(found).contains("王磊 业务员"));
		tick(found, "王磊 业务员");
		// Tab 2 lists the chosen users. Unticking there keeps the row in view but unchecked, and
		// only still-ticked users go into the result.
		tab(select, R.id.topview, 2);
		ListView chosen = rows(select, 2);
		assertEquals(List.of("张伟 总经理", "王磊 业务员"), items(chosen));
		tick(chosen, "王磊 业务员");
		assertEquals(List.of("张伟 总经理", "王磊 业务员"), items(chosen));
		assertFalse(checked(chosen, "王磊 业务员"));
		shadowOf(select).clickMenuItem(R.id.ok);
		// The picker returns the selection as the serializable `select` extra of its result
		// intent.
		List<?> result = (List<?>) shadowOf(select).getResultIntent().getSerializableExtra("select");
		assertEquals(1, result.size());
		assertEquals("张伟", ((OnlineOAUser) result.get(0)).getName());
	}

	/** Types the keyword into the toolbar's search and waits for the search tab's list. */
	private static ListView search(Activity list, String keyword) {
		Toolbar toolbar = list.findViewById(R.id.toolbar);
		SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.serach));
		// The search view is opened first, and `setQuery` with submit true sends the keyword as if
		// entered; the results land in tab 4.
		search.setIconified(false);
		search.setQuery(keyword, true);
		ListView found = rows(list, 4);
		waitFor(() -> found.getAdapter().getCount() > 2);
		return found;
	}

	private static String okNotice(Activity a) {
		shadowOf(a).clickMenuItem(R.id.ok);
		List<String> t = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Index 1 is the dialog's message, after its title.
		return t.get(1);
	}

	private static Activity viewOA(String oaId) {
		return start(OnlineOAViewActivity.class, new Intent().putExtra("oaId", oaId));
	}

	private static Activity select(OnlineOAUser... users) {
		// Copies the given users into an ArrayList because the `select` extra is put as a
		// Serializable list.
		return start(SelectOARecevicerActivity.class, new Intent().putExtra("select", new ArrayList<>(List.of(users))));
	}

	private static String page(Activity view) {
		WebView web = view.findViewById(R.id.webView);
		// The document's HTML reaches the WebView asynchronously, so this waits for the last
		// `loadDataWithBaseURL` call and returns its data.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void choose(Activity from, Activity select) {
		shadowOf(select).clickMenuItem(R.id.ok);
		// The picker's result is not delivered to the opener on its own in these tests, so it is
		// handed over with the picker's result code and intent.
		shadowOf(from).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	private static Fragment fragment(Activity a, int index) {
		// The index is the fragment manager's order of fragments, which these screens keep in tab
		// order.
		return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(index);
	}

	/** The list of the fragment at that index (tab) of the activity. */
	private static ListView rows(Activity a, int index) {
		return (ListView) fragment(a, index).getView().findViewById(R.id.list);
	}

	private static List<String> items(ListView l) {
		List<String> t = new ArrayList<>();
		// Each row becomes its texts joined by spaces, taken from a view the adapter builds fresh,
		// so rows that are not on screen count too.
		for (int i = 0; i < l.getAdapter().getCount(); i++) t.add(String.join(" ", texts(l.getAdapter().getView(i, null, l))));
		return t;
	}

	private static int find(ListView l, String text) {
		List<String> items = items(l);
		for (int i = 0; i < items.size(); i++) if (items.get(i).contains(text)) return i;
		// A missing row fails the test and lists the rows that were present.
		throw new AssertionError(text + " not in " + items);
	}

	private static void tap(ListView l, String text) {
		int i = find(l, text);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	private static void tick(ListView l, String text) {
		int i = find(l, text);
		// The tick area is tapped on a freshly built row view; the adapter's shared selection
		// holds the result, not that view.
		l.getAdapter().getView(i, null, l).findViewById(R.id.img_linear).performClick();
	}

	private static boolean checked(ListView l, String text) {
		int i = find(l, text);
		return ((CheckBox) l.getAdapter().getView(i, null, l).findViewById(R.id.image)).isChecked();
	}

	private static void star(ListView l, int i) {
		l.getAdapter().getView(i, null, l).findViewById(R.id.linear_star).performClick();
	}

	private static void tab(Activity a, int id, int index) {
		((ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
