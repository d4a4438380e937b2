/*
 * Exposes two margin dimension resource ids, not pixel sizes.
 */
package app.dimens;

import com.syderix.qrcode.scanner.reader.pro.R;

public abstract class Dimens {

    public static final int marginSmall = R.dimen.margin_small;
    public static final int marginLarge = R.dimen.margin_large;

}
