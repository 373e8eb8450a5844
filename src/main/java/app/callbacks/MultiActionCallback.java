/*
 * Bundles several screen callbacks in one object: each interface method casts target and payload
 * to the screen and data type it serves and uses index as a row position or type number. Only
 * validate and execute read kind, and it picks which screen they act on; the other methods ignore
 * it and assume fixed types. The two constructors store the same four fields and differ only in
 * argument order. Callers must pair each entry point and kind with matching target and payload
 * types, or the casts throw ClassCastException.
 */
package app.callbacks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import com.google.common.collect.ImmutableList;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DataPictureActivity;
import com.quasavik.mylibrary.activity.DeviceActivity;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanColorSettingActivity;
import com.quasavik.mylibrary.activity.WorkStageEditActivity;
import com.quasavik.mylibrary.activity.WorkoutLogSortActivity;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.SelectableText;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.RefreshCallback;
import com.quasavik.mylibrary.pop.ItemsLoadedCallback;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.DoubleStringCallback;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import app.adapter.TravelEventAdapter2;
import app.work.WorkCallback;
import app.localdata.LocalDataUtils;
import app.dispatch.MultiTaskHandler;
import app.goods.GoodsMainFragment;
import app.goods.StockUpdateCallback;
import app.data2.AppDataUtils;
import model.RefreshMessage;
import com.lxj.xpopup.XPopup;
import alnovo.AlnoVoStep5Fragment;
import travel.plan.TravelTimelineFragment;
import function.ObjectConsumer;

/**
 * Shared callback object; {@code kind} selects which of the bundled behaviours a call performs.
 */
public final class MultiActionCallback implements ContentSwitchListener, Resettable, StringValidator, ItemsLoadedCallback, ObjectConsumer, DoubleStringCallback, RefreshCallback {

    /**
     * Chooses the branch in validate and execute; other methods never read it.
     */
    public final int kind;
    /**
     * Row position for list updates, or a type number in accept.
     */
    public final int index;
    /**
     * The screen that owns the action: an activity, fragment or context, depending on the method
     * called.
     */
    public final Object target;
    /**
     * Data for that screen, such as a bean, an adapter, a view or a TextView array.
     */
    public final Object payload;

