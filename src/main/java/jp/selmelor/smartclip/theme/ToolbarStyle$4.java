package jp.selmelor.smartclip.theme;

import java.util.HashMap;

/**
 * Type token for a map of ordinals to colors.
 */
public final class ToolbarStyle$4 extends com.google.k.m.k_2<HashMap<Integer, Integer>> {}
