/*
 * Holds one public static intent action string, in a class extending AppHelpers.
 */
package jp.selmelor.billing.intent;

import jp.selmelor.common.AppHelpers;

public final class BillingIntents extends AppHelpers {
    public static String ENABLE_FEATURE_ACTION = "jp.selmelor.billing.intent.action.ENABLE_FEATURE";
}
