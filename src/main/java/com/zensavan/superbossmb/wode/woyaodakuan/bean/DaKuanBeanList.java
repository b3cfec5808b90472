/*
 * Holds the DaKuanBeanItem records; the list is null until assigned.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.util.List;

public class DaKuanBeanList {
    public List<DaKuanBeanItem> companyDetail;
}
