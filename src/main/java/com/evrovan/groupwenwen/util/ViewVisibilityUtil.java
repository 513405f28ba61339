/*
 * hideTarget sets a static target view to GONE when one is held; clearTarget drops that reference.
 */
package com.evrovan.groupwenwen.util;

import android.view.View;

public class ViewVisibilityUtil {
	private static View targetView = null;

	public static void clearTarget() {
		targetView = null;
	}

	public static void hideTarget() {
		try {
			if (targetView != null) {
				targetView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
