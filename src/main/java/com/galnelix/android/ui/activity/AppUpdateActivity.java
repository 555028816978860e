package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnelix.android.R;
import com.galnelix.android.ui.manger.DialogManger;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AppUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AppUpdateActivity";
    private static final int REFRESH_PROGRESS = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int SHOW_UPDATE = 3;
    private static final int SHOW_DIALOG = 4;
    private static final int SHOW_REQUEST_PROGRESS = 5;

    private Button updateNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        updateNow = (Button) findViewById(R.id.update_imagebutton);
        updateNow.setOnClickListener(this);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_imagebutton:
                // The listener is set on the static agent before forceUpdate, so this check's
                // result reaches this activity.
                UmengUpdateAgent.setUpdateListener(new UpdateListener());
                UmengUpdateAgent.forceUpdate(AppUpdateActivity.this);
                break;
            default:
                break;
        }
    }

    class UpdateListener implements UmengUpdateListener {
        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            // Status 2 and any value not listed give the user no feedback.
            switch (updateStatus) {
                case 0: // has update
                    // updateInfo comes straight from the agent and is handed back to it unchanged.
                    UmengUpdateAgent.showUpdateDialog(AppUpdateActivity.this, updateInfo);
                    break;
                case 1: // has no update
                    DialogManger.showImportantNotice(AppUpdateActivity.this, "提示",
                            "您是最新版本无需升级", null);
                    break;
                case 3: // time out
                    DialogManger.showImportantNotice(AppUpdateActivity.this, "错误",
                            "连接超时请检查网络", null);
                    break;
            }
        }
    }


}
