/*
 * Base contract for screen managers: three getView overloads and a refreshView that does nothing
 * unless overridden.
 */
package com.galnelix.android.ui.manger;

import android.view.View;

public abstract class MainUIManager {
	
	

	public abstract View getView();
	
	public abstract View getView(int to);
	
	public abstract View getView(int to,Object obj);
	
	public void refreshView(int to,Object obj) {
		
	}

}
