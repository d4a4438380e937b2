/*
 * Holds one scanned code as four strings: type, content, time and image file path. The constructor
 * sets them and only getters read them afterwards. Serializable lets it travel as an intent extra.
 */
package com.syderix.qrcode.scanner.pro;

import java.io.Serializable;

public class ResultData implements Serializable{

    /*
    * ResultData holds all the information of a scanned code.
    */

    private String mType;
    private String mData;
    private String mDateTime;
    private String mImageFile;

    /**
     * Stores arguments unchecked; any may be null.
     */
    public ResultData(String type, String data, String dateTime, String imageFile) {
        this.mType = type;
        this.mData = data;
        this.mDateTime = dateTime;
        this.mImageFile = imageFile;
    }

    public String getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }

    public String getDateTime() {return mDateTime;}

    public String getImageFile() {return mImageFile;}
}
