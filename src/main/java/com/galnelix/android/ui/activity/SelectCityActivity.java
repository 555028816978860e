/*
 * Walks the user through a three-step place picker: provinces, then the cities of the chosen
 * province, then the districts of the chosen city. Each list is queried from a local database on a
 * new thread, and the result is handed to the UI thread through mHandler. The current field holds
 * the step. onItemClick stores the tapped name in city, starts the next query and moves to the
 * next step, and setHeadText redraws the three header tabs to match. Confirm returns city with
 * result code 8 once a province is chosen; back returns code 4.
 */
package com.galnelix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.City;
import com.galnelix.android.db.TableQueryAreaDao;
import com.galnelix.android.untils.DBHelper;
import com.galnelix.android.untils.DialogFactory;
import com.galnelix.android.untils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "rawtypes" )
public class SelectCityActivity extends Activity implements View.OnClickListener , AdapterView.OnItemClickListener{
    
    
    /**
     * Step values for current, in the order the picker moves through them.
     */
    private final static int PROVINCE = 1;
    
    private final static int CITY = 2;
    
    private final static int DIST = 3;
    
    private final static int COMPELETE = 4;
    
    /**
     * The only message code mHandler acts on.
     */
    private final static int REFRESH_LIST = 100;
    
    private static final String TAG = "SelectCityActivity";
    
    private int current = PROVINCE;
    
    private ListView mListView;
    
    private DBHelper db;
    
    /**
     * Gathers the chosen province, city and district; it is sent back in the result intent.
     */
    private City city;
    
    private ArrayAdapter madAdapter;
    
    /**
     * Backing list of madAdapter. It is only changed inside mHandler, on the UI thread.
     */
    private final List<String> mlist = new ArrayList<String>();
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_selectcity );
        // One helper shared by every query thread.
        db  = new DBHelper(this, "HLWL.db", null, 2);
        mListView = (ListView) findViewById( R.id.lv_city );
        city = new City();
        initView();
    }
    
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there, and the
     * worker threads post to it.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings( "unchecked" )
        public void handleMessage( android.os.Message msg ) {
            super.handleMessage( msg );
            switch ( msg.what ) {
                case REFRESH_LIST:
                    // The list is changed here on the UI thread, together with its notification.
                    mlist.clear();
                    mlist.addAll( (List<String>) msg.obj );
                    madAdapter.notifyDataSetChanged();
                    break;
            }
            
        };
    };
    
    public void initView(){
        LogUtils.i(TAG, mlist.toString());
        // getItem reads mlist directly; onItemClick casts the value it returns to String.
        madAdapter = new ArrayAdapter<String>( this, R.layout.lv_city_item, R.id.tv_city, mlist ) {
            public String getItem( int position ) {
                return mlist.get( position );
            }
        };
        mListView.setAdapter( madAdapter );
        mListView.setOnItemClickListener( this );
        // The adapter is set before the first query starts, so madAdapter is never null when the
        // handler refreshes it.
        initProvince();
        setHeadText();
        findViewById( R.id.btn_selectcity_confirm ).setOnClickListener( this );
        findViewById(R.id.title_back).setOnClickListener(this);
    }
    
    public void initProvince(){
        new Thread(){
            public void run() {
                super.run();
                LogUtils.i(TAG, mlist.toString());
                // The query runs off the UI thread, and its list travels as msg.obj.
                mHandler.obtainMessage( REFRESH_LIST, TableQueryAreaDao.queryProvince( db ) ).sendToTarget();
            };
        }.start();
    }
    
    public void initCity(){
        new Thread(){
            public void run() {
                super.run();
                // Reads the province when the thread runs; onItemClick sets it before calling this
                // method.
                mHandler.obtainMessage( REFRESH_LIST, TableQueryAreaDao.queryCity( db , city.getProvince()) ).sendToTarget();
            };
        }.start();
    }
    
    public void initDist(){
        new Thread(){
            public void run() {
                super.run();
                // Needs both the province and the city, which were set in the two earlier steps.
                mHandler.obtainMessage( REFRESH_LIST, TableQueryAreaDao.queryDist( db , city.getProvince(), city.getCity() ) ).sendToTarget();
            };
        }.start();
    }
    
    /**
     * The tab for the current step is drawn black and the others grey. Labels reset to the generic
     * texts, except the labels of steps already chosen. In DIST the province label keeps the name
     * set in the CITY step, and COMPELETE only sets the district label, leaving the colours as
     * they were.
     */
    public void setHeadText(){
        TextView provinceTv = (TextView) findViewById( R.id.rb_province );
        TextView cityTv = (TextView) findViewById( R.id.rb_city );
        TextView distTv = (TextView) findViewById( R.id.rb_district );
        
        switch ( current ) {
            case PROVINCE:
                provinceTv.setText( "省" );
                cityTv.setText( "市" );
                distTv.setText( "县" );
                provinceTv.setBackgroundColor( Color.BLACK );
                cityTv.setBackgroundColor( Color.GRAY );
                distTv.setBackgroundColor( Color.GRAY ); 
                break;
            case CITY:
                provinceTv.setText( city.getProvince() );
                cityTv.setText( "市" );
                distTv.setText( "县" );
                provinceTv.setBackgroundColor( Color.GRAY );
                cityTv.setBackgroundColor( Color.BLACK );
                distTv.setBackgroundColor( Color.GRAY ); 
                break;
            case DIST:
                cityTv.setText( city.getCity() );
                distTv.setText( "县" );
                provinceTv.setBackgroundColor( Color.GRAY );
                cityTv.setBackgroundColor( Color.GRAY );
                distTv.setBackgroundColor( Color.BLACK );
                break;
            case COMPELETE:
                distTv.setText( city.getDist() );
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.btn_selectcity_confirm:
                // Example: after a province is tapped, current is CITY (2) and confirm returns the
                // result; at PROVINCE (1) a toast asks for a selection.
                if(current > 1){
                    Intent intent = new Intent();
                    intent.putExtra( "city", city );
                    setResult( 8 ,intent);
                    finish();
                }else{
                    DialogFactory.ToastDialog( this, "温馨提示", "请选择省市区信息");
                }
                break;
            case R.id.title_back:
              setResult(4);
              finish();
              break;
        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        switch ( current ) {
             case PROVINCE:
                 city.setProvince( (String) madAdapter.getItem( position ) );
                 initCity();
                 current = CITY;
                 setHeadText();
                 break;
             case CITY:
                 city.setCity( (String) madAdapter.getItem( position ) );
                 initDist();
                 current = DIST;
                 setHeadText();
                 break;
             case DIST:
                 city.setDist( (String) madAdapter.getItem( position ) );
                 current = COMPELETE;
                 setHeadText();
                 break;
             // The district list stays on screen, so another tap only replaces the district and
             // the step stays the same.
             case COMPELETE:
                 city.setDist( (String) madAdapter.getItem( position ) );
                 setHeadText();
                 break;
        }
     }
}
