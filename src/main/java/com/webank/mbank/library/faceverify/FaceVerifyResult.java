/*
 * Carries a verification outcome as a Parcelable, so it can travel inside an Intent or Bundle. The
 * fields have plain getters and setters. The parcel constructor and writeToParcel must keep the
 * same field order, and CREATOR rebuilds instances from a parcel.
 */
package com.webank.mbank.library.faceverify;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceVerifyResult implements Parcelable {

    private String faceId;
    private boolean isFinishedGuide;
    private String ecifNo;
    private int errorCode;
    private String code;
    private String msg;

    public FaceVerifyResult() {
    }

    /**
     * Reads in the same order writeToParcel writes: guide flag, errorCode, faceId, ecifNo, code,
     * msg. Reordering either side swaps fields of the same type.
     */
    public FaceVerifyResult(final Parcel par) {
        this();
        // The boolean travels as an int, and any nonzero value reads as true, matching the 1 or 0
        // written below.
        isFinishedGuide = par.readInt() != 0;
        errorCode = par.readInt();
        faceId = par.readString();
        ecifNo = par.readString();
        code = par.readString();
        msg = par.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getEcifNo() {
        return ecifNo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFinishedGuide() {
        return isFinishedGuide;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setEcifNo(final String ecifNo) {
        this.ecifNo = ecifNo;
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFaceId(final String faceId) {
        this.faceId = faceId;
    }

    public void setIsFinishedGuide(final boolean ifFinishedGuide) {
        isFinishedGuide = ifFinishedGuide;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(isFinishedGuide ? 1 : 0);
        dest.writeInt(errorCode);
        dest.writeString(faceId);
        dest.writeString(ecifNo);
        dest.writeString(code);
        dest.writeString(msg);
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<FaceVerifyResult> CREATOR = new Parcelable.Creator<FaceVerifyResult>() {
        @Override
        public FaceVerifyResult createFromParcel(final Parcel source) {
            return new FaceVerifyResult(source);
        }

        @Override
        public FaceVerifyResult[] newArray(final int size) {
            return new FaceVerifyResult[size];
        }
    };
}
