// Stand-in for the rest of the maker's passport SDK (not in the tree): a share channel.
package com.evrovan.passportsdk.share.manager;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

public interface IShareManager {
    void share(BaseShareObject object, IResponseUIListener listener);

    void releaseResource();
}
