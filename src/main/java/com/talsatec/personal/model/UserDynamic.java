/*
 * Represents one user post: text, image and video id arrays, an absObj string, source and publish
 * ints, an optional coupon, the author, creation time, praises, comments and their counts. It also
 * holds the isPraise, showInput and isReply booleans beside that data. toString prints all sixteen
 * fields.
 */
package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * POJO
 */
public class UserDynamic implements Serializable {

	/**
	 * 用户动态主键
	 */
	private long dmId;
	/**
	 * 用户动态内容
	 */
	private String content;
	/**
	 * 用户动态图片路径
	 */
	private String[] imgs;
	/**
	 * 视频ID
	 */
	private String[] videos;
	/**
	 * 文章ID
	 */
	private String absObj;
	/**
	 * 资源发布类型
	 */
	private int source;
	/** 发布类型 */
	private int publish;
	/** 关联优惠券 */
	private Coupon coupon;
	/**
	 * 用户
	 */
	private User user;
	/**
	 * 用户动态发布时间
	 */
	private long crtime;
	/** 点赞 */
	private Praises praises;
	/** 用户评论 */
	private CommentsList comments;

	/** 评论总数，点赞总数 */
	private DynamicCount dynamicCount;
	/** 是否赞过 */
	private boolean isPraise;
	/** 是否显示 评论输入框 */
	private boolean showInput;
	/**
	 * Read through both getIsReply and isReply, but written only through setIsReply.
	 */
	private boolean isReply;

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this object; null until setImgs
	 * is called.
	 */
	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	public String[] getVideos() {
		return videos;
	}

	public void setVideos(String[] videos) {
		this.videos = videos;
	}

	public String getAbsObj() {
		return absObj;
	}

	public void setAbsObj(String absObj) {
		this.absObj = absObj;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getPublish() {
		return publish;
	}

	public void setPublish(int publish) {
		this.publish = publish;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getCrtime() {
		return crtime;
	}

	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}

	public Praises getPraises() {
		return praises;
	}

	public void setPraises(Praises praises) {
		this.praises = praises;
	}

	public CommentsList getComments() {
		return comments;
	}

	public void setComments(CommentsList comments) {
		this.comments = comments;
	}

	public DynamicCount getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(DynamicCount dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	/**
	 * getIsPraise/setIsPraise and isPraise/setPraise are two accessor pairs over the one isPraise
	 * field; either setter changes what both getters return.
	 */
	public boolean getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraised) {
		isPraise = isPraised;
	}

	public boolean isShowInput() {
		return showInput;
	}

	public void setShowInput(boolean showInput) {
		this.showInput = showInput;
	}

	public boolean getIsReply() {
		return isReply;
	}

	public void setIsReply(boolean isReply) {
		this.isReply = isReply;
	}

	public boolean isReply() {
		return isReply;
	}

	@Override
	public String toString() {
		// Arrays.toString prints imgs and videos element by element and writes null for a null
		// array; the nested objects use their own toString, so their part of the output depends on
		// those classes.
		return "UserDynamic{" + "dmId=" + dmId + ", content='" + content
				+ '\'' + ", imgs=" + Arrays.toString(imgs) + ", videos="
				+ Arrays.toString(videos) + ", absObj='" + absObj + '\''
				+ ", source=" + source + ", publish=" + publish + ", coupon="
				+ coupon + ", user=" + user + ", crtime=" + crtime
				+ ", praises=" + praises + ", comments=" + comments
				+ ", dynamicCount=" + dynamicCount + ", isPraise=" + isPraise
				+ ", showInput=" + showInput + ", isReply=" + isReply + '}';
	}
}
