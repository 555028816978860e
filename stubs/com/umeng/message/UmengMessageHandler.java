// Stand-in for the Umeng push message handler: receives each pushed message.
package com.umeng.message;

public interface UmengMessageHandler {
	void handleMessage(UMessage msg);
}
