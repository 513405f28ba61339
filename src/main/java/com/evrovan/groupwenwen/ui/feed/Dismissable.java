/*
 * Callback contract for objects that react to being dismissed.
 */
package com.evrovan.groupwenwen.ui.feed;

public interface Dismissable {

    void onDismiss();
}
