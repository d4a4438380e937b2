/*
 * Holds two integer resource ids, each assigned once in a static initializer.
 */
package app.res;

public abstract class ResourceIds {

    public static final int layoutResId;

    public static final int titleResId;

    static {
        layoutResId = 2131361794;
        titleResId = 2131361843;
    }
}
