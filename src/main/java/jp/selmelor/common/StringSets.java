package jp.selmelor.common;

import java.util.HashSet;
import java.util.Set;

/**
 * The known signing-key hashes. No key is known to this build.
 */
public final class StringSets {

    /**
     * Empty, so every membership test against it is false.
     */
    public static final Set<String> knownKeys = new HashSet<>();
}
