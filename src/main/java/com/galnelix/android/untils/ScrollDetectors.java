/*
 * Holds ScrollDetector, a nested interface that declares no methods.
 */
package com.galnelix.android.untils;

public class ScrollDetectors {

	public interface ScrollDetector {
	}
}
