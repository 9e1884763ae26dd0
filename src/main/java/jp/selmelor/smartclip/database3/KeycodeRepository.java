/*
 * Finds hotkeys whose five keycode columns match a set of key codes, taken in the set's iteration
 * order. Slots beyond the set's size must hold -1.
 */
package jp.selmelor.smartclip.database3;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jp.selmelor.db.DbQuery;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.smartclip.database2.HotkeyRecord;

public final class KeycodeRepository extends SqlStrings {

	public static List<HotkeyRecord> findByKeycodes(final Set<Integer> keyCodes) {
		return DbQuery.queryWhereAnd(HotkeyRecord.class, new HashMap<String, Object>() {{
					int i = 0;
					// Codes fill keycode1 to keycode5 in iteration order, so the match depends on
					// that order; codes past the fifth are counted but not used. For example, {10,
					// 20} gives keycode1=10, keycode2=20 and keycode3 to keycode5=-1.
					for (Integer keyCode : keyCodes) {
						switch (i) {
							case 0: 	put("keycode1", keyCode); break;
							case 1: 	put("keycode2", keyCode); break;
							case 2: 	put("keycode3", keyCode); break;
							case 3: 	put("keycode4", keyCode); break;
							case 4: 	put("keycode5", keyCode); break;
						}
						i++;
					}

					// unused key slots are stored as -1
					for (; i < 5; i++) {
						switch (i) {
							case 1: 	put("keycode2", -1); break;
							case 2: 	put("keycode3", -1); break;
							case 3: 	put("keycode4", -1); break;
							case 4: 	put("keycode5", -1); break;
						}
					}
				}});
	}

}
