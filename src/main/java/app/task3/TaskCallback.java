/*
 * A single callback object stands in for many listener interfaces, and the int `kind` picks which
 * behaviour each callback method runs. The other fields are filled per use: `owner` is usually the
 * screen or repository the result goes back to, `first` and `second` hold that use's data, and
 * `index` is a list position, a text offset or a total. Many kinds walk a list one asynchronous
 * step at a time. On success they call the owner's next-step method with `index + 1`, so each step
 * needs a fresh instance carrying the next index. Error callbacks show a toast, pass the message
 * to the caller, or skip the failed item and go on.
 */
package app.task3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;

import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterClickListener;
import com.quasavik.mylibrary.activity.ContactInfoActivity;
import com.quasavik.mylibrary.activity.GoodsRemarkTableActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayTagBatchActivity;
import com.quasavik.mylibrary.activity.TodoDayTagEditActivity;
import com.quasavik.mylibrary.activity.TravelPlanEntryActivity;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.ClickIndexListener;
import com.quasavik.mylibrary.pop.IntStringChecker;
import com.quasavik.mylibrary.pop.PositionSelectCallback;
import com.quasavik.mylibrary.pop.SelectionCallback2;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adapter.Row;

import app.family.HabitCalendarFragment;
import app.sync.CloudRepository;
import app.localdata.LocalDataUtils;
import androidx.core.content.ContextCompat;
import app.countdown.OperationCallback;
import org.greenrobot.eventbus.EventBus;
import app.goods.GoodsCountCallback;
import app.goods.GoodsMainFragment;
import app.localdata.LocalDataUtils;
import text.IntentBuilder;
import model.FlagState;
import model.HomeCenterRoute;
import app.cloud.MovieResultCallback;
import app.supplement.SupplementCallback;
import app.cloud2.CloudSyncRepository;
import app.sync.ResultCallback;
import com.quasavik.mylibrary.activity.TravelPlanCallback;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;

