/*
 * Serializable holder of an account record: a string id, an int types, the account string, bankId
 * and backDeposit, each with a getter and setter. Being Serializable, it can be put into an Intent
 * extra or a Bundle to pass between screens. The public no-argument constructor leaves every field
 * null or 0 until it is set.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class Account implements Serializable {

    private String id;
    private int types;
    private String account;
    private String bankId;
    private String backDeposit;

    public Account() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBackDeposit() {
        return backDeposit;
    }

    public void setBackDeposit(String backDeposit) {
        this.backDeposit = backDeposit;
    }

}
