package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One water record under a user's header in the family water list, item type 1.
 */
public final class WaterRecordItem implements MultiItemEntity {
    public final String id;
    public final String time;
    public final String name;
    public final int value;
    public final int type;
    public final String createTime;

    public WaterRecordItem(String id, String time, String name, int value, int type, String createTime) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.value = value;
        this.type = type;
        this.createTime = createTime;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
