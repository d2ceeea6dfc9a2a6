package com.talsatec.personal.model.request;

/**
 * 扫描身份证实名认证提交的信息。
 */
public class ReqPersonScanAuthObj extends ReqObj {
    private String name;
    private String sex;
    private String nation;
    private String birth;
    private String address;
    private String pno;// 身份证号
    private String office;// 签发机关
    private String validdate;
    private String pnoImg;// 证件照片在 OSS 上的 key
    private String authStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getValiddate() {
        return validdate;
    }

    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }

    public String getPnoImg() {
        return pnoImg;
    }

    public void setPnoImg(String pnoImg) {
        this.pnoImg = pnoImg;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
}
