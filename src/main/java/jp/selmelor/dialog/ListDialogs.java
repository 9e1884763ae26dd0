package jp.selmelor.dialog;

import java.util.List;

public final class ListDialogs {

    /**
     * Receives the chosen list, or null when the dialog is dismissed without confirming.
     */
    public interface ListCallback {
        void onResult(List<?> list);
    }

}
