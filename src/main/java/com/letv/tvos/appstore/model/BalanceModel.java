/*
 * Holds an account balance and the last consumption and recharge times, all kept as strings
 * exactly as set, with no parsing or validation.
 */
package com.letv.tvos.appstore.model;

/**
 * 
 * @Description: 账户信息对象
 */
public class BalanceModel {

    /**
     * This is a String, not a number, so numeric conversion and formatting are left to callers.
     */
    private String balance;                                          // 账户余额
    private String lastConsumptionTime;                              // 最后一刻消费记录的时间
    private String lastRechargeTime;                                 // 上次充值时间

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {

        this.balance = balance;
    }

    public String getLastConsumptionTime() {
        return lastConsumptionTime;
    }

    public void setLastConsumptionTime(String lastConsumptionTime) {
        this.lastConsumptionTime = lastConsumptionTime;
    }

    public String getLastRechargeTime() {
        return lastRechargeTime;
    }

    public void setLastRechargeTime(String lastRechargeTime) {
        this.lastRechargeTime = lastRechargeTime;
    }

}
