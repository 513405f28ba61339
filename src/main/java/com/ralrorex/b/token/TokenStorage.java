/*
 * One strategy per sign-in type: save, load and clear a token object kept in app storage.
 */
package com.ralrorex.b.token;

import android.content.Context;

public abstract class TokenStorage {

    /**
     * 根据登录类型保存accessToken
     */
    public abstract void save(Object accessToken, Context context);

    /**
     * 加载accessToken
     */
    public abstract Object load(Context context);

    public abstract void clear(Context context);
}
