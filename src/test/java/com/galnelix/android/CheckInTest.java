/*
 * Drives the check-in screen under Robolectric by setting what the phone reports: SIM state, a GPS
 * fix and geocoder answer, accelerometer events and messages in an in-memory SMS store. Each test
 * logs in, opens the screen through checkScreen, checks in by button or shake, and confirms the
 * resulting dialog by its text. The chosen number is read from a private field and the IMSI table
 * through IMSIPhoneNumberDB. Together these cover the order line number, then table, then SMS
 * reply. PhoneSMSService is also built directly to test which replies it takes.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.galnelix.android.bo.IMSIToPhoneNumber;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.IMSIPhoneNumberDB;
import com.galnelix.android.service.PhoneSMSService;
import com.galnelix.android.ui.activity.CheckHistroyActivity;
import com.galnelix.android.ui.activity.MianActivityV2;
import com.galnelix.android.ui.activity.RockCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Check-in, phone number by SMS, check-in history. The run plays the phone. */
public class CheckInTest extends AppTest {
	/**
	 * SIM is the serial sim() reports and stored() looks up; REPLY is a body the SMS tests expect
	 * a number to be taken from.
	 */
	private static final String SIM = "89860011112222333344", REPLY = "尊敬的客户，您的手机号码为13822223333。";

	/** The phone's SMS store, content://sms/. */
	public static class SmsStore extends ContentProvider {
		/**
		 * Static, so it counts across provider instances and tests; callers compare a before and
		 * after value rather than expect a fixed count.
		 */
		static int reads;
		private SQLiteDatabase db;

		public boolean onCreate() {
			// A null path gives an in-memory database, so each built provider starts with an empty
			// sms table.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table sms (_id integer primary key, address text, body text, date integer)");
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			reads++;
			// Without a sort order from the caller, rows come newest first.
			return db.query("sms", columns, where, args, null, null, order == null ? "date desc" : order);
		}

		public Uri insert(Uri uri, ContentValues values) {
			db.insert("sms", null, values);
			// The change notice lets content observers of the SMS store learn of each new message.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private void sim(String line1, String serial) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A null serial means no SIM and no subscriber ID; any serial gives a ready SIM with one
		// fixed subscriber ID.
		shadowOf(tm).setSimState(serial == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setLine1Number(line1);
		shadowOf(tm).setSimSerialNumber(serial);
		shadowOf(tm).setSubscriberId(serial == null ? null : "460001234567890");
	}

	/** The phone is at that place; a null address: no location to be had. */
	private void at(RockCheckActivity rock, double latitude, double longitude, String address) throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A null address leaves no enabled provider, which the screen answers with its
		// cannot-locate dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, address != null);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, address);
		// The geocoder is a private field of the activity's LocationClient, so renaming that field
		// makes this throw NoSuchFieldException.
		Field g = LocationClient.class.getDeclaredField("geocoder");
		g.setAccessible(true);
		// Every reverse lookup then yields one address with the given text, which the history rows
		// later show.
		shadowOf((Geocoder) g.get(rock.mLocationClient)).setFromLocation(List.of(a));
	}

	private RockCheckActivity checkScreen(MianActivityV2 main) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added only when absent, so reopening the screen within one test keeps a single
		// accelerometer.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		return (RockCheckActivity) open(main, "打卡签到");
	}

