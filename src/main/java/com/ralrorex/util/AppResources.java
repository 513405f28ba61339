/*
 * Re-exports one dimension resource id, used by DeviceUtil as the status bar fallback.
 */
package com.ralrorex.util;

public final class AppResources {

    /**
     * Dimension resource IDs.
     */
    public static final class Dimens {

        public static final int yms_dimens_50_0_px =
                com.ralrorex.R.dimen.yms_dimens_50_0_px;

    }

}
