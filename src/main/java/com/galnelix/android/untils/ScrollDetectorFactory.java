/*
 * A single-method factory that builds a ScrollDetectors.ScrollDetector for the given view.
 */
package com.galnelix.android.untils;

import android.view.View;

public interface ScrollDetectorFactory {
	public ScrollDetectors.ScrollDetector newScrollDetector(View view);

}
