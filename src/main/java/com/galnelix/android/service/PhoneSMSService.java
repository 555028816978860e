package com.galnelix.android.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.galnelix.android.bo.IMSIToPhoneNumber;
import com.galnelix.android.broadcast.SMSObserve;
import com.galnelix.android.db.IMSIPhoneNumberDB;
import com.galnelix.android.untils.Utils;

public class PhoneSMSService extends BaseService {

    private static final String TAG = "PhoneSMSService";

    private SMSObserve smsObserve;

    private long lastOperTime;

    /**
     * Eleven consecutive digits, the number looked for in the SMS body.
     */
    private static final String MATCH_PHONE = "\\d{11}";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerObserve();
    }

    @Override
    public void onDestroy() {
        unRegisterObserve();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start resets the one-hour window checked in OnGetSMS.
        lastOperTime = System.currentTimeMillis();
    }

    class OngetSMS implements SMSObserve.SMSObseveCallback {
        @Override
        public void OnGetSMS() {
            // After one hour since the last start (60*60*1000 = 3,600,000 ms), the service stops
            // watching and stops itself.
            if ((System.currentTimeMillis() - lastOperTime) > 60 * 60 * 1000) {
                unRegisterObserve();
                PhoneSMSService.this.stopSelf();
            } else {
                ContentResolver cr = getContentResolver();
                String columns[] = new String[]{"body"};
                // Only messages from the three listed senders, dated within the last three minutes
                // (now minus 180,000 ms).
                Cursor crs = cr.query(Uri.parse("content://sms/"), columns,
                        "(address =? or address =? or address =?) " +
                                "and date>?", new String[]{"1065752062978509",
                                "10655040208509", "1065980580298509", System.currentTimeMillis()
                                - 3 * 60 * 1000 + ""}, null);
                // Only the first row is checked. With no row or no number, the observer stays
                // registered for the next change.
                if (crs.moveToNext()) {
                    String content = crs.getString(crs
                            .getColumnIndex("body"));
                    String nowPhoneNum = Utils.getMatchRegular(MATCH_PHONE,
                            content);
                    if (nowPhoneNum != null) {
                        IMSIPhoneNumberDB imsiDB = new IMSIPhoneNumberDB();
                        IMSIToPhoneNumber IMSI = new IMSIToPhoneNumber();
                        TelephonyManager tm = (TelephonyManager) PhoneSMSService.this
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        String simSerialNumber = tm.getSimSerialNumber(); // 获取SIM卡串号
                        IMSI.setIMSI(simSerialNumber);
                        IMSI.setPhoneNum(nowPhoneNum);
                        // Stores the SIM serial with the number found, then stops, so one match
                        // ends the service.
                        imsiDB.insert(IMSI);
                        unRegisterObserve();
                        PhoneSMSService.this.stopSelf();
                    }
                }
                crs.close();
            }

        }
    }

    public void registerObserve() {
        // Change notifications arrive on the main thread.
        smsObserve = new SMSObserve(this, new Handler(getMainLooper()));
        smsObserve.setCallback(new OngetSMS());
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserve);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    }

    public void unRegisterObserve() {
        if (smsObserve != null) {
            getContentResolver().unregisterContentObserver(smsObserve);
        }

    }

    @Override
    String getTAG() {
        return TAG;
    }

}
