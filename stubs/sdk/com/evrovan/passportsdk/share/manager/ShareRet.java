// Stand-in for the rest of the maker's passport SDK (not in the tree): stages of a share, for the log.
package com.evrovan.passportsdk.share.manager;

public enum ShareRet {
    SHARE_START, SHARE_SUCEE, SHARE_CANCEL, SHARE_FAIL
}
