// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): one ticket of a signed-in user.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();
}