    /**
     * Index comes before payload here, and the next constructor has the reverse order; both fill
     * the same fields.
     */
    public MultiActionCallback(Object target, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public MultiActionCallback(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    /**
     * Copies the first loaded ClothingItem into the selection and refreshes its row; an empty list
     * changes nothing.
     */
    @Override
    public final void onItemsLoaded(List list) {
        OutfitFormulaDetailActivity activity = (OutfitFormulaDetailActivity) this.target;
        GroupedSelection selection = (GroupedSelection) this.payload;
        int defaultValue = OutfitFormulaDetailActivity.DEFAULT_VALUE;
        activity.getClass();
        // The cast needs the list to be an ArrayList; any other List throws ClassCastException.
        ArrayList items = (ArrayList) list;
        if (!items.isEmpty()) {
            // Only element 0 is used; extra items are ignored.
            ClothingItem item = (ClothingItem) items.get(0);
            selection.title = item.name;
            selection.selectedIds = item.id;
            selection.coverPath = item.imagePath;
            // Refresh only the row at index, then hide the remark view
            // when the joined remarks are empty.
            activity.adapter.notifyItemChanged(this.index);
            ((TextView) activity.binding.j).setVisibility(TextUtils.isEmpty(activity.joinRemarks()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens a colour picker for colour type index, starting from the colour saved for that type;
     * the Unit argument is cast but not used.
     */
    @Override
    public final void accept(Object o) {
        Object[] os = new Object[1];
        Context context = (TravelPlanColorSettingActivity) this.target;
        View view = (View) this.payload;
        kotlin.Unit value = (kotlin.Unit) o;
        int defaultIndex = TravelPlanColorSettingActivity.DEFAULT_INDEX;
        Context appContext = context.getApplicationContext();
        int typeIndex = this.index;
        // Masking with 0xFFFFFF drops the alpha byte: a saved 0xFF3366CC becomes 0x3366CC.
        os[0] = AppPreferences.getTypeColor(appContext, typeIndex) & 16777215;
        // %06X pads to six upper-case hex digits, so 0x3366CC gives "#3366CC" and 0x0000FF gives
        // "#0000FF".
        String hex = String.format("#%06X", os);
        XPopup.Builder builder = new XPopup.Builder();
        // The MultiTaskHandler built from the same context, type index and view is handed to the
        // popup as its handler.
        BasePopupView view2 = new ColorPickerBottomPop(context, hex, new MultiTaskHandler(context, typeIndex, view, 23));
        // Gives the popup the fresh builder's popupInfo before show(), instead of building the
        // popup through the builder.
        view2.popupInfo = builder.popupInfo;
        view2.show();
    }

    /**
     * Returns whether the input was accepted; kind 8 targets a MarkdownTestActivity, and every
     * other kind targets an AlnoVoStep5Fragment.
     */
    @Override
    public final boolean validate(String value) {
        int kind = this.kind;
        boolean valid = true;
        int index = this.index;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            // Kind 8 rejects null or empty input without calling the activity; otherwise it
            // forwards index, the input and the payload string to applyImportedNote and returns
            // true.
            case 8:
                MarkdownTestActivity activity = (MarkdownTestActivity) target;
                String s = (String) payload;
                int w = MarkdownTestActivity.ZERO;
                activity.getClass();
                if (TextUtils.isEmpty(value)) {
                    valid = false;
                } else {
                    activity.applyImportedNote(index, value, s);
                }
                return valid;
            // Any text, even empty, is written into the SelectableText at index, pushed to the
            // adapter and saved, and the result is always true.
            default:
                AlnoVoStep5Fragment fragment = (AlnoVoStep5Fragment) target;
                SelectableText selectableText = (SelectableText) payload;
                int unsetCode = AlnoVoStep5Fragment.UNSET_CODE;
                fragment.getClass();
                selectableText.text = value;
                fragment.adapter.setData(index, selectableText);
                // Saving runs after the adapter update, so the saved list includes the new text.
                fragment.saveViewpoints();
                return true;
        }
    }

    /**
     * Runs a delete-style action picked by kind: 7, 11 and 12 each have a screen, and every other
     * kind goes to the AlnoVoStep5Fragment branch.
     */
    @Override
    public final void execute() {
        int kind = this.kind;
        int index = this.index;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            // Clears both the stored id and the shown text at index before saving; index must be
            // valid for deviceIds and for the TextView array.
            case 7:
                DeviceActivity activity = (DeviceActivity) target;
                TextView[] textViews = (TextView[]) payload;
                activity.deviceIds.set(index, "");
                textViews[index].setText("");
                activity.saveDeviceData();
                return;
            // Asks the project service to delete the stage by id; the CallbackDispatcher built
            // with the context and index receives the result.
            case 11:
                Context context = (WorkStageEditActivity) target;
                WorkStageBean stageBean = (WorkStageBean) payload;
                int stageMode = WorkStageEditActivity.DEFAULT_MODE;
                WorkCallback service = LocalDataUtils.createProjectService(context.getApplicationContext());
                String id = stageBean.getId();
                service.deleteWorkStage(new CallbackDispatcher(context, index, 21), id);
                return;
            // Deletes the log row with the bean's id from workout_action_logs, closes the helper,
            // then drops the row from the adapter and posts a RefreshMessage.
            case 12:
                WorkoutLogSortActivity activity2 = (WorkoutLogSortActivity) target;
                WorkoutActionLogBean logBean = (WorkoutActionLogBean) payload;
                int logMode = WorkoutLogSortActivity.DEFAULT_MODE;
                Context context2 = activity2.getApplicationContext();
                int logId = logBean.getId();
                SQLiteOpenHelper helper = new AppDatabaseHelper(context2);
                SQLiteDatabase database = helper.getWritableDatabase();
                // The id is bound as a "?" argument; if no row matches, delete removes nothing and
                // the adapter row is still removed.
                database.delete("workout_action_logs", "id = ?", new String[]{String.valueOf(logId)});
                // Closing the helper after the delete releases the database it opened.
                helper.close();
                activity2.logAdapter.removeAt(index);
                // The post goes to the default EventBus, so any registered subscriber for
                // RefreshMessage can reload.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessage());
                return;
            // Removes row index from the payload adapter, then saves, so the saved viewpoints
            // exclude the removed row.
            default:
                AlnoVoStep5Fragment fragment = (AlnoVoStep5Fragment) target;
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                int unsetCode = AlnoVoStep5Fragment.UNSET_CODE;
                fragment.getClass();
                adapter.removeAt(index);
                fragment.saveViewpoints();
                return;
        }
    }

    /**
     * The argument is the option picked in a menu, while this.index is the picture's list
     * position.
     */
    @Override
    public final void select(int index) {
        Context context = (DataPictureActivity) this.target;
        NamedToggle picture = (NamedToggle) this.payload;
        int position = this.index;
        int initialValue = DataPictureActivity.INITIAL_VALUE;
        // Option 0 saves the file named by picture.name in the background.
        if (index == 0) {
            AppDataUtils.saveFileInBackground(context.getApplicationContext(), new File(picture.name));
        } else {
            context.getClass();
            // Option 1 asks for confirmation first; the MultiTaskHandler set as OK callback gets
            // the picture and position. Other options do nothing.
            if (index == 1) {
                OkOrCancelPop pop = new OkOrCancelPop(context.getApplicationContext(), "是否删除该图片？");
                pop.setOkCallback(new MultiTaskHandler(context, picture, position, 12, 0));
                pop.showPopupWindow();
            }
        }
    }

    /**
     * Records an entry for the goods, then hands the insert result to a StockUpdateCallback built
     * from the fragment, goods, d and row position.
     */
    @Override
    public final void onRecord(double d, String dateTime, String province, String city) {
        GoodsMainFragment fragment = (GoodsMainFragment) this.target;
        GoodsBean goods = (GoodsBean) this.payload;
        int position = this.index;
        int mode = GoodsMainFragment.DEFAULT_MODE;
        fragment.getClass();
        String expirationDate;
        // An expiration date is worked out only when dateTime is non-empty and the goods
        // expiration time is positive; otherwise it stays empty.
        if (!dateTime.isEmpty() && goods.getExpirationTime() > 0) {
            // The same yyyyMMdd pattern parses the input and formats the result, so the expiration
            // date has the same eight-digit form; adding 30 days moves month and year on as
            // Calendar rolls them.
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = format.parse(dateTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 6 is Calendar.DAY_OF_YEAR: the expiration time is counted in days
                calendar.add(Calendar.DAY_OF_YEAR, goods.getExpirationTime());
                expirationDate = format.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                expirationDate = "";
            }
        } else {
            expirationDate = "";
        }
        GoodsCountBean bean;
        // The fifth constructor argument is the computed expiration date when one exists, and
        // province otherwise.
        bean = new GoodsCountBean(CommonHelper.randomUuidReplace("-", ""), goods.getId(), d, dateTime,
                expirationDate.isEmpty() ? province : expirationDate, city);

        GoodsCountRepository.insertGoodsCount(fragment.requireContext(), bean,
                new StockUpdateCallback(fragment, goods, d, position));
    }

    /**
     * Opens the event detail for row index of the payload adapter in the timeline fragment.
     */
    @Override
    public final void refresh() {
        TravelTimelineFragment timelineFragment = (TravelTimelineFragment) this.target;
        TravelEventAdapter2 eventAdapter = (TravelEventAdapter2) this.payload;
        Pattern pattern = TravelTimelineFragment.timePattern;
        timelineFragment.showEventDetail(eventAdapter, this.index);
    }

}
