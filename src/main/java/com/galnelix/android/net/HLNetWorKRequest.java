package com.galnelix.android.net;

import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.ThreadUtil;

import java.util.Map;

public class HLNetWorKRequest {

    private String url;

    private Map<String, String> map;

    private HLNetWorkResponse netWordkResponse;

    //是否被取消
    private volatile boolean cancel = false;

    private boolean isFinish = false;

    private long delay = 0;

    /**
     * A null listener is allowed; the response handler then returns without calling anything.
     */
    public HLNetWorKRequest(String url, Map<String, String> map, HLNetWorkResponse.onResponseLinstener linstener) {
        this.url = url;
        this.map = map;
        netWordkResponse = new HLNetWorkResponse(linstener);
    }

    /**
     * Runs on the shared ThreadUtil pool, never on the caller's thread.
     */
    public void excute() {
        ThreadUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // The delay is read when the task starts, so setDelay only counts if called before
                // then.
                if (delay != 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!cancel) {
                    String responseStr = HttpClientUntils.postRequstWithNoThread(url,
                            map);

                    // Cancel is checked again after the blocking post, so a request cancelled in
                    // flight delivers nothing and isFinish stays false.
                    if (!cancel) {
                        netWordkResponse.handleResponse(responseStr);
                        isFinish = true;
                    }

                }

            }
        });

    }

    public void cancelTask() {
        cancel = true;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setDelay(long time){
        this.delay=time;
    }

    public long getDelay(){
        return delay;
    }

}
