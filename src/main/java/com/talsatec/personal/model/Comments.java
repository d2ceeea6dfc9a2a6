/*
 * Serializable comment record linking a Buser and a Puser with the comment content, dmId, a status
 * code and creation time. Besides accessors it has only a toString that lists the fields.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class Comments implements Serializable{
	private Buser buser;
	private Puser puser;
	private String content;//	varchar	500	评论内容
	private long dmId;//	编码	bigint	20
	private int status;//	状态	整型		1=正常   0=已删除
	private long crtime;//	创建时间	datetime		

	public Buser getBuser() {
		return buser;
	}
	public void setBuser(Buser buser) {
		this.buser = buser;
	}
	public Puser getPuser() {
		return puser;
	}
	public void setPuser(Puser puser) {
		this.puser = puser;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getDmId() {
		return dmId;
	}
	public void setDmId(long dmId) {
		this.dmId = dmId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCrtime() {
		return crtime;
	}
	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}


	/**
	 * Labels its output Data rather than the class name. The nested buser and puser appear through
	 * their own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "Data{" +
				"buser=" + buser +
				", puser=" + puser +
				", content='" + content + '\'' +
				", dmId=" + dmId +
				", status=" + status +
				", crtime=" + crtime +
				'}';
	}
}
