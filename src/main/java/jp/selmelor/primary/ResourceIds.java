package jp.selmelor.primary;

/**
 * Ad library string ids; no ad library resources are packaged, so it holds none.
 */
public final class ResourceIds {
    public static final class StringIds {
        private StringIds() {
        }
    }
}
