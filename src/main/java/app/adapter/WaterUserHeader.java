package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of the family water list: one user and the day's total, item type 0.
 */
public final class WaterUserHeader implements MultiItemEntity {
    public final String userId;
    public final String userName;
    public final int amount;

    public WaterUserHeader(String userId, String userName, int amount) {
        this.userId = userId;
        this.userName = userName;
        this.amount = amount;
    }

    @Override
    public final int getItemType() {
        return 0;
    }
}
