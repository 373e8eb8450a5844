/*
 * Static shortcuts that each fold two or three UI steps into one call. They start activities with
 * at most one string extra, post EventBus events, read and write TextView and EditText text, and
 * set RecyclerView and Flexbox layout managers. Others build list entries, cancel a widget's
 * repeating alarm and compute a token's expiry time. The class holds no fields, and several
 * helpers just forward: computeExpiresAt and expiresAt to scaleAndOffset, and the four-argument
 * startActivity to startActivityWithExtra. The subscribe and listener helpers wrap an activity and
 * an int code in a handler object and attach it.
 */
package app.dispatch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.activity.BillAddActionDispatcher;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.BillSearchCallback;
import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.activity.FeatureSwitchListener;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MenstrualRecordActivity;
import com.quasavik.mylibrary.activity.MenstrualRecordClickHandler;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.StringPair;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.MultiTypeAdapter5;

import model.FlagState;

import app.data2.AppDataUtils;

import app.auth.TokenResponse;

public abstract class UiHelper {
    /**
     * Clears first, so the list ends up holding exactly one StringPair(str, str2), whatever it
     * held before.
     */
    public static void resetToSingleEntry(ArrayList arrayList, String str, String str2) {
        arrayList.clear();
        arrayList.add(new StringPair(str, str2));
    }

    /** Posts the list refresh event (StockUpdateCallback after a stock change). */
    public static void postRefreshEvent(org.greenrobot.eventbus.EventBus eventBus) {
        eventBus.post(new model.RefreshEvent());
    }

    /**
     * Each call posts a new FlagState; EventBus delivers it to the subscribers registered for that
     * type when it is posted.
     */
    public static void postFlagState(org.greenrobot.eventbus.EventBus eventBus) {
        eventBus.post(new FlagState());
    }

