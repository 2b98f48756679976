/*
 * Immutable record of one redeem request, made only through its constructor; id, type, amount,
 * number and status are all kept as strings.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class RedeemModel {

    String id, type, amount, number, status;

    /**
     * Stores the arguments in the order given, without checks, so values passed in the wrong
     * positions go unnoticed.
     */
    public RedeemModel(String id, String type, String amount, String number, String status) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.number = number;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
