/*
 * Serializable coupon as shown to a user: name and explanation text, validity times, type, counts
 * for created, used and pulled, publish status, display rules text, a CouponRules object and
 * optional notes. Besides server data it carries selected, isPull and isFailure flags. Every
 * member is a direct field accessor with no checks.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    private long dmId;
    private long userId;
    private String name;
    private String explainTxt;
    private String rulesString;//卡券使用规则的显示字符串
    private long startTime;
    private long endTime;
    private String measure;
    /**
     * Compare this against the COUPON_TYPE_* constants below, whose values are 0 to 3; nothing in
     * this class restricts the value to that range.
     */
    private int type;
    private int astrictNum;
    private int creatNum;// 生成总数
    private int useNum;
    private int publishStatus;// 1刚刚生成的优惠券  2已经发布的优惠券
    private long crtime;
    private User user;
    private boolean selected;
    /**
     * Read through isPull() and written by both setPull and setIsPull, which do the same thing, so
     * either setter name reaches this one field.
     */
    private boolean isPull;//当前用户是否可以领取，true:可领取，false：不可领取
    private boolean isFailure;// 当前优惠券是否过期了。
    private int pullNum;//今日该优惠券的日拉取总量
    private int userPullNum;// 今日优惠券的用户日拉取次数
    /**
     * Nested rules object that is null if never set, so check it before reading favorableMoney or
     * monetary.
     */
    private CouponRules couponRules;
    private String[] notes;//优惠券备注说明（空则不显示）
    private long undoTime;//还差多久开始，13位时间戳（无意义）

    public static final int COUPON_TYPE_CASH = 0;//代金券（满足一定的金额，可减……等）
    public static final int COUPON_TYPY_FREE = 1;//免费券（免邮费等等）
    public static final int COUPON_TYPE_DISCOUNT = 2;//折扣券（满一定的金额之后，打几折）
    public static final int COUPON_TYPE_GIFT = 3;//礼品（优惠券本身就是一件礼品，不是金额抵用卷）

    public long getUndoTime() {
        return undoTime;
    }

    public void setUndoTime(long undoTime) {
        this.undoTime = undoTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplainTxt() {
        return explainTxt;
    }

    public void setExplainTxt(String explainTxt) {
        this.explainTxt = explainTxt;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCreatNum() {
        return creatNum;
    }

    public void setCreatNum(int creatNum) {
        this.creatNum = creatNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public boolean isPull() {
        return isPull;
    }

    public void setPull(boolean pull) {
        isPull = pull;
    }

    public void setIsPull(boolean pull) {
        isPull = pull;
    }

    /**
     * The getter is isFailure() but the setter is setIsFailure, so the two names do not form a
     * matching property pair.
     */
    public boolean isFailure() {
        return isFailure;
    }

    public void setIsFailure(boolean failure) {
        isFailure = failure;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public CouponRules getCouponRules() {
        return couponRules;
    }

    public void setCouponRules(CouponRules couponRules) {
        this.couponRules = couponRules;
    }

    public int getAstrictNum() {
        return astrictNum;
    }

    public void setAstrictNum(int astrictNum) {
        this.astrictNum = astrictNum;
    }

    /**
     * Returns the stored array itself, not a copy, so writing to its elements changes this
     * coupon's notes; a null array comes back as null.
     */
    public String[] getNotes() {
        return notes;
    }

    public void setNotes(String[] notes) {
        this.notes = notes;
    }

    public int getPullNum() {
        return pullNum;
    }

    public void setPullNum(int pullNum) {
        this.pullNum = pullNum;
    }

    public int getUserPullNum() {
        return userPullNum;
    }

    public void setUserPullNum(int userPullNum) {
        this.userPullNum = userPullNum;
    }

    public String getRulesString() {
        return rulesString;
    }

    public void setRulesString(String rulesString) {
        this.rulesString = rulesString;
    }

    /**
     * This boolean getter uses the get prefix rather than is, so it pairs with setSelected under
     * the property name selected.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }



}
