package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.galnelix.android.R;
import com.galnelix.android.untils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{

	private static final String TAG = "BaseActivity";

	protected abstract String getTAG();

    /**
     * Static, so all activities share one list. The newest entry gets the back key.
     */
    private static List<IOnClickBack> backList=new ArrayList<>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtils.d(getTAG(), "onCreate");
        if (getIntent().getExtras() != null) handBundle(getIntent().getExtras());
		PushAgent.getInstance(this).onAppStart();
		// Called after super.onCreate so the transition applies to this activity's entrance.
		overridePendingTransition(R.anim.left_in,R.anim.right_out);
	}

    protected void handBundle(Bundle savedInstanceState){

    }

	@Override
	protected void onResume() {
		super.onResume();
        LogUtils.d(getTAG(), "onResume");
		MobclickAgent.onResume(this);
        if(this instanceof IOnClickBack){
            registerBack((IOnClickBack) this);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
        // Added in onStart and again in onResume, since onPause removes it and a resume can
        // follow a pause without a stop.
        if(this instanceof IOnClickBack){
            registerBack((IOnClickBack) this);
        }
        LogUtils.d(getTAG(), "onStart");
	}



	@Override
	protected void onPause() {
		super.onPause();
        LogUtils.d(getTAG(), "onPause");
        if(this instanceof IOnClickBack){
            unRegisterBack((IOnClickBack) this);
        }
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        LogUtils.d(getTAG(), "onStop");
	}

	public void registerBack(IOnClickBack onBack){
        // Duplicates are skipped, so each activity holds one slot.
        if(!backList.contains(onBack)) {
            backList.add(onBack);
        }
    }

    public void unRegisterBack(IOnClickBack onBack){
        backList.remove(onBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by the last registered handler. Default handling runs only when the
        // list is empty.
        if(KeyEvent.KEYCODE_BACK == keyCode&&backList.size()>0){
            backList.get(backList.size()-1).onBcakClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public interface IOnClickBack {

        public abstract void onBcakClick();

    }
}
