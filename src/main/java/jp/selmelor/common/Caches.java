package jp.selmelor.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Purchase state filled by BillingConnector: purchase time by SKU, SKU by purchase time, and the
 * purchase tokens.
 */
public final class Caches {

    /**
     * Purchase time by SKU. namesByLong holds the same pairs reversed, so the two are updated
     * together.
     */
    public static final Map<String, Long> longValues = new HashMap<>();
    /**
     * Two purchases with the same time share one entry here, and the later put wins.
     */
    public static final Map<Long, String> namesByLong = new HashMap<>();
    public static final Set<String> stringSet = new HashSet<>();
}
