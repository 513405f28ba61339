/*
 * Hook that UpdateManager calls to show an upgrade prompt; UpdateManager implements it itself.
 */
package com.evrovan.groupwenwen.core.upgrade;

import android.content.Context;

import com.ralrorex.model.distinct.UpgradeInfo;

public interface UpgradeCallback {

    void showUpdateDialog(Context context, boolean showUpdate, UpgradeInfo upgradeInfo, boolean manual);

}
