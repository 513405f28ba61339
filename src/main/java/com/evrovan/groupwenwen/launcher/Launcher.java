/*
 * One launch step, run through start with a context and a view.
 */
package com.evrovan.groupwenwen.launcher;

import android.content.Context;
import android.view.View;

/**
 * 启动操作
 */
public interface Launcher {

    void start(Context context, View backup);
}
