/*
 * Lets a user check in by tapping a button or shaking the device: the SIM's phone number is found
 * first, then the device location, and both are posted to a server together with the user id.
 * check() drives this chain. getUserPhoneNum() tries the SIM's line number, then a local database
 * keyed by the SIM serial number, and finally asks the user to send an SMS; MyLocationListener
 * calls submit() once a location arrives. nowPhoneNum is shared state: once set it is reused for
 * every later check-in, so the lookup only runs while it is null. Shake detection is registered in
 * onResume and removed in onPause.
 */
package com.galnelix.android.ui.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnelix.android.R;
import com.galnelix.android.bo.IMSIToPhoneNumber;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.StaffCheckBO;
import com.galnelix.android.bo.UserBO;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.IMSIPhoneNumberDB;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.BackUIManger;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.dialog.SweetAlertDialog;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.IdentityPhoneUtil;
import com.galnelix.android.untils.JsonUntils;
import com.galnelix.android.untils.PhoneInfoUtil;

import java.util.Map;

public class RockCheckActivity extends BaseActivity implements View.OnClickListener, BaseActivity.IOnClickBack {

    private static final String MATCH_PHONE = "\\d{11}";

    /**
     * Endpoint that submit() posts the check-in fields to.
     */
    private static final String URL = "http://203.0.113.10/HLWLForAndroid/oacheckPosition.action";

    /**
     * Threshold in m/s² that one accelerometer axis must pass for a reading to count as a shake;
     * see onSensorChanged.
     */
    private static final int ROCKPOWER = 10;

    private static final String TAG = "RockCheckActivity";

    private ImageView           mUpImage;

    private ImageView           mDownImage;

    private View                mContentView;

    private Button              checkButton;

    private Animation           mUpAnimation;

    private Animation           mDownAnimation;

    private Vibrator            mVibrator;

    /**
     * lastTime is when the last shake was accepted and gives a 5 s cooldown; lastSendMessageTime
     * is when the user last confirmed the SMS dialog and gives a 60 s wait. Both start at 0, so
     * neither the first shake nor the first SMS prompt is held back.
     */
    private long                lastTime, lastSendMessageTime;

    /**
     * Null until a number is found; once set it is kept while the activity lives, so later
     * check-ins skip the lookup.
     */
    private String              nowPhoneNum;

    /**
     * IMSI数据库的管理器
     */
    private IMSIPhoneNumberDB   imsiDB;

    /**
     * 手机管理器
     */
    private TelephonyManager    telephonyManager;

    // 传感器
    private SensorManager       mSensorManager;

    /**
     * Receives the fixes requested in check() and hands them on to submit().
     */
    public BDLocationListener   myListener    = new MyLocationListener();

    // 传感器监听类
    public SensorEventListener  mySensorListen= new MySensorEventListener();

