/*
 * Adds a typed accessor for the application instance and a label set built from the subclass's
 * items.
 */
package jp.selmelor.application;

import java.util.HashSet;
import java.util.Set;

public abstract class ExtendedApplication extends BaseApplication {

    public static ExtendedApplication getExtendedApplication() {
        return (ExtendedApplication) getBaseApplication();
    }

    public abstract String getDisplayName();

    protected abstract Object[] getItems();

    public final Set<String> getLabels() {
        // Each call builds a new set from each item's toString, so items with equal text collapse
        // into one label, and a null item throws NullPointerException.
        return new HashSet<String>() {{
            for (Object value : getItems()) {
                add(value.toString());
            }
        }};
    }
}
