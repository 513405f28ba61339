// Stand-in for the rest of the maker's passport SDK (not in the tree): result callback of a share.
package com.evrovan.passportsdk;

import org.json.JSONObject;

public interface IResponseUIListener {
    void onSuccess(JSONObject result);

    void onFail(int errorCode, String errorMessage);
}