    /**
     * Created in initListener and stopped in onDestroy.
     */
    public LocationClient       mLocationClient = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initView();
    }

    protected void initView() {

        // The findViewById override searches mContentView, so this must be assigned before any of
        // the lookups below.
        mContentView = getLayoutInflater().inflate( R.layout.activity_rockcheck, null );
        BackUIManger UImanger = new BackUIManger( this, mContentView );
        setContentView( UImanger.getTransportView() );

        mUpImage = (ImageView) findViewById( R.id.rockimage_up );
        mDownImage = (ImageView) findViewById( R.id.rockimage_down );
        checkButton = (Button) findViewById( R.id.check );

        imsiDB = new IMSIPhoneNumberDB();
        telephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
        mSensorManager = (SensorManager) getSystemService( Context.SENSOR_SERVICE );
        mVibrator = (Vibrator) getSystemService( Service.VIBRATOR_SERVICE );

        TextView headerRight = (TextView) findViewById( R.id.btn_right );
        headerRight.setText( "签到记录" );
        headerRight.setOnClickListener( this );
        headerRight.setVisibility( View.VISIBLE );
        TextView headerLeft = (TextView) findViewById( R.id.title_back );
        headerLeft.setOnClickListener( this );
        ( (TextView) findViewById( R.id.tv_tittle ) ).setText( "打卡签到" );
        // Must run after checkButton is assigned above, because it attaches the click listener to
        // it.
        initListener();
        initAnmation();

    }

    protected void initListener() {
        mLocationClient = new LocationClient( getApplicationContext() );
        mLocationClient.registerLocationListener( myListener );
        // 设置定位所需要的一些参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy );
        option.setCoorType( "bd09ll" );
        // The address is needed because submit() sends location.getAddrStr().
        option.setIsNeedAddress( true );
        option.setNeedDeviceDirect( true );
        mLocationClient.setLocOption( option );

        checkButton.setOnClickListener( this );
    }

    private void initAnmation() {

        mUpAnimation = AnimationUtils.loadAnimation( this, R.anim.rock_up );
        mUpAnimation.setFillAfter( false );

        mDownAnimation = AnimationUtils.loadAnimation( this, R.anim.rock_down );
        mDownAnimation.setFillAfter( false );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterListener in onPause, so shakes only count while the activity is in
        // the foreground.
        mSensorManager.registerListener( mySensorListen, mSensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ),
                SensorManager.SENSOR_DELAY_NORMAL );
    }

    /**
     * If the number comes from the database, OnPhoneDBCallback sets it and calls check() again.
     * That second call skips the lookup and goes on to request a location.
     */
    public void check() {

        DialogManger.showProgress( this, "获取手机信息中.." );

        getUserPhoneNum();

        if ( nowPhoneNum != null ) {
            DialogManger.showProgress( this, "获取位置.." );
            // The client is started once and then reused; requestLocation() asks for a new fix,
            // which is delivered to MyLocationListener.
            if ( !mLocationClient.isStarted() )
                mLocationClient.start();
            mLocationClient.requestLocation();
        }
        else {
            // No number yet (no SIM, or looked up or asked for by SMS): the user can check in again.
            checkButton.setEnabled( true );
            DialogManger.hideProgress();
        }
    }

    public void getUserPhoneNum() {
        if ( nowPhoneNum == null ) {
            String phoneNum = telephonyManager.getLine1Number();
            // The SIM state is tested before the number. With no SIM a notice is shown and
            // nowPhoneNum stays null, so check() stops there.
            if ( telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT ) {
                DialogManger.showImportantNotice( this, "警告", "请确认您已插入SIM卡" );
            }
            else if ( phoneNum != null && phoneNum.length() >= 11 ) {
                // Example: "+8613012345678" has 14 characters, passes the length test and is
                // stored as "13012345678".
                nowPhoneNum = phoneNum.replace( "+86", "" );
            }
            else {
                // A missing or shorter line number falls back to the local lookup.
                getUserPhoneByDB();
            }
        }
    }

    public void getUserPhoneByDB() {
        // OnPhoneDBCallback handles the answer: a match sets the number and calls check() again,
        // and no match leads to getPhoneNumberByMessage().
        imsiDB.queryByIMSI( telephonyManager.getSimSerialNumber(), new OnPhoneDBCallback() );
    }

    /**
     * The SMS target is chosen by the value of PhoneInfoUtil.getProvidersName(). For 1, 2 or 3 a
     * confirmation dialog opens an SMS to one target. Any other value leaves msgTarget empty, and
     * the SMS screen opens at once, addressed to all three targets.
     */
    public void getPhoneNumberByMessage() {
        String msgTarget = "";
        // 按运营商选择短信接收号码
        switch ( PhoneInfoUtil.getProvidersName() ) {
            case 1:
                msgTarget = "1065700000000001";
                break;
            case 2:
                msgTarget = "10655000000002";
                break;
            case 3:
                msgTarget = "1065900000000003";
                break;
        }
        // This is tested before the target. Example: after confirming at time t, a check-in at
        // t+30 s only shows the reminder, while one at t+61 s shows the dialog again.
        if ( System.currentTimeMillis() - lastSendMessageTime < 60000 ) {
            DialogManger.showImportantNotice( this, "提示", "请收到短信回复后再签到", null );
        }
        else if ( msgTarget.length() > 0 ) {
            // Copied into a final local so that the anonymous listener can use it.
            final String target = msgTarget;
            DialogManger.showImportantNotice( this, "温馨提示",
                    "系统检测到您是第一次登陆，需要发送一条短信确认您的号码,请您在收到短信后重新签到", new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick( View v ) {

                            // Starts this package's service for that action before handing over to
                            // the SMS app.
                            Intent intent = new Intent();
                            intent.setAction( "android.galnelix.inner.SMSRECEIVER" );
                            intent.setPackage( getPackageName() );
                            startService( intent );
                            Uri uri = Uri.parse( "smsto:" + target );
                            Intent sendIntent = new Intent( Intent.ACTION_VIEW, uri );
                            sendIntent
                                    .putExtra(
                                            "sms_body",
                                            "编辑任意内容,移动发送到:1065700000000001。联通发送到:10655000000002。电信发送到1065900000000003等待1-5分钟收到回复短信即可打卡.如果为双卡手机请使用主卡（在第一卡槽的卡）发送短信" );
                            startActivity( sendIntent );
                            // Recorded only when the user confirms, so the 60 s wait starts from
                            // the moment the SMS screen was opened.
                            lastSendMessageTime = System.currentTimeMillis();
                            DialogManger.hideDialog();
                        }
                    } );
        }
        else {
            Intent intent = new Intent();
            intent.setAction( "android.galnelix.inner.SMSRECEIVER" );
            intent.setPackage( getPackageName() );
            startService( intent );
            // The smsto URI lists the three targets, separated by commas.
            Uri uri = Uri.parse( "smsto:1065700000000001,10655000000002,1065900000000003" );
            Intent sendIntent = new Intent( Intent.ACTION_VIEW, uri );
            sendIntent
                    .putExtra( "sms_body",
                            "编辑任意内容,移动发送到:1065700000000001。联通发送到:10655000000002。电信发送到1065900000000003等待1-5分钟收到回复短信即可打卡.如果为双卡手机请使用主卡（在第一卡槽的卡）发送短信" );
            startActivity( sendIntent );
        }
    }

    /**
     * Called from MyLocationListener. It gathers the user id, address, coordinates, identity id
     * and phone number and sends them in one request. OnCheckResponse reports the outcome.
     */
    public void submit( BDLocation location ) {

        Map<String, String> map = HttpClientUntils.getRequestMap();
        map.put( "userid", UserBO.getInstance().getERPID() );
        map.put( "address", location.getAddrStr() );
        map.put( "longitude", location.getLongitude() + "" );
        map.put( "latitude", location.getLatitude() + "" );
        map.put( "driverId", IdentityPhoneUtil.getIdentityID( this ) );
        // Not null here, because check() only requests a location after nowPhoneNum has been set.
        map.put( "phoneNum", nowPhoneNum );
        HLNetWorKRequest request = new HLNetWorKRequest( URL, map, new OnCheckResponse() );
        DialogManger.showProgress( this, "打卡中..." );
        request.excute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener( mySensorListen );
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initListener.
        mLocationClient.stop();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.check:
                // Disabled so that repeated taps do nothing until a result comes back. It is
                // enabled again in check() when there is no number, or by MyLocationListener.
                v.setEnabled( false );
                check();
                break;
            case R.id.title_back:
                onBcakClick();
                break;
            case R.id.btn_right:
                startActivity( new Intent( this, CheckHistroyActivity.class ) );
                break;
        }
    }

    @Override
    public View findViewById( int id ) {
        // Looks only inside the inflated content, and returns null before initView has run.
        return mContentView == null ? null : mContentView.findViewById( id );
    }

    @Override
    public void onBcakClick() {
        finish();
    }

    class MyLocationListener implements com.baidu.location.BDLocationListener {

        @Override
        public void onReceiveLocation( BDLocation location ) {

            // With no fix the button is enabled again and a failure notice is shown; nothing is
            // sent.
            if ( location == null ) {
                findViewById( R.id.check ).setEnabled( true );
                DialogManger.showImportantNotice( RockCheckActivity.this, "失败", "无法获取您的位置" );
                return;
            }

            submit( location );
            findViewById( R.id.check ).setEnabled( true );
            DialogManger.hideProgress();
        }

    }

    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged( SensorEvent event ) {
            // Cooldown: readings within 5000 ms of the last accepted shake are ignored.
            if ( ( System.currentTimeMillis() - lastTime ) < 5000 )
                return;
            float[] values = event.values;
            // z is compared against 9.1. Example: a device lying still reads about (0, 0, 9.8),
            // and |9.8 − 9.1| = 0.7 is not a shake; x = 12 passes because 12 > 10.
            if ( Math.abs( values[0] ) > ROCKPOWER || Math.abs( values[1] ) > ROCKPOWER
                    || Math.abs( values[2] - 9.1 ) > ROCKPOWER ) {
                lastTime = System.currentTimeMillis();
                mUpImage.startAnimation( mUpAnimation );
                mDownImage.startAnimation( mDownAnimation );
                mVibrator.vibrate( 500 );
                // Starts the same chain as the button, without disabling it.
                check();
            }

        }

        @Override
        public void onAccuracyChanged( Sensor sensor, int accuracy ) {}

    }

    class OnPhoneDBCallback implements BaseDB.IOnDBResonpse {

        @Override
        public void onDBSuccess( Object obj ) {
            // The number is set before check() runs again, so that call skips the lookup and
            // requests a location.
            RockCheckActivity.this.nowPhoneNum = ( (IMSIToPhoneNumber) obj ).getPhoneNum();
            check();
        }

        @Override
        public void onDBNull() {
            // No stored number was found, so the user is asked to confirm it by SMS.
            getPhoneNumberByMessage();
        }

    }

    class OnCheckResponse implements HLNetWorkResponse.onResponseLinstener {

        @Override
        public void onResponseSuccess( ResponseBO response ) {
            StaffCheckBO object = JsonUntils.getObject( response.getResult(), StaffCheckBO.class );
            DialogManger.showImportantNotice( RockCheckActivity.this, "签到成功", "恭喜您签到成功，详情查看签到记录", null );
        }

        @Override
        public void onResponseFail() {
            DialogManger.showImportantNotice( RockCheckActivity.this, "失败", "签到失败！请检查网络是否可用", null );
        }

        @Override
        public void onResponseError( ResponseBO response ) {
            DialogManger.showImportantNotice( RockCheckActivity.this, "签到失败", response.getErrorInfo(), null );
        }

        @Override
        public void onGetResponse() {
            // Hides the progress dialog that submit() shows.
            DialogManger.hideProgress();
        }

    }

}
