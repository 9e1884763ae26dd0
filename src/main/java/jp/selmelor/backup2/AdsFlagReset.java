/*
 * Turns the shared Flags.enabled switch off and notifies ServiceController, but only if it was on.
 */
package jp.selmelor.backup2;

import jp.selmelor.common.Flags;
import jp.selmelor.system.ServiceController;

public final class AdsFlagReset {

    public static void disableAndReload() {
        if (Flags.enabled) {
            Flags.enabled = false;
            ServiceController.sendInstallerActive();
        }
    }
}
