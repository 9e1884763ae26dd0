/*
 * Holds a hotkey's five key codes, keyed by the same column names KeycodeRepository queries, as
 * they were when the map was constructed.
 */
package jp.selmelor.smartclip.database3;

import java.util.HashMap;

import jp.selmelor.smartclip.database2.HotkeyRecord;

public final class KeycodeValuesMap extends HashMap<String, Object> {

	final HotkeyRecord hotkey;

	public KeycodeValuesMap(HotkeyRecord hotkey) {
		super();
		this.hotkey = hotkey;

		put("keycode1", this.hotkey.keyCode1);
		put("keycode2", this.hotkey.keyCode2);
		put("keycode3", this.hotkey.keyCode3);
		put("keycode4", this.hotkey.keyCode4);
		put("keycode5", this.hotkey.keyCode5);
	}
}
