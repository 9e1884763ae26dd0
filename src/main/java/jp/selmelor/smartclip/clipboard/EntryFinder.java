package jp.selmelor.smartclip.clipboard;

import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;

public final class EntryFinder extends ServiceState {

    /**
     * Linear scan by id. When nothing matches, a new empty ClipRecord is returned, never null.
     */
    public static ClipRecord findClipById(ListRecord list, long id) {
        for(ClipRecord clip : list.getClips()) {
            if(clip.id == id) {
                return clip;
            }
        }
        return new ClipRecord();
    }
}
