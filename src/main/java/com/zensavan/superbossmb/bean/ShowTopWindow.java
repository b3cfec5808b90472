/*
 * Holds a status, a nested ShowTopWindowResult, two messages and a code, and implements Parcelable
 * so it can travel in an Android Parcel.
 */
package com.zensavan.superbossmb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowTopWindow implements Parcelable {

    public String status;
    public ShowTopWindowResult result;
    public String resultMessage;
    public String errorMessage;
    public String code;

    /**
     * Reads the four Strings in the same order writeToParcel writes them, and the two must stay in
     * step or values land in the wrong fields. result is neither written nor read, so it is null
     * after a round trip.
     */
    protected ShowTopWindow(Parcel in) {
        status = in.readString();
        resultMessage = in.readString();
        errorMessage = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(resultMessage);
        dest.writeString(errorMessage);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShowTopWindow> CREATOR = new Creator<ShowTopWindow>() {
        @Override
        public ShowTopWindow createFromParcel(Parcel in) {
            return new ShowTopWindow(in);
        }

        @Override
        public ShowTopWindow[] newArray(int size) {
            return new ShowTopWindow[size];
        }
    };
}
