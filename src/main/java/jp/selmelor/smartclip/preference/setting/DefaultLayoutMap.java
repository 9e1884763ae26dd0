/*
 * Default overlay layouts per orientation, each sized by Layout's reset using the density and
 * tablet flag current at construction.
 */
package jp.selmelor.smartclip.preference.setting;

import android.content.res.Configuration;

import java.util.HashMap;

import jp.selmelor.smartclip.preference.pojo.Layout;

final class DefaultLayoutMap extends HashMap<Integer, Layout> {

   DefaultLayoutMap() {
     super();
     put(Configuration.ORIENTATION_PORTRAIT, new Layout(true));
     put(Configuration.ORIENTATION_LANDSCAPE, new Layout(false));
   }
}
