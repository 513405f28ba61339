/*
 * Lets a view receive the presenter or loader that drives it.
 */
package com.evrovan.groupwenwen.feed.view;

public interface Callback2<T> {

    void setPresenter(T result);
}
