/*
 * Reply bean carrying the list of guide notice items in data.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.bean;

import com.example.estewardslib.base.BaseBean;

import java.util.List;

/**
 * 新开店 开店指南
 */
public class NewGuideBean extends BaseBean{


    public List<NewGuideBeanItem> data;

}
