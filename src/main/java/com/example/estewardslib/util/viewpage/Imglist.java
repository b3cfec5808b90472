/*
 * Holds one banner picture url; there is a getter but no setter.
 */
package com.example.estewardslib.util.viewpage;

/**
 * banner图片
 */
public class Imglist {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}
}
