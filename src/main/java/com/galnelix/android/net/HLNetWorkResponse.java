package com.galnelix.android.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.factory.MyApplication;
import com.galnelix.android.untils.JsonUntils;

import org.json.JSONException;
import org.json.JSONObject;

public class HLNetWorkResponse {

    private onResponseLinstener responselistener;

    /**
     * Static main-looper handler, so callbacks and the Toast run on the UI thread whichever thread
     * calls handleResponse.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public HLNetWorkResponse(onResponseLinstener listener) {
        this.responselistener = listener;
    }

    /**
     * A null body means no connection. Otherwise the "response" field becomes a ResponseBO: statue
     * "1" calls success, "0" calls error, and any other value calls nothing after onGetResponse.
     */
    public void handleResponse(final String resString) {
        if (responselistener == null) {
            return;
        }
        // Posted ahead of the result posts, so it runs before success, error or the null-body
        // fail.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                responselistener.onGetResponse();
            }
        });

        if (resString == null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                    responselistener.onResponseFail();
                }
            });
            return;

        }
        try {
            final JSONObject jsonObject = new JSONObject(resString);
            final ResponseBO responseBO = JsonUntils.getObject(jsonObject.getString("response"), ResponseBO.class);
            if (responseBO.getStatue().equals("1")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responselistener.onResponseSuccess(responseBO);
                    }
                });

            }
            if (responseBO.getStatue().equals("0")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responselistener.onResponseError(responseBO);
                    }
                });

            }
        } catch (JSONException e) {
            // Posted like the other outcomes, so it runs on the UI thread too.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    responselistener.onResponseFail();
                }
            });
        }

    }

    public interface onResponseLinstener {

        void onResponseSuccess(ResponseBO response);

        void onResponseError(ResponseBO response);

        void onResponseFail();

        void onGetResponse();
    }

}
