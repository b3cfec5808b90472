/*
 * Holds a parsed account-info response: a ZhanghuInfoItem under data, two privilege DTOs, an open
 * status, and its own response code and message. Each field is reached only through a plain getter
 * and setter pair. Any shared response handling comes from BaseBean.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class ZhanghuInfoBean extends BaseBean {

    /**
     * This is the account detail payload. It carries its own responseCode and responseMsg, set
     * separately from the ones on this outer bean.
     */
    private ZhanghuInfoItem data;

    private PrivilegeOpenNoDTO privilegeOpenNoDTO;

    private PrivilegeOpenIngDTO privilegeOpenIngDTO;

    /**
     * The status is kept as a String, so callers compare its values as text.
     */
    private String openStatus;

    private String responseMsg;

    private String responseCode;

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

    public ZhanghuInfoItem getData() {
        return data;
    }

    public void setData(ZhanghuInfoItem data) {
        this.data = data;
    }
}
