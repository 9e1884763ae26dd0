package jp.selmelor.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Test device ids added to every ad request. No test device is known to this build.
 */
public final class TestDeviceIds {

    /**
     * Empty, so ad requests carry no test device id.
     */
    public static final List<String> values = new ArrayList<>();
}
