/*
 * Dispatches clicks and callbacks from the goods detail popup. One class serves many roles: the
 * type given to the constructor picks the action in accept and in onItemSelected. accept handles
 * button clicks that arrive as Unit events. onItemChildClick edits stock-count rows in the popup's
 * count adapter. onItemSelected writes a picked option into the goods' instructions or cover, and
 * onRecord builds and saves a new count record. All state it reads and writes lives on the shared
 * GoodsDetailPop, and some branches create another handler of this class with type 19 or 21 so
 * that a later selection reaches the matching onItemSelected branch.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.GoodsAnalysisSingleActivity;
import com.quasavik.mylibrary.activity.GoodsCountCallback;
import com.quasavik.mylibrary.activity.GoodsLocationAddActivity;
import com.quasavik.mylibrary.activity.GoodsStatusEditActivity;
import com.quasavik.mylibrary.activity.ImageSingleActivity;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.message.GoodsEarlyWarningV2EventBean;
import com.quasavik.mylibrary.bean.message.GoodsFavoriteEventBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.callbacks.ItemActionHandler;
import app.net.AppUtils;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import kotlin.Unit;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.localdata.LocalDataUtils;
import io.reactivex.rxjava3.core.Observable;
import text.IntentBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class GoodsDetailPopHandler implements OnItemChildClickListener, ObjectConsumer, OptionSelectListener, DoubleStringCallback {
    /**
     * In accept, types 1 to 17 have their own actions and any other value opens the status editor.
     * In onItemSelected, 19 sets the instructions and any other value sets the cover.
     */
    public final int type;
    public final GoodsDetailPop pop;

    public GoodsDetailPopHandler(GoodsDetailPop goodsDetailPop, int i) {
        this.type = i;
        this.pop = goodsDetailPop;
    }

    @Override
    public final void accept(Object obj) {
        // The argument is cast to Unit in every branch but never read, so only the constructor's
        // type decides the action. An object of another class throws ClassCastException.
        int i = this.type;
        final GoodsDetailPop goodsDetailPop = this.pop;
        switch (i) {
            case 1:
                Unit event = (Unit) obj;
                int i1 = GoodsDetailPop.DEFAULT_VALUE;
                goodsDetailPop.dismiss(true);
                return;
            case 2:
                Unit event2 = (Unit) obj;
                int i2 = GoodsDetailPop.DEFAULT_VALUE;
                AppSearchActivity.launch(goodsDetailPop.getContext(), "buy", goodsDetailPop.goods.getName(), false);
                return;
            case 3:
                Unit event3 = (Unit) obj;
                int i3 = GoodsDetailPop.DEFAULT_VALUE;
                // The
                // initial layout stays INVISIBLE, so it keeps its space while the first option
                // layout shows.
                goodsDetailPop.initialLayout.setVisibility(View.INVISIBLE);
                goodsDetailPop.firstOptionLayout.setVisibility(View.VISIBLE);
                goodsDetailPop.secondOptionLayout.setVisibility(View.GONE);
                return;
            case 4:
                Unit event4 = (Unit) obj;
                // Mirror of case 3: the second option layout shows and the first is set GONE, so
                // only one option panel takes space.
                goodsDetailPop.initialLayout.setVisibility(View.INVISIBLE);
                goodsDetailPop.firstOptionLayout.setVisibility(View.GONE);
                goodsDetailPop.secondOptionLayout.setVisibility(View.VISIBLE);
                return;
            case 5:
                Unit event5 = (Unit) obj;
                int i5 = GoodsDetailPop.DEFAULT_VALUE;
                // Opens the goods list popup. Its result is handled by a GoodsDetailListener of
                // type 3 bound to this popup.
                new GoodsListPop(goodsDetailPop.getContext(), new GoodsDetailListener(goodsDetailPop, 3), true).showPopupWindow();
                return;
            case 6:
                Unit event6 = (Unit) obj;
                int i6 = GoodsDetailPop.DEFAULT_VALUE;
                // The popup is dismissed before GoodsAddActivity opens with the current goods.
                goodsDetailPop.dismiss(true);
                GoodsAddActivity.start(goodsDetailPop.getContext(), goodsDetailPop.goods, true);
                return;
            case 7:
                Unit event7 = (Unit) obj;
                int i7 = GoodsDetailPop.DEFAULT_VALUE;
                // With no stored locations the user is sent to GoodsLocationAddActivity instead of
                // an empty chooser. Otherwise the chooser is shown, and a GoodsDetailListener of
                // type 4 receives the choice.
                ArrayList locations = LocalDataUtils.queryGoodsLocations(goodsDetailPop.getContext());
                if (locations.isEmpty()) {
                    int i7b = GoodsLocationAddActivity.DEFAULT_VALUE;
                    IntentBuilder.start(goodsDetailPop.getContext(), GoodsLocationAddActivity.class);
                    return;
                } else {
                    new GoodsLocationChoosePop(goodsDetailPop.getContext(), locations, new GoodsDetailListener(goodsDetailPop, 4)).showPopupWindow();
                    return;
                }
            case 8:
                Unit event8 = (Unit) obj;
                // locationNormal true means the location row shows its normal state. The first
                // click sets it to false, colours the layout red and shows a delete prompt. A
                // second click restores the background and the "no location" text, hides the
                // detail view and deletes the binding.
                boolean locationNormal = goodsDetailPop.locationNormal;
                TextView textView = goodsDetailPop.locationText;
                RoundedCornerFrameLayout roundedCornerFrameLayout = goodsDetailPop.locationLayout;
                if (locationNormal) {
                    // First click only asks for confirmation
                    goodsDetailPop.locationNormal = false;
                    roundedCornerFrameLayout.setBackgroundColor(goodsDetailPop.getContext().getColor(R.color.color_red));
                    textView.setText("是否删除位置");
                    return;
                } else {
                    goodsDetailPop.locationNormal = true;
                    roundedCornerFrameLayout.setBackgroundColor(goodsDetailPop.getContext().getColor(R.color.color_bg_2));
                    textView.setText("未设置存放位置");
                    goodsDetailPop.locationDetailView.setVisibility(View.INVISIBLE);
                    Activity activity = goodsDetailPop.getContext();
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity);
                    // The delete removes every goods_location_binding row for this goods id, and
                    // the helper is closed once it returns.
                    dbHelper.getWritableDatabase()
                            .delete("goods_location_binding", "goods_id = ?", new String[]{goodsDetailPop.goods.getId()});
                    dbHelper.close();
                    return;
                }
            case 9:
                Unit event9 = (Unit) obj;
                GoodsBean goodsBean = goodsDetailPop.goods;
                // TextUtils.isEmpty treats null as empty. With no instructions, a type-19 handler
                // is passed to d_2.runWithCallback, and onItemSelected case 19 later stores the
                // selected text as instructions. Otherwise the stored instructions string is sent
                // to ImageSingleActivity as its "image" extra.
                if (TextUtils.isEmpty(goodsBean.getInstructions())) {
                    Activity activity2 = goodsDetailPop.getContext();
                    com.bumptech.glide.d_2.runWithCallback(activity2, activity2, new GoodsDetailPopHandler(goodsDetailPop, 19));
                    return;
                }
                Activity activity3 = goodsDetailPop.getContext();
                String instructions = goodsBean.getInstructions();
                int i4 = ImageSingleActivity.DEFAULT_INDEX;
                UiHelper.startActivityWithExtra(activity3, ImageSingleActivity.class, "image", instructions);
                return;
            case 10:
                Unit event10 = (Unit) obj;
                // goodsActions applies the postponement before the popup is dismissed; case 11
                // does the same for the reminder.
                goodsDetailPop.goodsActions.postponeExpiration();
                goodsDetailPop.dismiss(true);
                return;
            case 11:
                Unit event11 = (Unit) obj;
                goodsDetailPop.goodsActions.postponeReminder();
                goodsDetailPop.dismiss(true);
                return;
            case 12:
                Unit event12 = (Unit) obj;
                int i12 = GoodsDetailPop.DEFAULT_VALUE;
                Activity activity4 = goodsDetailPop.getContext();
                // Passes a type-21 handler, so a later selection reaches the default branch of
                // onItemSelected, which sets the cover.
                com.bumptech.glide.d_2.runWithCallback(activity4, activity4, new GoodsDetailPopHandler(goodsDetailPop, 21));
                return;
            case 13:
                Unit event13 = (Unit) obj;
                int i13 = GoodsDetailPop.DEFAULT_VALUE;
                String goodsId = goodsDetailPop.goods.getId();
                int i13b = GoodsAnalysisSingleActivity.DEFAULT_VALUE;
                // GoodsAnalysisSingleActivity receives the goods id under the "goods_id" key, and
                // then the popup closes.
                UiHelper.startActivityWithExtra(goodsDetailPop.getContext(), GoodsAnalysisSingleActivity.class, "goods_id", goodsId);
                goodsDetailPop.dismiss(true);
                return;
            case 14:
                Unit event14 = (Unit) obj;
                GoodsBean goodsBean4 = goodsDetailPop.goods;
                String name = goodsBean4.getName();
                // Only the part before the first asterisk, trimmed, is used as the bill search
                // key. For example, "Milk * 2" becomes "Milk". A name without an asterisk is
                // passed unchanged.
                if (goodsBean4.getName().contains("*")) {
                    name = name.substring(0, name.indexOf("*")).trim();
                }
                int i14 = BillSearchActivity.DEFAULT_TYPE;
                UiHelper.startActivityWithExtra(goodsDetailPop.getContext(), BillSearchActivity.class, "search_key", name);
                goodsDetailPop.dismiss(true);
                return;
            case 15:
                Unit event15 = (Unit) obj;
                int i15 = GoodsDetailPop.DEFAULT_VALUE;
                goodsDetailPop.getClass();
                Activity activity5 = goodsDetailPop.getContext();
                SQLiteOpenHelper dbHelper2 = new AppDatabaseHelper(activity5);
                SQLiteDatabase writableDatabase2 = dbHelper2.getWritableDatabase();
                // The favorite flag is copied into a local before anything changes. When it is
                // set, the icon switches to unfavorite and the goods_favorite row is deleted; when
                // it is clear, the favorite icon is shown and a row is inserted. The event is
                // posted after the helper closes, and the flag is inverted last.
                boolean favorite = goodsDetailPop.favorite;
                GoodsBean goodsBean5 = goodsDetailPop.goods;
                ImageView imageView = goodsDetailPop.favoriteImage;
                if (favorite) {
                    imageView.setImageResource(R.drawable.icon_unfavorite);
                    writableDatabase2.delete("goods_favorite", "goods_id = ?", new String[]{goodsBean5.getId()});
                } else {
                    imageView.setImageResource(R.drawable.icon_favorite);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("goods_id", goodsBean5.getId());
                    writableDatabase2.insert("goods_favorite", null, contentValues);
                }
                dbHelper2.close();
                EventBus.getDefault().post(new GoodsFavoriteEventBean());
                goodsDetailPop.favorite = !goodsDetailPop.favorite;
                return;
            case 16:
                Unit event16 = (Unit) obj;
                int i16 = GoodsDetailPop.DEFAULT_VALUE;
                goodsDetailPop.getClass();
                Activity activity6 = goodsDetailPop.getContext();
                SQLiteOpenHelper dbHelper3 = new AppDatabaseHelper(activity6);
                SQLiteDatabase writableDatabase3 = dbHelper3.getWritableDatabase();
                boolean earlyWarning = goodsDetailPop.earlyWarning;
                GoodsBean goodsBean6 = goodsDetailPop.goods;
                ImageView imageView2 = goodsDetailPop.earlyWarningImage;
                // The same toggle for early warnings. When it is on, the plain icon returns and
                // the goods_early_warning_v2 row is deleted; when it is off, the yellow icon is
                // shown and a row is inserted.
                if (earlyWarning) {
                    imageView2.setImageResource(R.drawable.icon_early_warning);
                    writableDatabase3.delete("goods_early_warning_v2", "goods_id = ?", new String[]{goodsBean6.getId()});
                } else {
                    imageView2.setImageResource(R.drawable.icon_early_warning_yellow);
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("goods_id", goodsBean6.getId());
                    writableDatabase3.insert("goods_early_warning_v2", null, contentValues2);
                }
                dbHelper3.close();
                EventBus.getDefault().post(new GoodsEarlyWarningV2EventBean());
                goodsDetailPop.earlyWarning = !goodsDetailPop.earlyWarning;
                return;
            case 17:
                Unit event17 = (Unit) obj;
                // Nothing happens while accessories are disabled. With no accessory set, the
                // chooser opens; otherwise a select menu opens, anchored to accessoryAnchor.
                if (goodsDetailPop.accessoryEnabled) {
                    if (goodsDetailPop.accessory == null) {
                        goodsDetailPop.showAccessoryChoose();
                    } else {
                        Activity activity7 = goodsDetailPop.getContext();
                        GoodsDetailListener accessoryListener = new GoodsDetailListener(goodsDetailPop, 2);
                        GoodsAccessorySelectPop goodsAccessorySelectPop = new GoodsAccessorySelectPop(activity7);
                        goodsAccessorySelectPop.setContentView(R.layout.pop_goods_accessory_select);
                        goodsAccessorySelectPop.mOnAccessoryClickListener = accessoryListener;
                        Observable accessoryClicks = HabitUtils.clicksOf(goodsAccessorySelectPop.findViewById(R.id.ll_accessory));
                        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                        // throttleFirst lets only the first click in each 300 ms window through.
                        // Listener types 0 and 1 serve the accessory row and the delete row.
                        accessoryClicks.throttleFirst(300L, timeUnit).subscribe(new GoodsAccessorySelectPopListener(goodsAccessorySelectPop, 0));
                        HabitUtils.clicksOf(goodsAccessorySelectPop.findViewById(R.id.ll_delete)).throttleFirst(300L, timeUnit).subscribe(new GoodsAccessorySelectPopListener(goodsAccessorySelectPop, 1));
                        // A negative offset of 10 dp. Gravity 81 is Android's Gravity.BOTTOM (80)
                        // combined with CENTER_HORIZONTAL (1).
                        int offsetY = -AppUtils.dpToPx(goodsDetailPop.getContext(), 10.0f);
                        goodsAccessorySelectPop.setOffsetY(offsetY);
                        goodsAccessorySelectPop.setPopupGravity(81);
                        goodsAccessorySelectPop.showPopupWindow(goodsDetailPop.accessoryAnchor);
                    }
                }
                return;
            default:
                Unit event18 = (Unit) obj;
                int i18 = GoodsDetailPop.DEFAULT_VALUE;
                Context context = goodsDetailPop.getContext();
                String id = goodsDetailPop.goods.getId();
                int i18b = GoodsStatusEditActivity.DEFAULT_VALUE;
                // GoodsStatusEditActivity receives the goods id under the "goodsId" key, and then
                // the popup closes.
                Intent intent = new Intent(context, GoodsStatusEditActivity.class);
                intent.putExtra("goodsId", id);
                context.startActivity(intent);
                goodsDetailPop.dismiss(true);
                return;
        }
    }

    /**
     * Position i selects the row's bean from the count adapter's data, so a position outside that
     * list throws. Each view id gets its own action, and clicks on other ids do nothing.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        GoodsDetailPop goodsDetailPop = this.pop;
        GoodsCountBean goodsCountBean = (GoodsCountBean) goodsDetailPop.countAdapter.getData().get(i);
        if (view.getId() == R.id.iv_reduce) {
            // The count is read before subtractCount, so GoodsDetailCallback receives the old
            // value. The bean is changed in place and notifyItemChanged redraws the row at once,
            // without waiting for updateGoodsCount to call back. The increase branch follows the
            // same order.
            double count = goodsCountBean.getCount();
            goodsCountBean.subtractCount();
            GoodsCountRepository.updateGoodsCount(goodsDetailPop.getContext(), goodsCountBean, new GoodsDetailCallback(goodsDetailPop, goodsCountBean, count));
            goodsDetailPop.countAdapter.notifyItemChanged(i);
            return;
        }
        if (view.getId() == R.id.tv_count) {
            // Tapping the count text opens the count editor for that row.
            goodsDetailPop.editCount(i);
            return;
        }
        if (view.getId() == R.id.iv_increase) {
            double count2 = goodsCountBean.getCount();
            goodsCountBean.addCount();
            GoodsCountRepository.updateGoodsCount(goodsDetailPop.getContext(), goodsCountBean, new GoodsDetailCallback(goodsDetailPop, goodsCountBean, count2));
            goodsDetailPop.countAdapter.notifyItemChanged(i);
            return;
        }
        if (view.getId() == R.id.iv_del) {
            // Deleting asks for confirmation first. ItemActionHandler of type 8 holds the popup,
            // bean, adapter and position for the removal.
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(goodsDetailPop.getContext(), "是否删除该数据?");
            okOrCancelPop.setOkCallback(new ItemActionHandler(goodsDetailPop, goodsCountBean, adapter, i, 8));
            okOrCancelPop.showPopupWindow();
        }
    }

    /**
     * The option's text is the default value, and the handler's type decides which goods field
     * receives it.
     */
    @Override
    public final void onItemSelected(OptionItem optionItem) {
        String str = optionItem.text;
        int i = this.type;
        GoodsDetailPop goodsDetailPop = this.pop;
        switch (i) {
            case 19:
                int i2 = GoodsDetailPop.DEFAULT_VALUE;
                goodsDetailPop.getClass();
                GoodsBean goodsBean = goodsDetailPop.goods;
                // The instructions are set on the in-memory bean before the update call, with a
                // type-5 GoodsDetailListener as its callback.
                goodsBean.setInstructions(str);
                org.slf4j.helpers.g_2.updateGoods(goodsDetailPop.getContext(), goodsBean, new GoodsDetailListener(goodsDetailPop, 5));
                return;
            default:
                int i3 = GoodsDetailPop.DEFAULT_VALUE;
                goodsDetailPop.getClass();
                // The option's description is loaded into the cover view with a centre crop and 15
                // dp rounded corners.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(goodsDetailPop.getContext(), 15.0f)));
                com.bumptech.glide.Glide.with(goodsDetailPop.getContext()).load(optionItem.description).apply(requestOptions).into((ImageView) goodsDetailPop.findViewById(R.id.iv_cover));
                // A checked option stores its text as the cover and an unchecked one stores its
                // subtitle. The bean is then updated with a type-1 GoodsDetailListener.
                if (!optionItem.checked) {
                    str = optionItem.subtitle;
                }
                GoodsBean goodsBean2 = goodsDetailPop.goods;
                goodsBean2.setCover(str);
                org.slf4j.helpers.g_2.updateGoods(goodsDetailPop.getContext(), goodsBean2, new GoodsDetailListener(goodsDetailPop, 1));
                return;
        }
    }

    /**
     * Saves a new count record. d is the quantity, str is a production date in yyyyMMdd form, str2
     * is a fallback expiry date, and str3 is passed through unchanged. For example, day 28 of a
     * 31-day month with an expirationTime of 5 days rolls over to day 2 of the next month.
     */
    @Override
    public final void onRecord(double d, String str, String str2, String str3) {
        int i = GoodsDetailPop.DEFAULT_VALUE;
        GoodsDetailPop goodsDetailPop = this.pop;
        goodsDetailPop.getClass();
        boolean empty = str.isEmpty();
        GoodsBean goodsBean = goodsDetailPop.goods;
        String expiryDate;
        // The expiry is computed only when a production date is given and expirationTime is
        // positive. If the date cannot be parsed, the exception is printed and the expiry stays
        // empty.
        if (!empty && goodsBean.getExpirationTime() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = simpleDateFormat.parse(str);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_YEAR, goodsBean.getExpirationTime());
                expiryDate = simpleDateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                expiryDate = "";
            }
        } else {
            expiryDate = "";
        }
        // An empty computed expiry falls back to str2, which may itself be empty.
        if (expiryDate.isEmpty()) {
            expiryDate = str2;
        }
        // The record gets a fresh id from CommonHelper.randomUuidReplace and the goods id.
        // GoodsCountCallback receives the quantity d along with the save.
        GoodsCountBean goodsCountBean = new GoodsCountBean(CommonHelper.randomUuidReplace("-", ""), goodsBean.getId(), d, str, expiryDate, str3);
        GoodsCountRepository.saveGoodsCount(goodsDetailPop.getContext(), goodsCountBean, new GoodsCountCallback(goodsDetailPop, d));
    }
}
