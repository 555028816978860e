// Stand-in for the Baidu location listener: gets each location, or null when none can be had.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
