// Stand-in for the Umeng update answer: the newer version found.
package com.umeng.update;

public class UpdateResponse {
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