public final class TaskCallback
		implements ClickIndexListener, SelectionCallback2, ActionHandler, ResultCallback, ResultCallback2, OperationCallback, MovieResultCallback, SupplementCallback, TagCallback, PositionSelectCallback, DataCallback, todo.data.DataCallback, IntStringChecker, QueryListener, app.cloud2.ResultCallback {
	/**
	 * Selects the branch in each dispatch method. Kinds 5, 6, 8, 9, 11 and 12 are handled by
	 * onClick, and 10, 13 to 24 and 27 by the success and error paths. Any other value, including
	 * 29, falls into each switch's default branch.
	 */
	public int kind;
	/**
	 * Its meaning depends on kind: the position of the current item in a chained walk, the row to
	 * refresh, the Editable offset in onClick, or the divisor for the water gradient weights in
	 * onDataLoaded.
	 */
	public int index;
	public Object first;
	public Object second;
	/**
	 * Also serves as the lock object in getIndex.
	 */
	public Object owner;

	public TaskCallback() {
		// Kind 29 matches no case, so every switch on this instance runs its default branch.
		this(29);
	}

	public TaskCallback(Object owner, Object first, Object second, int index, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.index = index;
	}

	public TaskCallback(Object owner, List first, int index, Object second, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.first = first;
		this.index = index;
		this.second = second;
	}

	/**
	 * For any kind except 29, index becomes 255 and the three references are cleared. For kind 29
	 * they keep Java defaults (0 and null).
	 */
	public TaskCallback(int kind) {
		this.kind = kind;
		if (kind != 29) {
			index = 255;
			first = null;
			second = null;
			owner = null;
		}
	}

	/**
	 * Builds one step of the category-insert chain in onSuccess kind 16. The context goes in
	 * first, the category list in second, and the outer callback in owner, which receives the
	 * final success or any error.
	 */
	public TaskCallback(Context context, List list, int n, ResultCallback2 callback) {
		kind = 16;
		this.first = context;
		this.second = list;
		this.index = n;
		this.owner = callback;
	}

	/** SupplementCallback's error method: the same handling as onError3. */
	@Override
	public final void onError(String string) {
		onError3(string);
	}

	@Override
	public final void onError3(String string) {
		// In the chained kinds 13 and 14, the completion Runnable in second runs after the toast,
		// which ends the walk. Kind 15 instead skips the failed note and uploads the next one.
		// Kind 16 forwards the error to the outer callback, so no further categories are added.
		switch (kind) {
			case 10 -> AppDataUtils.showToast(((TodoActivity) this.owner).getApplicationContext(), string);
			case 13 -> {
				AppDataUtils.showToast(((TodoDayTagBatchActivity) this.owner).getApplicationContext(), string);
				((Runnable) this.second).run();
			}
			case 14 -> {
				AppDataUtils.showToast(((TodoDayTagEditActivity) this.owner).getApplicationContext(), string);
				((Runnable) this.second).run();
			}
			case 15 -> ((TravelPlanEntryActivity) this.owner).uploadNext((app.cloud2.NoteCloudService) this.first, (List) this.second, this.index + 1);
			case 16 -> ((ResultCallback2) this.owner).onError3(string);
			case 17 -> ((CloudRepository) this.owner).notifyCountdownError((OperationCallback) this.second, string);
			case 18 -> ((CloudRepository) this.owner).notifyBatchError((app.cloud.ResultCallback) this.second, string);
			case 19 -> ((CloudRepository) this.owner).notifyMovieError((app.cloud.CategoryResultCallback) this.second, string);
			case 20 -> ((CloudSyncRepository) this.owner).notifySupplementError((SupplementCallback) this.second, string);
			case 21 -> ((CloudRepository) this.owner).notifyTodoDayError((ActionHandler) this.second, string);
			case 22 -> ((CloudRepository) this.owner).notifyTagError((TagCallback) this.second, string);
			case 24 -> AppDataUtils.showToast(((GoodsMainFragment) this.owner).requireContext(), string);
			case 27 -> {
				// getContext is null once the fragment is detached, and the toast is skipped then.
				if (((HealthHomeFragment) this.owner).getContext() != null) {
					AppDataUtils.showToast(((HealthHomeFragment) this.owner).getContext(), string);
				}
			}
			// Reached by every unlisted kind. If the supplement fragment is still added, the
			// optimistic check on the row is undone and the row is redrawn before the toast.
			default -> {
				if (((SupplementHomeFragment) this.owner).isAdded()) {
					((Row) this.first).checked = false;
					((SupplementHomeFragment) this.owner).intakeAdapter.notifyItemChanged(this.index);
					AppDataUtils.showToast(((SupplementHomeFragment) this.owner).requireContext(), string);
				}
			}
		}
	}

	@Override
	public final boolean check(int position, String string) {
		// parseInt sits outside the inner try, so a non-numeric string reaches the outer catch and
		// shows the format toast. Only an IllegalArgumentException from the conversion shows its
		// own message. Both paths return false.
		try {
			int grams = Integer.parseInt(string);
			int convertedGrams;
			try {
				// Turns the entered amount into grams for the food type, using position as the
				// selected unit or mode.
				convertedGrams = LocalDataUtils.convertNutrientToGrams((FoodTypeBean) this.first, position, grams);
			} catch (IllegalArgumentException e) {
				AppDataUtils.showToast(((DietFragment) ((app.contact.CallbackDispatcher) this.owner).target).requireContext(), "错误: " + e.getMessage());
				return false;
			}
			// Rewrites the food_eat row whose id matches the eaten item, storing the food type id
			// and converted grams. The helper is closed right after this one update.
			SQLiteOpenHelper dbHelper = new AppDatabaseHelper(((DietFragment) ((app.contact.CallbackDispatcher) this.owner).target).requireContext());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("food_id", ((FoodTypeBean) this.first).id);
			values.put("grams", convertedGrams);
			db.update("food_eat", values, "id = ?", new String[]{((FoodEatBean) this.second).getId()});
			// The bean's nutrients scale in proportion to the food type's reference grams and
			// truncate to int. For example, 150 g of a 100 g type with 20 protein gives 150 / 100
			// * 20 = 30. With carbonWater 7 and 155 g it gives 10.85, stored as 10.
			dbHelper.close();
			((FoodEatBean) this.second).setGrams(convertedGrams);
			((FoodEatBean) this.second).setCarbonWater((int) ((double) convertedGrams * 1.0 / ((FoodTypeBean) this.first).grams * ((FoodTypeBean) this.first).carbonWater));
			((FoodEatBean) this.second).setProtein((int) ((double) convertedGrams * 1.0 / ((FoodTypeBean) this.first).grams * ((FoodTypeBean) this.first).protein));
			((DietFragment) ((app.contact.CallbackDispatcher) this.owner).target).adapter.notifyItemChanged(this.index);
			((DietFragment) ((app.contact.CallbackDispatcher) this.owner).target).updateProgress(false);
			// Listeners on the default EventBus are told to refresh. true is returned only when
			// parsing, the update and the redraw all finish without an exception.
			EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
			EventBus.getDefault().post(new FlagState());
			return true;
		} catch (Exception e) {
			AppDataUtils.showToast(((DietFragment) ((app.contact.CallbackDispatcher) this.owner).target).requireContext(), "请输入正确格式");
		}
		return false;
	}

	/**
	 * Writes the chosen score, comment and persona name into the bean in first, then redraws its
	 * row in the adapter in second.
	 */
	@Override
	public final void onItemChosen(int state, String comment, String personaName) {
		((SelfCognitionBean) this.first).setContent(comment);
		((SelfCognitionBean) this.first).setScore(state);
		((SelfCognitionBean) this.first).setAttr(personaName);
		((com.chad.library.adapter.base.BaseQuickAdapter) this.second).notifyItemChanged(this.index);
		// Saving comes after the bean is changed, so the stored data includes the new values.
		ContactInfoActivity.saveSelfCognition((ContactInfoActivity) ((AdapterClickListener) this.owner).target);
		((ContactInfoActivity) ((AdapterClickListener) this.owner).target).updateAiVisibility();
	}

	@Override
	public final void onSelect(int which) {
		// The entry at `which` in the list in second is removed from the month's dates by
		// equality, not by index. The month is then reloaded, the row redrawn, the totals
		// recounted, and a refresh request posted.
		switch (kind) {
			case 23 -> {
				((HabitMonthBean) this.first).getDates().remove(((List) this.second).get(which));
				((HabitCalendarFragment) this.owner).loadHeatMap((HabitMonthBean) this.first);
				((HabitCalendarFragment) this.owner).heatMapAdapter.notifyItemChanged(this.index);
				((HabitCalendarFragment) this.owner).updateTotalCheckCount(((HabitCalendarFragment) this.owner).heatMapAdapter.getData());
				EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
			}
			// This branch also broadcasts the habit-dot refresh action to the widget provider, so
			// the home-screen widget reflects the removal.
			default -> {
				((HabitMonthBean) this.first).getDates().remove(((List) this.second).get(which));
				((app.habit.ui.HabitCalendarFragment) this.owner).loadMonth((HabitMonthBean) this.first);
				((app.habit.ui.HabitCalendarFragment) this.owner).adapter.notifyItemChanged(this.index);
				((app.habit.ui.HabitCalendarFragment) this.owner).updateSummary(((app.habit.ui.HabitCalendarFragment) this.owner).adapter.getData());
				EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
				((app.habit.ui.HabitCalendarFragment) this.owner).requireContext().sendBroadcast((new Intent(((app.habit.ui.HabitCalendarFragment) this.owner).requireContext(), HabitDotWidgetProvider.class)).setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
			}
		}
	}

	/**
	 * Reads index while holding the owner's monitor.
	 */
	public final int getIndex() {
		Object object = this.owner;
		synchronized (object) {
			return this.index;
		}
	}

	/**
	 * Returns true only when first holds a blend mode other than SRC_OVER. A null mode counts as
	 * not blended.
	 */
	public final boolean isBlendEnabled() {
		BlendModeCompat mode = (BlendModeCompat) this.first;
		return mode != null && mode != BlendModeCompat.SRC_OVER;
	}

	public final void dispatchVoid(Void result) {
		switch (kind) {
			case 10 -> ((TodoActivity) this.owner).syncNext((List) this.first, (List) this.second, this.index + 1);
			default -> CloudRepository.fetchMovieNames((CloudRepository) this.owner, (List) this.first, this.index + 1, (app.cloud.ResultCallback) this.second);
		}
	}

	public final void onDataLoaded(List list) {
		switch (kind) {
			// first is the tapped view, second the goods item, index its adapter position, and
			// list the count records already stored for that item.
			case 24 -> {
				if (((View) this.first).getId() == R.id.iv_increase) {
					GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.owner;
					GoodsBean goodsBean = (GoodsBean) this.second;
					int position = this.index;
					int mode = GoodsMainFragment.defaultMode;
					// With no records, a popup opens to create one. With exactly one, it is
					// incremented and saved, and the callback gets mode 0. With several, the user
					// picks which one to change.
					if (list.isEmpty()) {
						goodsMainFragment.showCountPopup(goodsBean, position);
					} else if (list.size() == 1) {
						((GoodsCountBean) list.get(0)).addCount();
						GoodsCountBean goodsCountBean = (GoodsCountBean) list.get(0);
						GoodsCountRepository.updateCount(goodsMainFragment.requireContext(), goodsCountBean, new GoodsCountCallback(goodsMainFragment, goodsBean, goodsCountBean, position, 0));
					} else {
						goodsMainFragment.onItemSelected(position, goodsBean);
					}
				} else if (((View) this.first).getId() == R.id.tv_count) {
					if (list.isEmpty()) {
						GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.owner;
						GoodsBean goodsBean = (GoodsBean) this.second;
						int position = this.index;
						int mode = GoodsMainFragment.defaultMode;
						goodsMainFragment.showCountPopup(goodsBean, position);
					} else {
						GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.owner;
						GoodsBean goodsBean = (GoodsBean) this.second;
						int position = this.index;
						int mode = GoodsMainFragment.defaultMode;
						goodsMainFragment.onItemSelected(position, goodsBean);
					}
				} else if (((View) this.first).getId() == R.id.iv_reduce) {
					GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.owner;
					GoodsBean goodsBean = (GoodsBean) this.second;
					int position = this.index;
					int mode = GoodsMainFragment.defaultMode;
					// Decreasing does nothing when there is no record. A single record is
					// decremented and saved with callback mode 1, and several open the selection.
					if (!list.isEmpty()) {
						if (list.size() == 1) {
							((GoodsCountBean) list.get(0)).subtractCount();
							GoodsCountBean goodsCountBean = (GoodsCountBean) list.get(0);
							GoodsCountRepository.updateCount(goodsMainFragment.requireContext(), goodsCountBean, new GoodsCountCallback(goodsMainFragment, goodsBean, goodsCountBean, position, 1));
						} else {
							goodsMainFragment.onItemSelected(position, goodsBean);
						}
					}
				} else if (((View) this.first).getId() == R.id.iv_pk) {
					FragmentActivity fragmentActivity = ((GoodsMainFragment) this.owner).requireActivity();
					GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.owner;
					String selectedClass = goodsMainFragment.selectedClass;
					com.chad.library.adapter.base.BaseQuickAdapter goodsAdapter = goodsMainFragment.goodsAdapter;
					int position = this.index;
					// The subclass comes from the adapter row at index, while the class is the
					// fragment's current filter. Both are passed as extras.
					String subclass = ((GoodsBean) (goodsAdapter).getData().get(position)).getSubclass();
					Intent intent = IntentBuilder.createIntent(fragmentActivity, GoodsRemarkTableActivity.class, "class", selectedClass);
					intent.putExtra("subclass", subclass);
					fragmentActivity.startActivity(intent);
				}
				return;
			}
			default -> {
				if (((HealthHomeFragment) this.owner).getContext() != null) {
					if (list.isEmpty()) {
						((RoundedCornerFrameLayout) this.first).setBackgroundColor(ContextCompat.getColor(((Context) this.second), R.color.color_translate));
					} else {
						// Water entries are summed by type: 0 green, 1 yellow, 2 red. Entries of
						// any other type are ignored.
						Iterator iterator = list.iterator();
						int greenTotal = 0;
						int yellowTotal = 0;
						int redTotal = 0;
						while (iterator.hasNext()) {
							WaterBean item = (WaterBean) iterator.next();
							switch (item.getType()) {
								case 0 -> greenTotal += item.getValue();
								case 1 -> yellowTotal += item.getValue();
								case 2 -> redTotal += item.getValue();
							}
						}
						// An empty list or a zero sum leaves the view transparent.
						if (greenTotal + yellowTotal + redTotal == 0) {
							((RoundedCornerFrameLayout) this.first).setBackgroundColor(ContextCompat.getColor(((Context) this.second), R.color.color_translate));
						} else {
							ArrayList<Integer> colorList = new ArrayList<>();
							ArrayList<Float> weightList = new ArrayList<>();
							// Each colour with a positive total is added once, weighted by its
							// share of index. For example, with index 2000, green 500 and red
							// 1000, colours are [green, red] and weights [0.25, 0.5]. Gray is
							// passed as the extra colour argument.
							if (greenTotal > 0) {
								colorList.add(ContextCompat.getColor(((Context) this.second), R.color.color_green));
								weightList.add((float) greenTotal / (float) this.index);
							}
							if (yellowTotal > 0) {
								colorList.add(ContextCompat.getColor(((Context) this.second), R.color.color_yellow));
								weightList.add((float) yellowTotal / (float) this.index);
							}
							if (redTotal > 0) {
								colorList.add(ContextCompat.getColor(((Context) this.second), R.color.color_red));
								weightList.add((float) redTotal / (float) this.index);
							}
							int[] colors = new int[colorList.size()];
							float[] weights = new float[weightList.size()];
							for (int i = 0; i < colorList.size(); ++i) {
								colors[i] = colorList.get(i);
								weights[i] = weightList.get(i).floatValue();
							}
							((RoundedCornerFrameLayout) this.first).setGradientBackground(colors, weights, ContextCompat.getColor(((Context) this.second), R.color.color_gray));
						}
					}
				}
				return;
			}
		}
	}

	public final void refreshTags() {
		switch (kind) {
			case 13 -> ((TodoDayTagBatchActivity) this.owner).processNext(this.index + 1, (Runnable) this.second, (List) this.first);
			case 14 -> TodoDayTagEditActivity.processNext((TodoDayTagEditActivity) this.owner, (List) this.first, this.index + 1, (Runnable) this.second);
			default -> ((CloudRepository) this.owner).syncTodoDays((List) this.first, this.index + 1, (ActionHandler) this.second);
		}
	}

	@Override
	public final void onClick(int position) {
		// Inserts the picked word plus a trailing space at the offset in index, or at the start
		// when index is negative. For example, "tag" with index 5 puts "tag " at offset 5. Only
		// the six listed kinds act.
		switch (kind) {
			case 5 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			case 6 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			case 8 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			case 9 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			case 11 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			case 12 -> {
				String value = new StringBuilder().append((String) ((List) this.first).get(position)).append(" ").toString();
				int n = this.index;
				if (n < 0) {
					((Editable) this.second).insert(0, value);
				} else {
					((Editable) this.second).insert(n, value);
				}
			}
			default -> {
			}
		}
	}

	@Override
	public final void onSuccess(Object v) {
		switch (kind) {
			case 10 -> {
				dispatchVoid((Void) v);
				return;
			}
			case 13, 14 -> {
				refreshTags();
				return;
			}
			// A null note is not added to the list, but the upload still moves on to the next
			// entry.
			case 15 -> {
				NoteBean note = (NoteBean) v;
				if (note != null) {
					((TravelPlanEntryActivity) this.owner).notes.add(note);
				}
				((TravelPlanEntryActivity) this.owner).uploadNext((app.cloud2.NoteCloudService) this.first, (List) this.second, this.index + 1);
				return;
			}
			case 16 -> {
				Context context = (Context) this.first;
				List categories = (List) this.second;
				int next = this.index + 1;
				ResultCallback2 callback = (ResultCallback2) this.owner;
				// The chain stops once next passes the last category. With three categories and
				// index 2, next is 3 and the outer callback gets success with null. Otherwise the
				// next category is added with a fresh step instance.
				if (next >= categories.size()) {
					callback.onSuccess(null);
				} else {
					LocalDataUtils.addGoodsCategory(context, (GoodsCategoryBean) categories.get(next), new TaskCallback(context, categories, next, callback));
				}
				return;
			}
			case 17 -> {
				((CloudRepository) this.owner).uploadCountdownDays((List) this.first, this.index + 1, (OperationCallback) this.second);
				return;
			}
			case 18 -> {
				dispatchVoid((Void) v);
				return;
			}
			case 19 -> {
				CloudRepository.fetchMovieDetails((CloudRepository) this.owner, (List) this.first, this.index + 1, (app.cloud.CategoryResultCallback) this.second);
				return;
			}
			case 20 -> {
				((CloudSyncRepository) this.owner).uploadSupplementRequirements((List) this.first, this.index + 1, (SupplementCallback) this.second);
				return;
			}
			case 21 -> {
				refreshTags();
				return;
			}
			case 22 -> {
				CloudRepository.forEachItem((CloudRepository) this.owner, (List) this.first, this.index + 1, (TagCallback) this.second);
				return;
			}
			// Kinds 24 and 27 receive a list result and treat it as loaded data.
			case 24 -> {
				onDataLoaded((List) v);
				return;
			}
			case 27 -> {
				onDataLoaded((List) v);
				return;
			}
			default -> {
				// After the intake log is saved, the row's order takes the saved log's id. The row
				// and the intake list are then refreshed and a route event posted, but only while
				// the fragment is added.
				if (((SupplementHomeFragment) this.owner).isAdded()) {
					((Row) this.first).order = ((SupplementIntakeLogBean) this.second).getId();
					((SupplementHomeFragment) this.owner).intakeAdapter.notifyItemChanged(this.index);
					((SupplementHomeFragment) this.owner).loadIntakeList();
					EventBus.getDefault().post(new HomeCenterRoute());
				}
				return;
			}
		}
	}

}
