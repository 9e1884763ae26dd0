// Stand-in for the billing client's result: whether the request succeeded.
package jp.selmelor.res;

public class BillingResult {

    private final boolean ok;

    BillingResult(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
