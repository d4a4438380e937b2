/*
 * Opens the result screen for a scan, passing its details as string extras through one shared
 * launcher that is created on first use.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syderix.qrcode.scanner.reader.pro.activity.ResultActivity;

public class ResultLauncher {


    private static ResultLauncher instance;

    public static ResultLauncher getInstance(){
        if(instance == null){
            instance = new ResultLauncher();
        }

        return instance;
    }

    /**
     * Every value travels as a string under a key ending in an underscore, and the result screen
     * must read the same keys back.
     */
    public void open(Activity activity , String str_currentID, String str_currentType , String str_resultStr, String str_imageFile, String str_isStoreImage, String str_currentColor) {
        Intent intent = new Intent(activity, ResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("currentID_", str_currentID);
        bundle.putString("currentType_", str_currentType);
        bundle.putString("resultStr_", str_resultStr);
        bundle.putString("imageFile_", str_imageFile);
        bundle.putString("isStoreImage_", str_isStoreImage);
        bundle.putString("currentColor_", str_currentColor);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
