/*
 * Counts request entries as items advance: each time an item index higher than any seen before
 * arrives, the entries that the inherited entry map holds for that item's key are added to a
 * running total. Callers read the total back through getGrantedCount.
 */
package privirio.privirio.bykvm_if122.privirio.tracker;

import android.content.Context;

import sdk.core.base.impl.entry.RequestEntry;

import java.util.List;
import java.util.Map;

public class GrantProgressTracker extends ProgressBase {

    private int grantedCount = 0;
    // 检查是否单调进度 lastIndex
    private int lastIndex = -1;

    protected GrantProgressTracker(final Context context, String bannedPermId) {
        super(context, bannedPermId);
    }

    // 如果不是单调进度则 count 不增加
    private void advanceTo(int newIndex) {
        // Only a strictly higher index counts, so a repeated or earlier index adds nothing. Going
        // from index 0 to index 2 records 2 and never counts the entries of index 1.
        if (newIndex > lastIndex) {
            lastIndex = newIndex;
            List<Integer> itemKeys = this.itemKeys;
            if (itemKeys != null && newIndex < itemKeys.size()) {
                Integer permWithGrp = itemKeys.get(newIndex);
                if (permWithGrp != null) {
                    Map<Integer, List<RequestEntry>> entryMap = this.entryMap;
                    if (entryMap != null && entryMap.containsKey(permWithGrp)) {
                        List<RequestEntry> entries = entryMap.get(permWithGrp);
                        if (entries != null) {
                            this.grantedCount += entries.size();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onItemChanged(int index, boolean handledByBlock) {
        // Counting failures are swallowed so that the superclass handler still runs.
        try {
            advanceTo(index);
        } catch (Throwable ignored) {
        }
        super.onItemChanged(index, handledByBlock);
    }

    public int getGrantedCount() {
        return grantedCount;
    }

    @Override

    public int getState() {
        return 2;
    }
}
