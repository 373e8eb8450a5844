/*
 * Binds many unrelated row kinds in one adapter class: the constructor fixes viewType, which picks
 * the inflated layout and the branch of convert that binds each item. The untyped fields primary
 * and secondary mean something different in each mode, such as date formatters, a shared view
 * pool, a selection set, callbacks, an icon list or per-position boolean flags. Each branch casts
 * both the item and these fields to the types its mode expects. Types 1, 3, 4, 5 and 6 build a
 * nested RecyclerView per row, with listeners tied back to this adapter. Types 8, 10 and any other
 * unlisted value go through bindOption.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.activity.ListFilterPredicate2;
import com.quasavik.mylibrary.activity.MappingFunction;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.IndexedList2;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.OrderedList;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.WeekDay;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.GoodsLocationChooseListener;
import com.quasavik.mylibrary.pop.GoodsLocationChoosePop;
import com.quasavik.mylibrary.utils.MentionHighlighter;
import app.store.StringUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 按 viewType 绑定不同布局的多用途列表适配器
 */
public final class MultiItemAdapter3 extends BaseQuickAdapter {

	/**
	 * Fixed at construction. The int constructor maps 2, 6, 7 and 8 to their own layouts and every
	 * other value, 0 included, to the note message layout. The other constructors set 9, 4, 5, 1,
	 * 3 and 10.
	 */
	public final int viewType;
	/**
	 * Meaning depends on viewType. For type 0 it is an avatar URL string, for type 7 the list of
	 * nutrient names that already exist, for type 8 a boolean array of selected positions, and for
	 * type 9 cached Glide options.
	 */
	public Object primary;
	/**
	 * For type 0, a non-null value turns on avatar clicks. For type 8 it is a boolean array of
	 * disabled positions. For types 4 and 5 it is the listener, and for type 10 the per-position
	 * icon ids.
	 */
	public Object secondary;

