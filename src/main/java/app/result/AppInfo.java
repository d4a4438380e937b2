/*
 * Holds an app's display name, package name and icon; both names start empty rather than null, and
 * toString prints all three.
 */
package app.result;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String appName = "";
    public String packageName = "";
    public Drawable icon;

    @Override
    public String toString() {
        return "InstalledAppInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", icon=" + icon +
                '}';
    }
}
