// Stand-in for the rest of the maker's passport SDK (not in the tree): the passport sign-in service
// cannot be reached from here, so a sign-in answers the app's listener with a failure.
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

public class PassportLoginManager {
    /**
     * Result code of this stand-in: the sign-in service is not available.
     */
    private static final int ERR_CODE_NOT_AVAILABLE = -11;
    private static PassportLoginManager instance;

    public static synchronized PassportLoginManager getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new PassportLoginManager();
        }
        return instance;
    }

    public void login(Activity activity, IResponseUIListener listener) {
        listener.onFail(ERR_CODE_NOT_AVAILABLE, "通行证登录不可用");
    }
}
