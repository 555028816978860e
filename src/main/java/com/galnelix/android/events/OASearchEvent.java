/*
 * Event carrying the keyword of a document search, set through setKeyWord after construction.
 */
package com.galnelix.android.events;

/** 公文搜索事件 */
public class OASearchEvent {
	private String keyWord;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
