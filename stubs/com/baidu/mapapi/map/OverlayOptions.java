// Stand-in for the Baidu map overlay options (only markers are used).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
