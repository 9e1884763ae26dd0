/*
 * An empty final class with no members, fields or behavior.
 */
package jp.selmelor.smartclip.dialog;

public final class ThemeDialogHelper {}
