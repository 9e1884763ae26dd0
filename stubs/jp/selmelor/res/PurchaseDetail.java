// Stand-in for the billing client's purchase detail: the SKU and purchase state (0 = purchased).
package jp.selmelor.res;

public class PurchaseDetail {

    public String sku;
    public int purchaseState;
}
