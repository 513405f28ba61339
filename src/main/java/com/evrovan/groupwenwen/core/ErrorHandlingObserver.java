/*
 * Turns each API error into a RuntimeException carrying its code and message and passes it to
 * onError, which ignores it unless overridden.
 */
package com.evrovan.groupwenwen.core;

import android.content.Context;

public abstract class ErrorHandlingObserver<T> extends BaseObserver<T> {
    public ErrorHandlingObserver(Context context) {
        super(context);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onApiError(int code, String errorMsg) {
        onError(new RuntimeException("code:" + code + ", err:" + errorMsg));
    }
}
