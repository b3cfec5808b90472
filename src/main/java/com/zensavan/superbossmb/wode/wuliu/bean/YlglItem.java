package com.zensavan.superbossmb.wode.wuliu.bean;

import java.io.Serializable;

/**
 * Driver and vehicle record; image fields hold server paths set after each upload.
 */
public class YlglItem implements Serializable {
    public int approveStatus;//审核状态
    public String cardID;//	身份证号
    /**
     * Per its note, 0 means no and 1 means yes.
     */
    public String cardType;//	是否三有车（0否1是）
    public String cardLicense;//	车牌
    public String cardImgOpp;// 身份证图片反面
    public String driLicenseImg;// 驾驶证图片
    public String driverType;//	车辆类型
    public String driverImg;//	本人图片
    public String driverPhone;// 电话
    public String driverName;//	司机姓名
    public String driLicense;// 司机驾驶证
    public String orgId;//	所属组织
    public String driverId;//	司机id
    public String appName;//	APP名称
    public String cardlenth;//	车长
    public String carImg;//	车辆图片
    public String cardImgPos;// 身份证图片
    public String operationImg;// 车辆运营证图片
    public String travelImg;// 行驶证图片
}
