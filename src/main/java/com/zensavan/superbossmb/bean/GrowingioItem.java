/*
 * Public String fields for one user: ids, company, role, manager, branch, location and status
 * flags, all kept as text.
 */
package com.zensavan.superbossmb.bean;

public class GrowingioItem {
    public String userId,userName, companyCode,companyName ,userPost , userType, custManagerCode, custManager,branchName;
    public String province , city ,county, town,areaName;
    public String isAlive,  isVip,isMember, memberConvtime;
    public String id;
}
