package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One supplement of a family member's intake plan, item type 1 under the member's row: its dose,
 * unit and time slots (bean.Row).
 */
public final class PlanItemEntity implements MultiItemEntity {
    public String userId;
    public int supplementId;
    public String name;
    public double dailyDose;
    public String unit;
    public List slots;

    @Override
    public final int getItemType() {
        return 1;
    }
}
