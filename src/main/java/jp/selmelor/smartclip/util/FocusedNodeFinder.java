/*
 * A depth-first search of an accessibility node tree returns the first focused node whose class is
 * not exactly a WebView or a plain View, or null if none is found.
 */
package jp.selmelor.smartclip.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

public final class FocusedNodeFinder {

    public static AccessibilityNodeInfo findFocusedNode(AccessibilityNodeInfo node) {
        if (null == node) {
            return null;
        }
        // The class name is compared exactly, so subclasses still match. A focused WebView or
        // plain View is skipped, but its children are still searched.
        if (node.isFocused() && !WebView.class.getName().equals(node.getClassName()) && !View.class.getName().equals(node.getClassName())) {
            return node;
        }
        // Children are searched in index order, and the first match found in pre-order is
        // returned.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo target = findFocusedNode(node.getChild(i));
            if (null != target) {
                return target;
            }
        }
        return null;
    }

}
