/*
 * Carries one VIP-info result: a response code and message, an open status, a redirect flag and
 * URL, and a voucher name, all as Strings. It also holds two nested objects, PrivilegeOpenIngDTO
 * and PrivilegeOpenNoDTO. Nothing here sets defaults, so every field, including both nested
 * objects, is null until set.
 */
package com.zensavan.superbossmb.baoxiang.zxd.bean;

import com.zensavan.superbossmb.bean.PrivilegeOpenIngDTO;
import com.zensavan.superbossmb.bean.PrivilegeOpenNoDTO;

public class ZxdvipinfoItem {
    private String responseCode;
    private String responseMsg;
    /**
     * openStatus is plain text, and nothing in this class ties its value to which nested DTO is
     * filled, so callers must null-check both.
     */
    private String openStatus;
    private PrivilegeOpenIngDTO privilegeOpenIngDTO;
    private PrivilegeOpenNoDTO privilegeOpenNoDTO;
    /**
     * PrivilegeOpenIngDTO has its own canRedirect and redirectUrl. These are separate copies, and
     * setting one pair leaves the other untouched.
     */
    private String canRedirect;
    private String redirectUrl;
    private String voucherName;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getCanRedirect() {
        return canRedirect;
    }

    public void setCanRedirect(String canRedirect) {
        this.canRedirect = canRedirect;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public PrivilegeOpenIngDTO getPrivilegeOpenIngDTO() {
        return privilegeOpenIngDTO;
    }

    public void setPrivilegeOpenIngDTO(PrivilegeOpenIngDTO privilegeOpenIngDTO) {
        this.privilegeOpenIngDTO = privilegeOpenIngDTO;
    }

    public PrivilegeOpenNoDTO getPrivilegeOpenNoDTO() {
        return privilegeOpenNoDTO;
    }

    public void setPrivilegeOpenNoDTO(PrivilegeOpenNoDTO privilegeOpenNoDTO) {
        this.privilegeOpenNoDTO = privilegeOpenNoDTO;
    }
}
