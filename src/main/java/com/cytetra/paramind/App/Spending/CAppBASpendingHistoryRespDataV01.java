/*
 * Holds one spending record as eight text fields, each with a getter and a setter. Nothing
 * converts or checks the values, and each field stays null until its setter runs.
 */
package com.cytetra.paramind.App.Spending;

/**
 * One spending record as shown in the spending history: order id, name, object type, price,
 * spending, balance, token and time, all as text.
 */
public class CAppBASpendingHistoryRespDataV01 {
    String oid;
    String name;
    String objtype;
    /**
     * Price, spending and balance are kept as text in whatever format the setter received, so a
     * caller that compares or adds them must parse them first.
     */
    String price;
    String spending;
    String balance;
    String token;
    String time;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpending() {
        return spending;
    }

    public void setSpending(String spending) {
        this.spending = spending;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
