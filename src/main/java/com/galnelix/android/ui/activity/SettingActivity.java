/*
 * Shows the settings page as the second page of a two-page ViewPager whose first page is a
 * transparent view. The settings page is selected at start, and back scrolls to the transparent
 * page; what follows that page change is left to MyOnPageChangeListener, which receives this
 * activity. A check box reflects the stored notice preference and, when toggled, updates it and
 * turns the push agent on or off with it.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.ui.adapt.MyOnPageChangeListener;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.untils.SharedPreferencesUntils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements BaseActivity.IOnClickBack, View.OnClickListener {

    private static final String TAG = "SettingActivity";

    private ViewPager           mViewPager;

    private List<View>          mViews;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.frame_main );
        initView();
    }

    protected void initView() {
        View tranView = getLayoutInflater().inflate( R.layout.fragment_transparent, null );
        View mView = getLayoutInflater().inflate( R.layout.activity_setting, null );
        mViews = new ArrayList<View>();
        mViews.add( tranView );
        mViews.add( mView );
        mViewPager = (ViewPager) findViewById( R.id.viewPager );
        mViewPager.setAdapter( new MyViewPagerAdapt( mViews ) );
        // Index 1 is the settings page, added second above.
        mViewPager.setCurrentItem( 1 );
        mViewPager.setOnPageChangeListener( new MyOnPageChangeListener( this ) );

        CheckBox mPushBox = (CheckBox) mView.findViewById( R.id.push_check );
        mPushBox.setOnCheckedChangeListener( new OnPushCheckListener() );
        // The listener is attached first. When the stored value is true, this call turns the box
        // on and fires onCheckedChanged, which enables the push agent again on each open; a stored
        // false does not fire it, because the box already starts unchecked.
        mPushBox.setChecked( SharedPreferencesUntils.getAppInstance().getIsNotice() );

        ( (TextView) mView.findViewById( R.id.tv_tittle ) ).setText( "设置" );
        Button headerBack = (Button) mView.findViewById( R.id.title_back );
        headerBack.setOnClickListener( this );
    }

    @Override
    public void onBcakClick() {
        // Page 0 is the transparent view.
        mViewPager.setCurrentItem( 0 );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.title_back:
                onBcakClick();
                break;
        }
    }

    class OnPushCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
            PushAgent mPushAgent = PushAgent.getInstance( SettingActivity.this );
            // The push agent and the stored flag are always switched together, so the check box
            // shows the stored state the next time the page opens.
            if ( isChecked ) {
                mPushAgent.enable();
                SharedPreferencesUntils.getAppInstance().setIsNotice( true );
            }
            else {
                SharedPreferencesUntils.getAppInstance().setIsNotice( false );
                mPushAgent.disable();
            }
        }

    }
}
