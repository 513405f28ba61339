// Stand-in for the rest of the maker's passport SDK (not in the tree): result codes.
package com.evrovan.passportsdk;

public class PassportConstant {
    public static final int ERR_CODE_USER_SHARE_SUCC = 0;
    public static final int ERR_CODE_NO_NETWORK = -8;
    public static final int ERR_CODE_USER_SHARE_CANCEL = -9;
    public static final int ERR_CODE_WB_PARAM_ERR = -10;
}
