/*
 * Lets a host activity learn the face guide was completed: guideCall gets the finished flag, then
 * onGuideFinished follows.
 */
package com.webank.mbank.library.service;

public interface GuideCallBackListener {
    public void guideCall(boolean status);
    void onGuideFinished();
}
