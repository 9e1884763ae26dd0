package jp.selmelor.quaternary;

/**
 * Further library string ids; none are packaged.
 */
public final class ResourceIds {
    public static final class StringIds {
        private StringIds() {
        }
    }
}
