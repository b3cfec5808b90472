/*
 * Server response wrapper whose data holds a YlglListBean, which wraps YlglItem rows.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

import com.example.estewardslib.base.BaseBean;

public class YlglBean extends BaseBean {
    public YlglListBean data;
}
