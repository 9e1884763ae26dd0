// Stand-in for the billing client's purchase list: product infos and purchase details by name.
package jp.selmelor.res;

import java.util.HashMap;
import java.util.Map;

public class Purchases {

    public final Map<String, ProductInfo> infos = new HashMap<>();
    public final Map<String, PurchaseDetail> details = new HashMap<>();

    public PurchaseDetail getDetail(String name) {
        return details.get(name);
    }
}
