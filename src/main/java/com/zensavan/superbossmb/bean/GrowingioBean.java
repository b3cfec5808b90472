/*
 * Extends BaseBean with a public String code and a public GrowingioItem data field.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class GrowingioBean extends BaseBean {
    public String code;;
    public GrowingioItem data;;
}
