/*
 * Callback for receiving status message changes and refresh requests.
 */
package jp.selmelor.preference.callback;

public interface StatusListener {

    void onStatusChanged(String message);

    void onRefresh();
}
