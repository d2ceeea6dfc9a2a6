package com.talsatec.personal.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的用户（个人或商家）。也以 JSON 形式存进本地数据库（UserDBModel）。
 */
public class User implements Serializable {
    private long dmId;
    private String account;
    private String pwd;
    private String mphonenum;
    private String name;
    private String nickname;
    private String headimg;
    private int sex;// 1 男，0 女
    private String signat;// 签名
    private int userType;// 1 个人，2 商家
    private int authen;
    private long ctrime;
    private int steps;// 注册进行到的步骤
    private String region;
    private UserRegion userRegion;
    private LatLon loc;
    private double dis;// 距离（米）
    private List<IndustryCatergory> categorys;
    private List<String> backgroundImgs;
    private String contactWay;
    private String serviceTime;
    private StoreInfo sellerStore;
    private double rebate;// 返利比例
    private List<Coupon> coupons;
    private boolean isFollower;// 是否已关注
    private String nameInLocalContacts;// 在本机通讯录中的名字
    private String vistUserCode;// 邀请人的邀请码
    private String vistCode;// 自己的邀请码
    private int isVip;
    private int vipRemainDay;
    private int isPartner;
    private UserPersonAuthInfo userPersion;// 实名认证信息
    private int newAuthen;// 1 已提交实名认证

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 登录密码只留在内存里，不写进本地存储（loginUser 文件和数据库）
     */
    @JSONField(serialize = false)
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMphonenum() {
        return mphonenum;
    }

    public void setMphonenum(String mphonenum) {
        this.mphonenum = mphonenum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignat() {
        return signat;
    }

    public void setSignat(String signat) {
        this.signat = signat;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAuthen() {
        return authen;
    }

    public void setAuthen(int authen) {
        this.authen = authen;
    }

    public long getCtrime() {
        return ctrime;
    }

    public void setCtrime(long ctrime) {
        this.ctrime = ctrime;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public UserRegion getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(UserRegion userRegion) {
        this.userRegion = userRegion;
    }

    public LatLon getLoc() {
        return loc;
    }

    public void setLoc(LatLon loc) {
        this.loc = loc;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public List<IndustryCatergory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<IndustryCatergory> categorys) {
        this.categorys = categorys;
    }

    public List<String> getBackgroundImgs() {
        return backgroundImgs;
    }

    public void setBackgroundImgs(List<String> backgroundImgs) {
        this.backgroundImgs = backgroundImgs;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public StoreInfo getSellerStore() {
        return sellerStore;
    }

    public void setSellerStore(StoreInfo sellerStore) {
        this.sellerStore = sellerStore;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public boolean getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(boolean isFollower) {
        this.isFollower = isFollower;
    }

    public String getNameInLocalContacts() {
        return nameInLocalContacts;
    }

    public void setNameInLocalContacts(String nameInLocalContacts) {
        this.nameInLocalContacts = nameInLocalContacts;
    }

    public String getVistUserCode() {
        return vistUserCode;
    }

    public void setVistUserCode(String vistUserCode) {
        this.vistUserCode = vistUserCode;
    }

    public String getVistCode() {
        return vistCode;
    }

    public void setVistCode(String vistCode) {
        this.vistCode = vistCode;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getVipRemainDay() {
        return vipRemainDay;
    }

    public void setVipRemainDay(int vipRemainDay) {
        this.vipRemainDay = vipRemainDay;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public UserPersonAuthInfo getUserPersion() {
        return userPersion;
    }

    public void setUserPersion(UserPersonAuthInfo userPersion) {
        this.userPersion = userPersion;
    }

    public int getNewAuthen() {
        return newAuthen;
    }

    public void setNewAuthen(int newAuthen) {
        this.newAuthen = newAuthen;
    }

    /**
     * 用户 id，即 dmId
     */
    @JSONField(serialize = false)
    public long getId() {
        return dmId;
    }
}
