/*
 * Serializable record of one wallet bill entry: amount, raw type code with its text, order number,
 * and creation and unfreeze timestamps. getBillType reduces the raw type to income, outgoing or
 * frozen by numeric range. compareTo orders bills newest first by crtime, so sorting a list puts
 * the latest entry at index zero.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 账单详细信息
 */
public class Bill implements Serializable, Comparable<Bill> {
    //小于20的是收入，20到29是支出，30到39是冻结
    public static final int TYPE_BILL_IN = 1;
    public static final int TYPE_SHARE_BONUS = 2;   //分销商红利


    /**
     * TYPE_BILL_OUT shares the value 2 with TYPE_SHARE_BONUS, and TYPE_BILL_FREEZ shares 3 with
     * TYPE_WITHDRAW. Compare getBillType results only against the TYPE_BILL_* constants, and raw
     * type codes only against the others.
     */
    public static final int TYPE_BILL_OUT = 2;
    public static final int TYPE_WITHDRAW = 3;


    public static final int TYPE_BILL_FREEZ = 3;
    public static final int TYPE_CONSUMER = 4;
    public static final int TYPE_REFUND = 5;
    public static final int TYPE_GLOD_CASHBACK = 6;

    private long userId;//	用户id	bigint	20
    private String month;//	流水月份	varchar	50
    private int type;//	账单类型	数字	些字段用来在账户详情里显示图标 1=收入 2=支出  3=冻结 收入的判断类型小于20，支出的类型为20-29，冻结的类型为30-39
    private String typeMes;//	流水类型	varchar	50
    private long crtime;//	创建时间	datetime
    private long dmId;//	编码	bigint	20
    private float money;//	流水金额	number	2
    private String objNum;//	流水所属单号	varchar	50	流水的单号
    private long unfreezeTime;//解冻时间（时间戳）

    public Bill() {
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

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

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getObjNum() {
        return objNum;
    }

    public void setObjNum(String objNum) {
        this.objNum = objNum;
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

    public long getUnfreezeTime() {
        return unfreezeTime;
    }

    public void setUnfreezeTime(long unfreezeTime) {
        this.unfreezeTime = unfreezeTime;
    }

    /**
     * Maps the raw type by range: 1 to 19 gives TYPE_BILL_IN, 20 to 29 gives TYPE_BILL_OUT, and 30
     * to 39 gives TYPE_BILL_FREEZ. Anything else, including 0 and negatives, gives 0. Example:
     * type 23 returns 2.
     */
    public int getBillType() {
        if (type > 0 && type < 20) return TYPE_BILL_IN;
        else if (type > 19 && type < 30) return TYPE_BILL_OUT;
        else if (type > 29 && type < 40) return TYPE_BILL_FREEZ;
        else return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int compareTo(Bill bill) {
        // Sorts in descending order of crtime. If the other bill is newer the result is 1, so this
        // one sorts after it; equal times give 0, and a null argument gives -1. Example: this
        // crtime 100 against another of 200 returns 1.
        if (bill != null && (bill instanceof Bill) && bill.getCrtime() > this.crtime) {
            return 1;
        }
        if (bill != null && bill.getCrtime() == this.crtime) return 0;
        return -1;
    }
}
