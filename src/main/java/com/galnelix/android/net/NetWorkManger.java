package com.galnelix.android.net;

/**
 * Declares no members, so subclasses inherit nothing from it.
 */
public abstract class NetWorkManger {

	
}
