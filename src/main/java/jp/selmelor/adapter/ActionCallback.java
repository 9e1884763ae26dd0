package jp.selmelor.adapter;

import jp.selmelor.entry.LocaleEntry;

/**
 * The localization list the dialogs add to and refresh.
 */
public interface ActionCallback {

    void add(LocaleEntry entry);

    void notifyDataSetChanged();
}
