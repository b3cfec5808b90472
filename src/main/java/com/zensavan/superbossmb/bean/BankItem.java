/*
 * Each reply fills only the fields it concerns and leaves the rest null; chargeAmount is text even
 * though it is in fen, and ActivateMainActivity shows bankName and bankType joined by a space.
 */
package com.zensavan.superbossmb.bean;

import java.util.ArrayList;

/**
 * Bank reply data: the bank name and type of a card number, the member's bound cards
 * (customerCards), or the charge for an account (chargeAmount, in fen).
 */
public class BankItem {
    private String bankName;
    private String bankType;
    private String chargeAmount;
    private ArrayList<BankInfo> customerCards;

    public String getBankName() {
        return bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public ArrayList<BankInfo> getCustomerCards() {
        return customerCards;
    }
}
