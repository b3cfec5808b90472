/*
 * Server response wrapper extending BaseBean whose data payload is a plain string.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

import com.example.estewardslib.base.BaseBean;

public class AddYlResultBean extends BaseBean{
    public String data;
}
