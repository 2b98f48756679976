/*
 * Immutable record of one wallet transaction, made through its constructor. The id is stored but
 * has no getter, so only type, date and money can be read back.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class TransactionModel {

    String id, type, date, money;

    public TransactionModel(String id, String type, String date, String money) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }
}
