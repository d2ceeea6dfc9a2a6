/*
 * Carries a user profile: ids, account and phone fields, images, dates kept as long values, region
 * ids, location, and the user's main categories. Every method is a plain getter or setter over one
 * field with no checks, so null and out-of-range values pass through unchanged. The list getters
 * return the stored list itself, so a caller's edits change this object.
 */
package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * POJO类型 模型
 */
public class MyUser implements Serializable {

	/**
	 * 主键
	 */
	private long dmId;
	/**
	 * 绑定账号
	 */
	private String account;

	/** 登录账号 */
	private String mphonenum;
	/**
	 * 手机号码
	 */
	private String contactWay;

	private int accountChanges;
	/**
	 * 头像图片路径
	 */
	private String headImg;
	/**
	 * 头像背景墙
	 */
	private List<String> backgroundImgs;
	/**
	 * 验证
	 */
	private int authen;

	/**
	 * 注册时间
	 */
	private long ctrime;

	/**
	 * 性别
	 */
	private int sex;

	/**
	 * 签名
	 */
	private String signat;

	/**
	 * Region kept as a UserRegion object; the region string and the province, city and county ids
	 * below are separate fields, and no method keeps them in step. Java serialization of a MyUser
	 * also needs UserRegion, LatLon and IndustryCatergory to be serializable, since they are held
	 * as non-transient fields.
	 */
	private UserRegion userRegion;

	/**
	 * 职位
	 */
	private String professional;

	private String region;
	private long provinceId;
	private long cityId;
	private long countyId;

	/**
	 * 公司
	 */
	private String theCompany;
	/**
	 * 毕业院校
	 */
	private String graduateSchool;
	/**
	 * Nickname is separate from account and mphonenum; none of the three is derived from another.
	 */
	private String nickname;
	private String serviceTime;

	/**
	 * 生日
	 */
	private long dob;
	/** 家乡 */
	private UserRegion homeTown;
	/** 定位信息 */
	private LatLon loc;

	/** 主营类别 */
	private List<IndustryCatergory> categorys;

	public long getDob() {
		return dob;
	}

	public void setDob(long dob) {
		this.dob = dob;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTheCompany() {
		return theCompany;
	}

	public void setTheCompany(String theCompany) {
		this.theCompany = theCompany;
	}

	/**
	 * Registration time is stored as a long with no conversion here, so its unit is whatever the
	 * code that fills it uses.
	 */
	public long getCtrime() {
		return ctrime;
	}

	public void setCtrime(long ctrime) {
		this.ctrime = ctrime;
	}

	/**
	 * Null until setBackgroundImgs is called; there is no empty-list default.
	 */
	public List<String> getBackgroundImgs() {
		return backgroundImgs;
	}

	public void setBackgroundImgs(List<String> backgroundImgs) {
		this.backgroundImgs = backgroundImgs;
	}

	public int getAccountChanges() {
		return accountChanges;
	}

	public void setAccountChanges(int accountChanges) {
		this.accountChanges = accountChanges;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public int getAuthen() {
		return authen;
	}

	public void setAuthen(int authen) {
		this.authen = authen;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getCountyId() {
		return countyId;
	}

	public void setCountyId(long countyId) {
		this.countyId = countyId;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSignat() {
		return signat;
	}

	public void setSignat(String signat) {
		this.signat = signat;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public String getMphonenum() {
		return mphonenum;
	}

	public void setMphonenum(String mphonenum) {
		this.mphonenum = mphonenum;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public UserRegion getHomeTown() {
		return homeTown;
	}

	public void setHomeTown(UserRegion homeTown) {
		this.homeTown = homeTown;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public LatLon getLoc() {
		return loc;
	}

	public void setLoc(LatLon loc) {
		this.loc = loc;
	}

	/**
	 * Like backgroundImgs, this is null until set and has no empty default.
	 */
	public List<IndustryCatergory> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<IndustryCatergory> categorys) {
		this.categorys = categorys;
	}

	public UserRegion getUserRegion() {
		return userRegion;
	}

	public void setUserRegion(UserRegion userRegion) {
		this.userRegion = userRegion;
	}

	@Override
	public String toString() {
		// Delegates to Object, so the result is the class name and hash code, not any profile
		// field; log fields explicitly when debugging.
		return super.toString();
	}
}
