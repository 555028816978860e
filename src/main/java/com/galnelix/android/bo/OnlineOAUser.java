/*
 * Serializable online OA user whose equals and hashCode rest only on id, so list contains and
 * remove match users by id.
 */
package com.galnelix.android.bo;

import java.io.Serializable;

/**
 * 在线OA人员，按用户ID判断相等
 */
public class OnlineOAUser implements Serializable {
	private String id;//用户ID
	private String name;//姓名
	private String userjob;//职务

	public String getName() {
		return name;
	}

	public String getUserjob() {
		return userjob;
	}

	@Override
	public boolean equals(Object o) {
		// A user with a null id equals nothing, not even itself.
		return o instanceof OnlineOAUser && id != null && id.equals(((OnlineOAUser) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
