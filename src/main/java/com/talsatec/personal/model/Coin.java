/*
 * One bonus ledger entry for a user: gold count, raw type code with its text, month, order number
 * and creation time. getBillType reuses the Bill ranges to classify the raw type and returns
 * Bill's TYPE_BILL_* constants. Unlike Bill, this class is not Serializable.
 */
package com.talsatec.personal.model;

/**
 * 查询红利
 */
public class Coin {
    private long dmId;//编码
    private long userId;//会员id
    private long crtime;//创建时间
    private int goldNum;//红利数量
    private String month;//流水月份
    private String objnum;//流水所属单号
    private int type;//流水类型 1=收入2=支出
    private String typeMes;//54:注册送金豆


    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getObjnum() {
        return objnum;
    }

    public void setObjnum(String objnum) {
        this.objnum = objnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeMes() {
        return typeMes;
    }

    public void setTypeMes(String typeMes) {
        this.typeMes = typeMes;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Uses the same ranges as Bill.getBillType: 1 to 19 is income, 20 to 29 is outgoing, 30 to 39
     * is frozen, and anything else gives 0. Example: type 25 returns Bill.TYPE_BILL_OUT, which is
     * 2.
     */
    public int getBillType() {
        if (type > 0 && type < 20) return Bill.TYPE_BILL_IN;
        else if (type > 19 && type < 30) return Bill.TYPE_BILL_OUT;
        else if (type > 29 && type < 40) return Bill.TYPE_BILL_FREEZ;
        else return 0;
    }
}