    /**
     * Only zero length counts as empty, so a TextView showing a single space returns false;
     * compare getTrimmedText.
     */
    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString());
    }

    /**
     * Returns the ids of all placed instances of provider cls, or an empty array when there are
     * none.
     */
    public static int[] getWidgetIds(Context context, Class cls, AppWidgetManager appWidgetManager) {
        return appWidgetManager.getAppWidgetIds(new ComponentName(context, cls));
    }

    /**
     * Cancels the repeating update alarm that a widget provider's onEnabled set, once its last
     * instance is gone. The PendingIntent matches onEnabled's: the provider, the update action and
     * the request code.
     */
    public static void cancelWidgetAlarm(Context context, Class cls, int requestCode) {
        // PendingIntent matching ignores extras and compares the request code and the Intent's
        // action and component, so this one equals the registered alarm's. The alarm is cancelled
        // with it first, then the PendingIntent itself is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, cls).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Expiry is expiresIn × j + j2: with expiresIn 3600, j 1000 and j2 the current time in
     * milliseconds, the result is one hour later in milliseconds.
     */
    public static long scaleAndOffset(TokenResponse tokenResponse, long j, long j2) {
        return (tokenResponse.getExpiresIn() * j) + j2;
    }

    /** The session expiry: scaleAndOffset (the names the session savers call). */
    public static long computeExpiresAt(TokenResponse tokenResponse, long j, long j2) {
        return scaleAndOffset(tokenResponse, j, j2);
    }

    /**
     * Gives the same result as computeExpiresAt; both change together through scaleAndOffset.
     */
    public static long expiresAt(TokenResponse tokenResponse, long j, long j2) {
        return scaleAndOffset(tokenResponse, j, j2);
    }

    /**
     * The context comes from the first group and the parent from the second. With z false the
     * inflated view is returned unattached, as RecyclerView item creation needs; with z true the
     * parent is returned instead.
     */
    public static View inflateItem(ViewGroup recyclerView, int i, ViewGroup recyclerView2, boolean z) {
        return LayoutInflater.from(recyclerView.getContext()).inflate(i, recyclerView2, z);
    }

    public static com.bumptech.glide.RequestBuilder buildGlideRequest(String fileName, int prefixLength, Context context, com.bumptech.glide.RequestManager loader, com.bumptech.glide.request.RequestOptions options) {
        // Drops the first prefixLength characters of fileName, and the remaining name is resolved
        // inside the app's files directory. This throws when prefixLength is greater than its length.
        return loader.load(AppDataUtils.getFileInFilesDir(context, fileName.substring(prefixLength)).getAbsolutePath()).apply(options);
    }

    /**
     * Strips leading and trailing whitespace, so "  42 " becomes "42".
     */
    public static String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Changes the caller's builder and returns its whole contents, earlier text included: "Day "
     * with 3 and '/' gives "Day 3/".
     */
    public static String appendAndGet(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns a new empty list on each call, unrelated to the text just set.
     */
    public static ArrayList setTextReturnEmptyList(TextView textView, String str) {
        textView.setText(str);
        return new ArrayList();
    }

    /**
     * Only the layout manager is set; the new adapter is returned, not attached, so the caller
     * must pass it to setAdapter.
     */
    public static MultiTypeAdapter5 setFlexLayoutAndCreate(RecyclerView recyclerView, FlexboxLayoutManager flexboxLayoutManager, int i) {
        recyclerView.setLayoutManager(flexboxLayoutManager);
        return new MultiTypeAdapter5(i);
    }

    /**
     * i is the orientation; the layout is never reversed.
     */
    public static void setLinearLayout(int i, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), i, false));
    }

    /**
     * String concatenation makes i show as a number rather than a string resource id: 5 and "%"
     * show "5%".
     */
    public static void setIntPrefixText(int i, String str, TextView textView) {
        textView.setText(i + str);
    }

    public static void startActivityWithExtra(Activity activity, Class cls, String str, String str2) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(str, str2);
        activity.startActivity(intent);
    }

    /**
     * Places the caret after the last character; with empty text it goes to position 0.
     */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Replaces any earlier value stored under str.
     */
    public static void putTextInMap(EditText editText, HashMap map, String str) {
        map.put(str, editText.getText().toString());
    }

    public static void startFragmentActivity(FragmentActivity activity, Class cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startFragmentActivityWithExtra(FragmentActivity activity, Class cls, String str, String str2) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(str, str2);
        activity.startActivity(intent);
    }

    /**
     * The ints are FlexboxLayoutManager constants for direction, wrap and justify-content, applied
     * in that order.
     */
    public static void applyFlexSettings(FlexboxLayoutManager flexboxLayoutManager, int i, int i2, int i3) {
        flexboxLayoutManager.setFlexDirection(i);
        flexboxLayoutManager.setFlexWrap(i2);
        flexboxLayoutManager.setJustifyContent(i3);
    }

    /**
     * Throws every time and never returns normally; the argument plays no part.
     */
    public static void failCast(Object collection) {
        throw new ClassCastException();
    }

    /**
     * Each emission reaches a BillAddActionDispatcher that holds the activity and code i; the
     * search and record helpers below follow the same pattern.
     */
    public static void subscribeBillAdd(BillAddActivity billAddActivity, int i, io.reactivex.rxjava3.core.Observable observable) {
        observable.subscribe(new BillAddActionDispatcher(billAddActivity, i));
    }

    public static void subscribeBillSearch(BillSearchActivity billSearchActivity, int i, io.reactivex.rxjava3.core.Observable observable) {
        observable.subscribe(new BillSearchCallback(billSearchActivity, i));
    }

    /**
     * Replaces whatever checked-change listener the switch had before.
     */
    public static void setSwitchListener(CloudLoginActivity cloudLoginActivity, int i, SwitchButton switchButton) {
        switchButton.setOnCheckedChangeListener(new FeatureSwitchListener(cloudLoginActivity, i));
    }

    public static void startMainActivity(MainActivity mainActivity, Class cls) {
        mainActivity.startActivity(new Intent(mainActivity, cls));
    }

    public static void subscribeMenstrualRecord(MenstrualRecordActivity menstrualRecordActivity, int i, io.reactivex.rxjava3.core.Observable observable) {
        observable.subscribe(new MenstrualRecordClickHandler(menstrualRecordActivity, i));
    }

    /**
     * The toast is shown through the application context rather than the activity.
     */
    public static void applyCloudSwitch(SwitchButton switchButton, boolean z, CloudLoginActivity cloudLoginActivity, String str) {
        switchButton.setChecked(z);
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(cloudLoginActivity.getApplicationContext(), str);
    }

    /**
     * Appends one LabelEntry; duplicates are allowed.
     */
    public static void addItemToList(String str, int i, ArrayList arrayList) {
        arrayList.add(new LabelEntry(str, i));
    }

    /**
     * Adds in argument order str, str2, str3, str4. Color.parseColor throws
     * IllegalArgumentException on an unknown string, and colors parsed before that stay in the
     * list.
     */
    public static void addParsedColors(String str, ArrayList arrayList, String str2, String str3, String str4) {
        arrayList.add(Integer.valueOf(Color.parseColor(str)));
        arrayList.add(Integer.valueOf(Color.parseColor(str2)));
        arrayList.add(Integer.valueOf(Color.parseColor(str3)));
        arrayList.add(Integer.valueOf(Color.parseColor(str4)));
    }

    /**
     * Shows the builder's entire contents, so a builder reused without clearing keeps its earlier
     * text.
     */
    public static void appendAndSetText(StringBuilder sb, int i, String str, TextView textView) {
        sb.append(i);
        sb.append(str);
        textView.setText(sb.toString());
    }

    /**
     * i2 is the id of the view inside the holder that receives the text.
     */
    public static void appendAndSetHolderText(StringBuilder sb, int i, String str, BaseViewHolder baseViewHolder, int i2) {
        sb.append(i);
        sb.append(str);
        baseViewHolder.setText(i2, sb.toString());
    }

    /** Opens the screen cls from context (the home page's and the contact page's shortcuts). */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** Opens the screen cls with one string extra (startActivityWithExtra). */
    public static void startActivity(Activity activity, Class<?> cls, String key, String value) {
        startActivityWithExtra(activity, cls, key, value);
    }

    /** A formula row's 选择/重选 (its tags and chosen ids): the clothing picker, the chosen ids checked. */
    public static void clothingMultiClickHandling(java.util.List tags, String selectedIds, Activity activity) {
        // selectedIds travel under the extra key extra_item_ids.
        startActivity(activity, com.quasavik.mylibrary.activity.ClothingItemSelectActivity.class, "extra_item_ids", selectedIds);
    }

    /**
     * The common-phrases quick action's cover tap: the icon picker while no icon is set, else the
     * offer to restore the default (QuickActionCommonPhrasesListener's cover branch).
     */
    public static void openCategoryPage(Activity activity, String category, boolean restore) {
        // The cast needs activity to be a QuickActionCommonPhrasesActivity, or it throws
        // ClassCastException; the listener, built with code 5, then receives category through
        // accept.
        new com.quasavik.mylibrary.activity.QuickActionCommonPhrasesListener(
                (com.quasavik.mylibrary.activity.QuickActionCommonPhrasesActivity) activity, 5).accept(category);
    }
}
