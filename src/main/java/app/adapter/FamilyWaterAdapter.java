/*
 * Two-mode multi-type adapter whose mode is fixed at construction. In water mode (type 0) header
 * rows show a user's avatar, name and amount drunk, and record rows show a time, a colored name
 * and a value; in task mode (type 1) header rows show a group title and task rows show title,
 * state and priority icons, due date and a project link. The raw nameMap holds ContactBean values
 * keyed by user id in water mode and String group names keyed by group id in task mode, and
 * convert casts accordingly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import app.data2.AppDataUtils;
import app.store.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class FamilyWaterAdapter extends BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, BaseViewHolder> {
    public final Map nameMap;
    /**
     * Id of the user shown as self in water mode; stored as Object and cast to String for the
     * comparison.
     */
    public Object currentUser;

    /**
     * Water mode over the caller's contacts map; the reference is kept, so later changes to that
     * map show on the next bind.
     */
    public FamilyWaterAdapter(HashMap<String, ContactBean> data) {
        super(null);
        this.type = 0;
        this.currentUser = "";
        this.nameMap = data;

        addItemType(0, R.layout.item_family_water_user);
        addItemType(1, R.layout.item_family_water_record);
    }

    /**
     * Field initializers run before each constructor body, so the constructors' own assignments
     * decide the final mode.
     */
    public int type = 0;
    public FamilyWaterAdapter(int type){
        super(null);
        // Any value other than 1 falls back to water mode with an empty map, e.g. 0 and 5 both
        // give the water layouts.
        if (type != 1) {
            // 非任务列表时按饮水列表初始化
            this.type = 0;
            this.currentUser = "";
            this.nameMap = new HashMap<>();
            addItemType(0, R.layout.item_family_water_user);
            addItemType(1, R.layout.item_family_water_record);
            return;
        }
        this.type = type;
        this.nameMap = new HashMap<>();

        // Task mode registers its header and task layouts under the same item types 0 and 1.
        addItemType(0, R.layout.item_work_task_header);
        addItemType(1, R.layout.item_work_task);
    }

    @Override
    public final void convert(BaseViewHolder holder, com.chad.library.adapter.base.entity.MultiItemEntity bean) {
        switch (type) {
            case 0:
                if (bean.getItemType() == 0) {
                    WaterUserHeader userWater = (WaterUserHeader) bean;

                    // 数据转换
                    String wellId = userWater.userId;
                    String displayName = null;
                    String displayPhoto = null;

                    ContactBean cross = (ContactBean) this.nameMap.get(wellId);

                    // 判断是否是自己
                    if (!TextUtils.isEmpty((String) currentUser) && ((String) currentUser).equals(wellId)) {
                        displayName = "我";

                        // A contact entry with a photo supplies the photo and, if set, its name;
                        // otherwise the saved self profile is read, and its name replaces the
                        // label only when a self photo exists, e.g. a saved name with no saved
                        // photo keeps the label and the default avatar.
                        if (cross != null && !TextUtils.isEmpty(cross.getPhoto())) {
                            displayPhoto = cross.getPhoto();
                            String crossName = cross.getName();
                            if (!TextUtils.isEmpty(crossName)) {
                                displayName = crossName;
                            }
                        } else {
                            String myName = AppPreferences.getSelfContactName(getContext());
                            String myPhoto = AppPreferences.getSelfContactPhoto(getContext());
                            if (!TextUtils.isEmpty(myPhoto)) {
                                displayPhoto = myPhoto;
                                if (!TextUtils.isEmpty(myName)) {
                                    displayName = myName;
                                }
                            }
                        }
                    } else {
                        // Other users start with the header's own name, which a non-empty contact
                        // name overrides; the photo comes from the contact and may be empty.
                        displayName = userWater.userName;
                        if (cross != null) {
                            if (!TextUtils.isEmpty(cross.getName())) {
                                displayName = cross.getName();
                            }
                            displayPhoto = cross.getPhoto();
                        }
                    }

                    ImageView avatarView = holder.getView(R.id.iv_avatar);
                    if (!TextUtils.isEmpty(displayPhoto)) {
                        String loadPath = displayPhoto;
                        if (displayPhoto.startsWith("android://")) {
                            loadPath = AppDataUtils.getFileInFilesDir(getContext(), displayPhoto.substring(10)).getAbsolutePath();
                        }

                        Context context = getContext();
                        com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context).load(loadPath);
                        // The default avatar shows while loading and on failure, and circleCrop
                        // makes the result round.
                        requestBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestBuilder.placeholder(R.mipmap.bg_default_avatar)).error(R.mipmap.bg_default_avatar);
                        requestBuilder = (com.bumptech.glide.RequestBuilder) requestBuilder.circleCrop();

                        requestBuilder.into(avatarView);
                    } else {
                        Context context = getContext();
                        // Loading the default avatar explicitly replaces any image a recycled
                        // ImageView still shows from another user.
                        com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context).load(R.mipmap.bg_default_avatar);
                        requestBuilder = (com.bumptech.glide.RequestBuilder) requestBuilder.circleCrop();

                        requestBuilder.into(avatarView);
                    }

                    holder.setText(R.id.tv_user_name, displayName);
                    // Passes the fixed prefix, the amount and the ml unit to UiHelper, which sets
                    // tv_count.
                    UiHelper.appendAndSetHolderText(new StringBuilder("已喝 "), userWater.amount, "ml", holder, R.id.tv_count);

                } else if (bean.getItemType() == 1) {
                    // 数据转换
                    WaterRecordItem stage = (WaterRecordItem) bean;
                    TextView nameView = holder.getView(R.id.tv_name);
                    int gotTypeRes;
                    // Record type 2 is red, and 1 or any other value is blue; the color is set on
                    // each bind so recycled rows lose the old one.
                    switch (stage.type) {
                        case 1:
                            gotTypeRes = R.color.color_blue;
                            break;
                        case 2:
                            gotTypeRes = R.color.color_red;
                            break;
                        default:
                            gotTypeRes = R.color.color_blue;
                            break;
                    }
                    int tvColor = getContext().getResources().getColor(gotTypeRes);
                    nameView.setTextColor(tvColor);

                    holder.setText(R.id.tv_time, stage.time).setText(R.id.tv_name, stage.name);
                    UiHelper.appendAndSetHolderText(new StringBuilder(), stage.value, "ml", holder, R.id.tv_value);
                }
                break;
            case 1:
            default:
                TaskListItem item = (TaskListItem) bean;
                // This local is the task item's row kind and shadows the adapter's mode field of
                // the same name.
                int type = item.itemType;

                if (type == 0) {
                    holder.setText(R.id.tv_header_title, item.name);
                } else if(type==1){
                    WorkTaskBean task = item.task;

                    String title = task.getTitle() == null ? "" : task.getTitle();
                    // A non-empty parent id marks a subtask, which gets the arrow prefix before
                    // its title.
                    if (task.getParent_id() != null && !task.getParent_id().isEmpty()) {
                        title = StringUtils.concat("↳ ", title);
                    }
                    holder.setText(R.id.tv_title, title);


                    String state = task.getState();
                    ImageView ivState = holder.getView(R.id.iv_state_icon);
                    // State and priority icon resources are looked up from the task's own values
                    // on every bind.
                    int stateIconRes = com.bumptech.glide.d_2.getWeekStatusIcon(state);
                    ivState.setImageResource(stateIconRes);


                    ImageView ivPriority = holder.getView(R.id.iv_priority_icon);
                    int priorityIconRes = com.bumptech.glide.d_2.getPriorityIcon(task.getPriority());
                    ivPriority.setImageResource(priorityIconRes);

                    // 截止时间显示
                    TextView tvDueDate = holder.getView(R.id.tv_due_date);
                    if (task.getDue_date() != null && !task.getDue_date().isEmpty()) {
                        tvDueDate.setVisibility(View.VISIBLE);
                        tvDueDate.setText("截止: " + task.getDue_date());
                    } else {
                        tvDueDate.setVisibility(View.GONE);
                    }


                    TextView tvProject = holder.getView(R.id.tv_project);
                    String groupId = task.getGroup_id();
                    String groupName = (String) nameMap.get(groupId);


                    // A group id with no name in the map hides the project label and clears its
                    // listener, so a recycled row cannot dispatch a click for another task.
                    if (groupName == null) {
                        tvProject.setVisibility(View.GONE);
                        tvProject.setOnClickListener(null);
                    } else {
                        tvProject.setVisibility(View.VISIBLE);
                        tvProject.setText(groupName);
                        // The listener carries this row's task, so a tap acts on it.
                        tvProject.setOnClickListener(new DispatchingClickListener(this, task,24));
                    }
                }
                break;
        }
    }

}
