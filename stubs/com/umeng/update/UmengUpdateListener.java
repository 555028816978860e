// Stand-in for the Umeng update listener: status 0 newer version, 1 none.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