	/**
	 * For example, viewType 7 inflates the nutrient selector layout and leaves primary null, so
	 * case 7 treats no nutrient as already existing. viewType 0 or 8 sets neither field here, so
	 * both stay null until assigned from outside.
	 */
	public MultiItemAdapter3(int viewType) {
		super(viewType ==  2 ? R.layout.item_calendar_week_list_event
							: viewType ==  6 ? R.layout.item_movie_year
							: viewType ==  7 ? R.layout.item_supplement_nutrient_select :
							viewType ==  8 ? R.layout.item_travel_plan_day_calendar_todo
									:R.layout.item_blogger_detail_message_note
				,null);
		this.viewType = viewType;
		if (viewType == 2){
			// Both formatters are built once and reused on every bind. Case 2 uses this short one
			// for dates in the current year and the full one otherwise.
			this.primary = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault()) ;
			this.secondary = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		} else if (viewType ==  6) {// 电影
			// One pool is handed to every month's nested grid in case 6, so day cells can be
			// recycled between months.
			this.primary = new RecyclerView.RecycledViewPool();// 共享 RecycledViewPool
		} else if (viewType ==  7){// 营养素选择器
			this.secondary = new HashSet<String>();// 已选中的营养素名称
		}
	}

	public
	MultiItemAdapter3(CardNoteHomeFragment fragment) {
		// Card note mode keeps the fragment in secondary. primary stays null until the first bind
		// builds the shared Glide options.
		super(R.layout.item_card_note_home_movie,null);
		this.viewType =  9;
		this.secondary = fragment;
	}

	public
	MultiItemAdapter3(GoodsLocationChoosePop popup, GoodsLocationChooseListener listener) {
		// The popup and the choice listener are only stored here; case 4 does not read either of
		// them.
		super(R.layout.item_goods_location_choose,null);
		this.viewType = 4;
		this.primary = popup;
		this.secondary = listener;
	}

	public
	MultiItemAdapter3(String date,MultiCallback listener) {
		// The date string is handed down to each month's nested MultiTypeAdapter4 in case 5.
		super(R.layout.item_icon_calendar_month,null);
		this.viewType = 5;
		this.primary = date;
		this.secondary = listener;
	}
	// role_task
	public MultiItemAdapter3(WeekSelectCallback callback) {
		// One selection set is shared by every nested week adapter that case 1 creates, so
		// selected week positions are kept across rows and rebinds.
		super(R.layout.item_calendar_role_and_task,null);
		viewType = 1;
		this.secondary = new HashSet<Integer>();
		this.primary = callback;
	}

	public MultiItemAdapter3(TextCallback dateList, RoundedCardRenderer weekName) {
		super(R.layout.item_drink_year,null);
		// In case 3, secondary is cast to RoundedCardRenderer and passed to each month's day
		// adapter; primary is not read there.
		this.viewType = 3;
		this.primary = dateList;
		this.secondary = weekName;
	}

	public
	MultiItemAdapter3(String choiceList,List<String> supplements,List<Integer> existingNames) {
		// supplements becomes the initial data. existingNames holds icon resource ids matched to
		// rows by position, and choiceList is the text shown as selected.
		super(R.layout.item_text_choose,supplements);
		this.viewType =   10;
		this.secondary = existingNames;// 每项对应的图标资源
		this.primary = choiceList;// 当前选中的文本
	}



	/**
	 * Casts t to the item type of the current viewType, so a list filled with the wrong bean type
	 * fails with a ClassCastException.
	 */
	@Override
	public final void convert(BaseViewHolder h, Object t) {

		switch (viewType)
		{

			case 0: {// Chat 布局
				CardNoteItem item = (CardNoteItem) t;

				// The item's position in the data is used to look up the row before it, to decide
				// whether to show a date header.
				int pos = getItemPosition(item);

				// 1. 日期头（第一条显示；否则判断与上一条是否同日）
				String currentDate = item.sortKey;
				// Only the first ten characters of sortKey are compared. Two keys that share them
				// count as the same day. A key shorter than ten characters is compared whole.
				if (TextUtils.isEmpty(currentDate)) {
					currentDate = "";
				} else if (currentDate.length() >= 10) {
					currentDate = currentDate.substring(0, 10);// 取 "yyyy-MM-dd" 部分
				}
				// 判断是否需要显示日期切割线 (TextView tv_date_header)
				String prevDate = pos > 0 ?
						// 获取上一条 Item 的日期
						((CardNoteItem) getData().get(pos - 1)).sortKey : null;
				if (prevDate != null) {
					prevDate = prevDate.length() >= 10 ? prevDate.substring(0, 10) : prevDate;
				}
				// The first row shows a header whenever its date is non-empty. An empty date hides
				// the header at any position.
				if (pos == 0 || !TextUtils.isEmpty(currentDate) && !currentDate.equals(prevDate)) {
					// 跟上一条日期不同，或者第一条，显示头部
					if (!TextUtils.isEmpty(currentDate)) {
						h.setVisible(R.id.tv_date_header,true);
						h.setText(R.id.tv_date_header, currentDate);
					} else {
						h.setGone(R.id.tv_date_header, true);
					}
				} else {
					// 日期相同，隐藏掉原本的日期切割线
					h.setGone(R.id.tv_date_header,true);
				}
				// 2. 头像加载与点击事件处理
				ImageView iv = h.getView(R.id.iv_left_avatar);
				// The avatar loads only when primary holds a non-empty string.
				if (!TextUtils.isEmpty((String) primary)) {
					RequestBuilder<Drawable> menuRequest = Glide.with(iv.getContext())
							.load((String) primary)
							.placeholder(R.mipmap.bg_default_avatar)//占位
							.error(R.mipmap.bg_default_avatar)// 错误
							.circleCrop();
					menuRequest.into(iv);
				}
				// Avatar clicks go to ActionDispatcher2 with code 22.
				if (secondary != null) {
					// 300 毫秒内只响应一次点击
					app.disposal.HabitUtils.clicks(iv).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 22));}
				// 3. 消息主体文本
				String mdText;
				// 卡片笔记
				if (item.kind == 0) {
						mdText = item.cardNote.getContent();
						h.setText(R.id.tv_content, mdText);
				} else {
					// 其余笔记
					NoteBean note = item.otherNote;
					// For other notes, front matter is removed and any title is put on its own
					// line above the body.
					mdText = stripFrontMatter(note.content);
					String title = note.title;
					if (!TextUtils.isEmpty(title)) {
						title = StringUtils.join(title, "\n", mdText);
					} else {
						title = mdText;
					}
					h.setText(R.id.tv_content, title);
				}
				// 4. 长按菜单事件
				View contentView = h.getView(R.id.rcf_message);
				// A long press hands this item to ItemLongClickListener with code 0.
				contentView.setOnLongClickListener(
						new ItemLongClickListener(this, item, 0));
				break;
			}
			// 角色和其关联的周
			case 1: {
				CalendarRoleAndTaskBean roleAndTaskBean = (CalendarRoleAndTaskBean) t;
				// 角色名
				TextView tv_role = h.getView(R.id.tv_role);
				if (roleAndTaskBean.isAutonomousBehavior()) {
					// The underline flag is set or cleared on every bind, so a recycled view cannot
					// keep an underline from an earlier row.
					tv_role.setPaintFlags(tv_role.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);// 强制清掉它的下划线标志
				} else {
					tv_role.setPaintFlags(tv_role.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// 加上下划线
				}
				// Autonomous roles show plain text and no week list. Other roles are underlined
				// and list their weeks.
				tv_role.setText(roleAndTaskBean.getName());
				// 角色颜色作为文字颜色
				String backgroundColor = roleAndTaskBean.getColor();
				int color;
				// The stored color has no leading '#', so it is added before parsing; for example
				// "FF0000" gives red. An empty value or one that fails to parse falls back to
				// white.
				if (!TextUtils.isEmpty(backgroundColor)) {
					try {
						color = Color.parseColor("#" + backgroundColor);
					} catch (Exception col) {
						color = getContext().getColor(R.color.white);
					}
				} else {
					color = getContext().getColor(R.color.white);
				}
				h.setTextColor(R.id.tv_role, color);
				RecyclerView recycleViewRoles = h.getView(R.id.recycler_view);
				// 当角色是自主行为时，不显示周列表
				if (roleAndTaskBean.isAutonomousBehavior()) {
					recycleViewRoles.setVisibility(View.GONE);
				} else {
					recycleViewRoles.setVisibility(View.VISIBLE);
					// A new layout manager and child adapter are built on every bind, so each
					// row's week list starts fresh.
					FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
					UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
					recycleViewRoles.setLayoutManager(flexboxLayoutManager);
					StockScenarioAdapter adapter = new StockScenarioAdapter(1);
					// The child adapter shares the set held in secondary. A null secondary gives
					// an immutable empty set instead.
					adapter.selectedPositions = secondary == null ? Collections.emptySet() : (Set<Integer>) secondary;
					// The same listener class handles both click and long click, each instance
					// bound to this child adapter.
					adapter.setOnItemClickListener(new WeekItemListener(this,adapter));
					adapter.setOnItemLongClickListener(new WeekItemListener(this,adapter));
					recycleViewRoles.setAdapter(adapter);
					// 角色里的周
					adapter.setList(roleAndTaskBean.getCalendarWeekBeans());
				}
				break;
			}

			case 2: {// item_calendar_week_list_event 布局
				WeekDay weekDay = (WeekDay) t;
				Context context = getContext();
				h.setText(R.id.tv_role,weekDay.week.getRole().toUpperCase(Locale.ROOT));
				// 时间显示
				String finalDate = "";
				if (weekDay.date != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(weekDay.date);
					// Only the year is compared with the current year. A date in the current year
					// shows "MM-dd HH:mm", and any other shows the full year.
					if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
						SimpleDateFormat dateFormat = (SimpleDateFormat) primary;// "MM-dd HH:mm"

						finalDate = dateFormat.format(weekDay.date);
					}else {
						SimpleDateFormat dateFormat = (SimpleDateFormat) secondary;// "yyyy-MM-dd HH:mm"
						finalDate = dateFormat.format(weekDay.date);
					}
				}
				h.setText(R.id.tv_time,finalDate);
				// 事件显示
				if (context instanceof Activity)
				{
					TextView viewById = h.getView(R.id.tv_title);
					MentionHighlighter.highlightMentions((Activity) context, viewById, weekDay.week.getName());
				}else {
					h.setText(R.id.tv_title,weekDay.week.getName());
				}
				// tv_role 的圆角背景，颜色取自 label
				GradientDrawable stringShape = StringUtils.createShape(GradientDrawable.RECTANGLE);
				// The 12dp corner radius is converted to pixels for the drawable.
				stringShape.setCornerRadius(AppUtils.dpToPx(context,12.0F));// px
				// 设置背景
				int color;
				// The label is parsed the same way as role colors, but falls back to
				// color_title_2.
				if (!TextUtils.isEmpty(weekDay.label)) {
					try {
						color = Color.parseColor("#" + weekDay.label);
					} catch (Exception ignored) {
						color = context.getColor(R.color.color_title_2);

					}
				}else {
					color = context.getColor(R.color.color_title_2);
				}
				stringShape.setColor(color);// 设置背景颜色
				View viewById = h.getView(R.id.tv_role);
				viewById.setBackground(stringShape);

				break;
			}

			case 3: {// 年视图中的月份
				DayGroup dayGroup = (DayGroup) t;
				StringBuilder builder = new StringBuilder();
				UiHelper.appendAndSetHolderText(builder, dayGroup.day, "月", h, R.id.tv_month);
				RecyclerView recyclerView = h.getView(R.id.recycler_view);
				// Seven columns lay the month's days out one week per row.
				recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
				BaseQuickAdapter adapter = new MultiTypeItemAdapter((RoundedCardRenderer) secondary);
				// A day click reaches CallbackDispatcher with this row's dayGroup and code 29.
				adapter.setOnItemClickListener(new CallbackDispatcher(this, dayGroup, 29, 0));
				recyclerView.setAdapter(adapter);
				adapter.setList(dayGroup.events);

				break;
			}
			case 4: {
				GoodsLocationBean bean = (GoodsLocationBean) t;
				h.setText(R.id.tv_name, bean.getName());
				String childrenList = bean.getChildNames();

				if (!TextUtils.isEmpty(childrenList)) {
					h.setGone(R.id.recycler_view, false);
					// Child names are split on single spaces, then mapped and filtered before
					// display. An empty string hides the child list.
					String[] split = childrenList.split(" ");
					List<String> collect = (List<String>) Arrays.stream(split).map(new MappingFunction(27)).filter(new ListFilterPredicate2(16)).collect(Collectors.toList());
					RecyclerView recyclerView = h.getView(R.id.recycler_view);
					recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
					ItemTypeAdapter childAdapter = new ItemTypeAdapter(2);
					// The click handler gets the parent bean and the same filtered list the child
					// adapter shows, so positions line up.
					childAdapter.setOnItemClickListener(new RecordingController(this ,bean, collect, 29));
					recyclerView.setAdapter(childAdapter);

					childAdapter.setList(collect);
				} else {
					h.setGone(R.id.recycler_view, true);
				}
				break;
			}
			case 5: {
				IndexedList2 bean = (IndexedList2) t;
				h.setText(R.id.tv_month, String.format(Locale.getDefault(), "%d月", bean.index));
				RecyclerView recyclerView = h.getView(R.id.recycler_view);
				recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
				// Nested scrolling is turned off so the outer list handles scroll gestures.
				recyclerView.setNestedScrollingEnabled(false);
				BaseQuickAdapter adapter = new MultiTypeAdapter4((String) primary, 5);
				adapter.setList(bean.items);
				adapter.setOnItemClickListener(new MultiActionListener(this, adapter, 26));
				recyclerView.setAdapter(adapter);
				break;
			}
			case 6: {
				OrderedList calendarMonthBean = (OrderedList) t;
				UiHelper.appendAndSetHolderText(new StringBuilder(), calendarMonthBean.position, "月",h,R.id.tv_month);
				RecyclerView recyclerView = h.getView(R.id.recycler_view);
				// 从 RecyclerView 的 Adapter 取出，若无则新建
				RecyclerView.Adapter<?> currentAdapter = recyclerView.getAdapter();
				CalendarDayAdapter adapter;
				if (currentAdapter instanceof CalendarDayAdapter) {
					adapter = (CalendarDayAdapter) currentAdapter;
				} else {
					// 1. 创建 GridLayoutManager（关键：设置 initialPrefetchItemCount）
					LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 7);
					linearLayoutManager.setInitialPrefetchItemCount(42); // 42=6周*7天，提前预取
					recyclerView.setLayoutManager(linearLayoutManager);

					recyclerView.setNestedScrollingEnabled(false);

					// 2. 关闭默认动画器
					recyclerView.setItemAnimator(null);

					// 3. 共享 RecycledViewPool
					recyclerView.setRecycledViewPool((RecyclerView.RecycledViewPool) primary);

					//4.  设置 Adapter
					adapter = new CalendarDayAdapter(R.layout.item_movie_month_day,null);
					recyclerView.setAdapter(adapter);
				}
				// The listener is set on every bind. Items are copied into a new list before being
				// handed to the adapter.
				adapter.listener = new ActionDispatcher2(this, 27);
				adapter.setList(new ArrayList<>(calendarMonthBean.items));
				break;
			}

			case 7: {// 营养素
				SupplementRequirementBean supplement = (SupplementRequirementBean) t;
				// 左边勾选图标
				List<String> existingNutrientNameList = (List<String>) primary;
				// A null list means no nutrient already exists. An existing nutrient shows the
				// exists marker in place of the check icon, whatever its selection.
				boolean exists = existingNutrientNameList != null && existingNutrientNameList.contains(supplement.getNutrientName());
				Set<String> selectedNutrientNameSet = (Set<String>) secondary;
				boolean checked = selectedNutrientNameSet.contains(supplement.getNutrientName());
				// 根据是否已存在设置图标
				if (exists) {
					// 已存在：隐藏勾选，显示已存在标记
					h.setGone(R.id.iv_check, true);
					h.setGone(R.id.tv_exists, false);
				} else {
					// 未存在：根据选中状态切换图标
					h.setGone(R.id.tv_exists, true);
					h.setGone(R.id.iv_check, false);
					ImageView ivCheck = h.getView(R.id.iv_check);
					ivCheck.setImageResource(checked ?
							R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
				}
				h.setText(R.id.tv_name, supplement.getNutrientName());// 营养素名称和单位
				// Whole amounts drop the decimal part: 2.0 shows as "2 mg" while 2.5 shows as "2.5
				// mg", using the item's unit.
				h.setText(R.id.tv_daily, new StringBuilder().append(supplement.getDailyAmount() == (long) supplement.getDailyAmount()
								? String.valueOf((long) supplement.getDailyAmount()) : String.valueOf(supplement.getDailyAmount()))
						.append(" ").append(supplement.getUnit()).toString());
				// The maximum safe amount is shown only when it is above zero; otherwise the field
				// is cleared.
				if (supplement.getMaxSafeAmount() > 0) {
					h.setText(R.id.tv_max_safe, new StringBuilder().append(supplement.getMaxSafeAmount() == (long) supplement.getMaxSafeAmount()
									? String.valueOf((long) supplement.getMaxSafeAmount()) : String.valueOf(supplement.getMaxSafeAmount()))
							.append(" ").append(supplement.getUnit()).toString());
				} else {
					h.setText(R.id.tv_max_safe, "");
				}
				break;
			}
			case 8: {
				bindOption(h, (String) t);
				break;
			}
			case 9: {
				// 创建并保存原始 RequestOptions 实例
				MovieBean item = (MovieBean) t;
				Context ctx = getContext();
				if (primary == null) {
					// The options are built on the first bind and cached in primary, so later rows
					// reuse them.
					primary = new RequestOptions()
							.transform(
									new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
									new RoundedCorners(AppUtils.dpToPx(ctx, 3.0F))
							);
				}
				String title = item.getTitle();
				h.setText(R.id.tv_title, title);
				// The note count adds matches for the original title when it differs; for example
				// 3 for the title plus 2 for the original title shows "5条".
				int count = LocalDataUtils.createDataSource(ctx).countByTitle(title);
				if (!TextUtils.isEmpty(item.getOriginalTitle()) && !item.getOriginalTitle().equals(item.getTitle())) {
					title = item.getOriginalTitle();
					count = count + LocalDataUtils.createDataSource(ctx).countByTitle(title);
				}
				h.setText(R.id.tv_note_count, count + "条");
				ImageView iv_cover = h.getView(R.id.iv_cover);
				String posterPath = item.getPosterPath();
				// The poster falls back to the backdrop. When both are empty, any pending Glide
				// load is cleared before the no-cover image is set.
				if (TextUtils.isEmpty(posterPath)) {
					posterPath = item.getBackdropPath();
				}
				if (TextUtils.isEmpty(posterPath)) {
					Glide.with(ctx).clear(iv_cover);
					iv_cover.setImageResource(R.mipmap.icon_no_cover);
				} else {
					if (posterPath.startsWith("android://")) {
						File file = AppDataUtils.getFileInFilesDir(ctx,posterPath.substring(10/* "android://" */));
						Glide.with(ctx)
								.load(file.getAbsolutePath())
								.apply((RequestOptions) primary)
								.into(iv_cover);
					} else {
						Glide.with(ctx)
								.load(posterPath)
								.apply((RequestOptions) primary)
								.into(iv_cover);
					}
				}
				break;
			}
			// Type 10 and any other unlisted viewType bind as text options.
			default: {
				bindOption(h, (String) t);
			}
		}
	}
	
	/**
	 * Binds one text option. Type 8 reads per-position boolean flags; every other type uses the
	 * single-choice look with optional per-position icons.
	 */
	public final void bindOption(BaseViewHolder h, String option) {
		switch (viewType) {
			case 8:  {
				// The adapter position can be -1 while a row is not attached. The bounds checks
				// then read it as neither disabled nor selected.
				int pos = h.getAdapterPosition();
				// secondary：禁用项
				boolean disabled = isSelectedAt(pos);
				// primary：选中项
				boolean sessionSelected = false;
				if (primary != null && pos >= 0 && pos < ((boolean[])primary).length) {
					sessionSelected = ((boolean[])primary)[pos];
				}
				h.setText(R.id.tv_name, option);

				ImageView ivSelect = h.getView(R.id.iv_select);
				// A disabled row is dimmed and shows the unselected icon even when its selection
				// flag is set.
				if (disabled) {
					// 禁用项：灰显
					ivSelect.setImageResource(R.drawable.icon_select_no_3);
					ivSelect.setAlpha(0.35f);
					h.setTextColor(R.id.tv_name, getContext().getResources().getColor(R.color.color_title_4));
				} else {
						ivSelect.setAlpha(1.0f);
						h.setTextColor(R.id.tv_name, getContext().getResources().getColor(R.color.color_title_2));
						if (sessionSelected) {
							ivSelect.setImageResource(R.drawable.icon_select_yes_3);
						} else {
							ivSelect.setImageResource(R.drawable.icon_select_no_3);
						}
				}
				break;
			}
			// 单选列表：图标与选中项高亮

			default: {
				// The position comes from indexOf on the text, so rows with the same text all take
				// the icon of the first one.
				int pos = getData().indexOf(option);
				Integer imgResId = null;
				if (secondary != null && pos >= 0 && pos < ((List<Integer>) secondary).size()) {
					imgResId = ((List<Integer>) secondary).get(pos);
				}
				// A null or zero resource id hides the icon.
				if (imgResId != null && imgResId != 0) {
					h.setGone(R.id.iv_icon, false);
					h.setImageResource(R.id.iv_icon, imgResId != null ? imgResId : 0);
				} else {
					h.setGone(R.id.iv_icon, true);
				}
				h.setText(R.id.tv_text, option);
				// A row is highlighted when its text equals primary; with a null primary no row is
				// highlighted.
				boolean selected = primary != null && primary.equals(option);
				h.setTextColor(R.id.tv_text, getContext().getColor(selected ? R.color.color_blue : R.color.color_title_2));
				break;
			}
		}
	}

	/**
	 * 剥离开头以 "---" 包围的 front matter，返回去除首尾空白的正文
	 * @param content 原始内容，可为 null
	 * @return 正文内容，content 为 null 时返回空串
	 */
	public static String stripFrontMatter(String content) {
		// For example "---\ntitle: a\n---\nBody " returns "Body". Without a closing "---" the
		// whole content is only trimmed.
		if (content == null) return "";
		if (content.startsWith("---")) {
			// The search starts at index 3, so the opening marker is not found again. For
			// "------x" the closing marker is at 3 and "x" is returned.
			int endIndex = content.indexOf("---", 3);
			if (endIndex != -1) {
				return content.substring(endIndex + 3).trim();
			}
		}
		return content.trim();
	}

	/**
	 * Returns true when every position is either disabled or selected, and true for an empty list.
	 * Non-empty data needs primary to be a boolean array at least as long as the data.
	 */
	public final boolean isAllSelected() {
		for (int i = 0; i < getData().size(); i++) {
			if (!isSelectedAt(i) && !((boolean[])primary)[i]) return false;
		}
		return true;
	}

	/**
	 * Reads secondary as the per-position boolean flags that bindOption treats as disabled. A null
	 * array or an out-of-range position gives false.
	 */
	public final boolean isSelectedAt(int pos) {
		if (secondary == null || pos < 0 || pos >= ((boolean[])secondary).length) return false;
		return ((boolean[])secondary)[pos];
	}

}
