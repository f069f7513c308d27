/*
 * Records one money change with a remark, creation time, payer and amount. No totals or balances
 * are computed here.
 */
package cn.galnotro.cloud.d002.bean;

import java.util.Date;

public class MoneyChange {

    private String remark;
    private Date createTime;
    private String payer;
    /**
     * amount is an Integer, so it can be null. Unboxing a null amount into an int throws
     * NullPointerException.
     */
    private Integer amount;

    public MoneyChange() {
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

}
