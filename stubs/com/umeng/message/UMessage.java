// Stand-in for the Umeng pushed message: title, text and extra.
package com.umeng.message;

public class UMessage {
	public String title;
	public String text;
	public String extra;

	public UMessage(String title, String text, String extra) {
		this.title = title;
		this.text = text;
		this.extra = extra;
	}
}
