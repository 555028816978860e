/*
 * Read-only online OA document record. isStar is the only field with a setter, so it alone can be
 * changed after the object is filled; the two dates are separate java.util.Date values.
 */
package com.galnelix.android.bo;

import java.util.Date;

/**
 * 在线OA公文
 */
public class OnlineOABO {
	private String oaID;//公文号
	private String title;
	private String sender;//发件人
	private String senderDepartment;//发件部门
	private Date receiveDate;//接收时间
	private Date senddate;//发送时间
	private int isStar;//0 未关注 1 关注
	/**
	 * Held as a String although its codes are 0 and 1, so compare it with "0" or "1", not with
	 * ints.
	 */
	private String type;//0 普通 1 紧急
	private String receivers;//接收人
	private String content;//正文HTML
	/**
	 * Both content and reply hold HTML text and need an HTML-capable view to display properly.
	 */
	private String reply;//回复HTML

	public String getOaID() {
		return oaID;
	}

	public String getTitle() {
		return title;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderDepartment() {
		return senderDepartment;
	}

	public Date getReceiveDate() {
		return receiveDate;
	}

	public Date getSenddate() {
		return senddate;
	}

	public int getIsStar() {
		return isStar;
	}

	public void setIsStar(int isStar) {
		this.isStar = isStar;
	}

	public String getType() {
		return type;
	}

	public String getReceivers() {
		return receivers;
	}

	public String getContent() {
		return content;
	}

	public String getReply() {
		return reply;
	}
}
