package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A family member's row above their supplements of today, item type 0: how many of their slots
 * are taken, out of all.
 */
public final class UserGroupHeader implements MultiItemEntity {
    public final String memberId;
    public final String name;
    public int takenCount;
    public final int totalCount;

    public UserGroupHeader(String memberId, String name, int takenCount, int totalCount) {
        this.memberId = memberId;
        this.name = name;
        this.takenCount = takenCount;
        this.totalCount = totalCount;
    }

    @Override
    public final int getItemType() {
        return 0;
    }
}