	private void shake(float x, float y, float z) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Empty when no dialog exists or the latest is closed; otherwise all its texts joined by
		// "|", so a contains check can match any one of them.
		return d == null || !d.isShowing() ? "" : String.join("|", texts(d.getWindow().getDecorView()));
	}

	/** Waits for a dialog holding the text, then taps its 确定. */
	private static void confirm(String text) {
		waitFor(() -> dialog().contains(text));
		// Taps the latest dialog, so the one waited for must still be on top.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
	}

	private static String phoneNum(RockCheckActivity rock) throws Exception {
		Field f = RockCheckActivity.class.getDeclaredField("nowPhoneNum");
		f.setAccessible(true);
		return (String) f.get(rock);
	}

	/** The number the phonenumber table holds for the SIM serial, null when none. */
	private static String stored(String serial) {
		// got[1] is set by either callback, ending the wait whether or not a row exists; got[0]
		// stays null when none does.
		String[] got = {null, null};
		new IMSIPhoneNumberDB().queryByIMSI(serial, new BaseDB.IOnDBResonpse() {
			public void onDBSuccess(Object obj) { got[0] = ((IMSIToPhoneNumber) obj).getPhoneNum(); got[1] = ""; }
			public void onDBNull() { got[1] = ""; }
		});
		waitFor(() -> got[1] != null);
		return got[0];
	}

	private void sms(String from, String body, long age) {
		ContentValues v = new ContentValues();
		v.put("address", from);
		v.put("body", body);
		// Age is in milliseconds before now: 4 * 60 * 1000 makes a message four minutes old.
		v.put("date", System.currentTimeMillis() - age);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		waitFor(() -> true);
	}

	private List<String> history(CheckHistroyActivity h) {
		ListView list = (ListView) h.findViewById(R.id.result_list);
		List<String> rows = new ArrayList<>();
		// The first and last adapter positions are not history rows, so a count of 12 gives rows
		// from positions 1 to 10.
		for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
			rows.add(String.join(" ", texts(list.getAdapter().getView(i + 1, null, list))));
		}
		return rows;
	}

	@Test
	public void checkInAtTwoPlacesByButtonAndShake() throws Exception {
		sim("+8613811112222", SIM);
		RockCheckActivity rock = checkScreen(login(1, "10002", "123456"));
		at(rock, 31.2050, 121.6020, "上海市浦东新区张江路200号");
		rock.findViewById(R.id.check).performClick();
		confirm("签到成功");
		at(rock, 31.1880, 121.4370, "上海市徐汇区漕宝路66号");
		shake(0, 15, 9.1f);
		confirm("签到成功");
		rock.findViewById(R.id.btn_right).performClick();
		CheckHistroyActivity h = (CheckHistroyActivity) next(rock);
		waitFor(() -> history(h).size() >= 2);
		// Joining the two newest rows lets the check pass whichever check-in is listed first.
		String top = history(h).get(0) + history(h).get(1);
		assertTrue(top, top.contains("运营部 上海市浦东新区张江路200号") && top.contains("运营部 上海市徐汇区漕宝路66号"));
	}

	@Test
	public void noSimOrNoPlaceIsWarned() throws Exception {
		sim(null, null);
		MianActivityV2 main = login(1, "10002", "123456");
		RockCheckActivity rock = checkScreen(main);
		rock.findViewById(R.id.check).performClick();
		waitFor(() -> true);
		assertTrue(dialog(), dialog().contains("请确认您已插入SIM卡"));
		// After the no-SIM warning the button stays enabled for another try.
		assertTrue(rock.findViewById(R.id.check).isEnabled());
		rock.finish();
		sim("13811112222", SIM);
		rock = checkScreen(main);
		at(rock, 0, 0, null);
		rock.findViewById(R.id.check).performClick();
		confirm("无法获取您的位置");
	}

	@Test
	public void numberBySmsServesTheNextCheckIn() throws Exception {
		sim(null, SIM);
		MianActivityV2 main = login(1, "10002", "123456");
		RockCheckActivity rock = checkScreen(main);
		rock.findViewById(R.id.check).performClick();
		confirm("需要发送一条短信确认您的号码");
		Intent service = shadowOf(app).getNextStartedService();
		// Confirming starts the SMS-watching service with this action and opens the SMS composer.
		assertEquals("android.galnelix.inner.SMSRECEIVER", service.getAction());
		Intent send = shadowOf(rock).getNextStartedActivity();
		assertEquals("smsto:1065700000000001", send.getDataString());
		// The provider must exist before the service starts, so the service's reads find the sms
		// table.
		Robolectric.buildContentProvider(SmsStore.class).create("sms");
		PhoneSMSService s = Robolectric.buildService(PhoneSMSService.class, service).create().startCommand(0, 1).get();
		// A fresh reply from a port sender makes the service stop itself and store the number, so
		// the reopened screen checks in without asking again.
		sms("1065752062978509", REPLY, 1000);
		assertTrue(shadowOf(s).isStoppedBySelf());
		waitFor(() -> "13822223333".equals(stored(SIM)));
		rock.finish();
		rock = checkScreen(main);
		at(rock, 31.2290, 121.4540, "上海市静安区南京西路1号");
		rock.findViewById(R.id.check).performClick();
		confirm("签到成功");
	}

	@Test
	public void numberFromLineElseTableElseSms() throws Exception {
		MianActivityV2 main = login(1, "10002", "123456");
		sim("+8613811112222", SIM);
		RockCheckActivity rock = checkScreen(main);
		at(rock, 0, 0, null);
		rock.findViewById(R.id.check).performClick();
		confirm("无法获取您的位置");
		// A +86 prefix on the line number is dropped.
		assertEquals("13811112222", phoneNum(rock));
		rock.finish();

		IMSIToPhoneNumber row = new IMSIToPhoneNumber();
		row.setIMSI(SIM);
		row.setPhoneNum("13900009999");
		new IMSIPhoneNumberDB().insert(row);
		waitFor(() -> stored(SIM) != null);
		// A four-digit line number is not used; the table's number for this serial wins.
		sim("1234", SIM);
		rock = checkScreen(main);
		at(rock, 0, 0, null);
		rock.findViewById(R.id.check).performClick();
		confirm("无法获取您的位置");
		assertEquals("13900009999", phoneNum(rock));
		rock.finish();

		// No line number and no table entry leave the number null and bring up the SMS question.
		sim("", "89860099998888777766");
		rock = checkScreen(main);
		rock.findViewById(R.id.check).performClick();
		confirm("需要发送一条短信确认您的号码");
		assertNull(phoneNum(rock));
	}

	@Test
	public void shakeOnlyPastTheThresholdOncePerFiveSeconds() throws Exception {
		sim("13811112222", SIM);
		RockCheckActivity rock = checkScreen(login(1, "10002", "123456"));
		at(rock, 0, 0, null);
		Dialog before = ShadowDialog.getLatestDialog();
		// Neither this vector nor the resting one after it opens a dialog.
		shake(10, -10, 19.0f);
		shake(0, 0, 9.1f);
		waitFor(() -> true);
		assertSame(before, ShadowDialog.getLatestDialog());
		// This one counts as a shake and, with no location, yields the cannot-locate dialog.
		shake(0, 0, -1.2f);
		confirm("无法获取您的位置");
		Dialog after = ShadowDialog.getLatestDialog();
		// A shake right after an accepted one is ignored.
		shake(0, 20, 9.1f);
		waitFor(() -> true);
		assertSame(after, ShadowDialog.getLatestDialog());
	}

	private static PhoneSMSService smsService(int startedMinutesAgo) throws Exception {
		PhoneSMSService s = Robolectric.buildService(PhoneSMSService.class).create().startCommand(0, 1).get();
		Field last = PhoneSMSService.class.getDeclaredField("lastOperTime");
		last.setAccessible(true);
		// lastOperTime is back-dated so the service acts as if it started that long ago; 1000L
		// keeps the product a long, 61 minutes giving 3,660,000 ms.
		last.setLong(s, System.currentTimeMillis() - startedMinutesAgo * 60 * 1000L);
		return s;
	}

	@Test
	public void smsServiceTakesFreshRepliesFromThePortsWithinTheHour() throws Exception {
		sim(null, SIM);
		Robolectric.buildContentProvider(SmsStore.class).create("sms");
		PhoneSMSService s = smsService(59);
		// An unaccepted sender, a four-minute-old reply and a reply without a number are all
		// passed over: the service keeps running and nothing is stored.
		sms("10086", REPLY, 0);
		sms("10655040208509", REPLY, 4 * 60 * 1000);
		sms("10655040208509", "号码查询失败", 1000);
		assertFalse(shadowOf(s).isStoppedBySelf());
		assertNull(stored(SIM));
		sms("10655040208509", REPLY, 0);
		assertTrue(shadowOf(s).isStoppedBySelf());
		waitFor(() -> "13822223333".equals(stored(SIM)));
		// Past the hour the next message stops the service without reading the store, as the
		// unchanged read count shows.
		s = smsService(61);
		int reads = SmsStore.reads;
		sms("1065980580298509", REPLY, 0);
		assertTrue(shadowOf(s).isStoppedBySelf());
		assertEquals(reads, SmsStore.reads);
	}

	@Test
	public void historyNewestFirstTenAPageThenMore() {
		RockCheckActivity rock = checkScreen(login(1, "10001", "123456"));
		rock.findViewById(R.id.btn_right).performClick();
		CheckHistroyActivity h = (CheckHistroyActivity) next(rock);
		waitFor(() -> history(h).size() == 10);
		assertEquals("总经办 上海市浦东新区张江路100号 2016-03-15 08:50:00", history(h).get(0));
		ListView list = (ListView) h.findViewById(R.id.result_list);
		// The last adapter position is the load-more row; its first child takes the tap.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		waitFor(() -> history(h).size() == 11);
		assertEquals("总经办 上海市浦东新区张江路100号 2016-03-01 08:51:10", history(h).get(10));
		assertEquals(View.GONE, more.getVisibility());
	}
}
