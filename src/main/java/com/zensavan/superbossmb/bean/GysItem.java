/*
 * Either list may be null when a reply fills only the other; both getters return the held list
 * itself.
 */
package com.zensavan.superbossmb.bean;

import java.util.ArrayList;

/**
 * GysBean data: the member's suppliers (contactDetails) or the rate table (customerRates).
 */
public class GysItem {
    private ArrayList<GysInfo> contactDetails;
    private ArrayList<CustomerRate> customerRates;

    public ArrayList<GysInfo> getContactDetails() {
        return contactDetails;
    }

    public ArrayList<CustomerRate> getCustomerRates() {
        return customerRates;
    }
}
