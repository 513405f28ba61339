/*
 * After the base handling for a fully visible card, asks the shared player manager to preload this
 * card's data for its position.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.exoplayer.PlayerManager;

public class VideoCommonCardLayoutData extends CommonCardLayoutData {

    @Override
    public void onCompletelyVisible(int position) {
        super.onCompletelyVisible(position);

        PlayerManager.getInstance().preloadOnCompletelyVisible(position, commonCardData);
    }
}
