// Stand-in for the QQ connect SDK (com.tencent.tauth, not served): result callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
