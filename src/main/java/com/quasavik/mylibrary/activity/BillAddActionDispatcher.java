/*
 * Routes each user action on the bill entry screen to its handler. The constructor fixes an
 * integer action code, and each call to accept runs the one switch branch for that code against
 * the shared BillAddActivity. Branches read and change the activity's fields (type, myClass,
 * subclass, bean, image, notCalculate) and its view binding. They then open a dialog, a popup or
 * another activity. The follow-up callbacks (BillAddCallbacks, CallbackDispatcher5,
 * BillAddResetTask and others) get the same activity, so results flow back into it. onItemSelected
 * is the option-list path: it stores the chosen text as the activity's image and refreshes its
 * tint.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CheckedChangeListener;
import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillRemarkHelpPop;
import com.quasavik.mylibrary.pop.BillRemarkPointPop;
import com.quasavik.mylibrary.pop.BillSubclassBottomPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.CalcPop;
import com.quasavik.mylibrary.pop.ChangeDateConsumer;
import com.quasavik.mylibrary.pop.ChangeDatePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;
import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import razerdp.basepopup.BasePopupWindow;
import io.reactivex.rxjava3.core.Observable;

/**
 * Handles the click actions of {@link BillAddActivity}, selected by the action code.
 */
public final class BillAddActionDispatcher implements ObjectConsumer, OptionSelectListener {
  /**
   * Fixed at construction and picks the branch in accept. Codes 0 to 21 have their own branches;
   * any other value falls to the default date branch.
   */
  public final int action;

  /**
   * Shared by every branch, which reads and writes its fields and binding directly rather than
   * through return values.
   */
  public final BillAddActivity activity;

  public BillAddActionDispatcher(BillAddActivity activity, int action) {
    this.action = action;

    this.activity = activity;
  }

  @Override
  public final void accept(Object obj) {
    // Every branch ends in return, so one call runs exactly one handler.
    switch (action) {
      case 0: {
        Unit detail;
        // The argument is cast to Unit in each branch, so a non-null argument of another type
        // throws ClassCastException before any work is done.
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.finish();
        return;
      }
      case 1: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.getClass();
        Calendar calendar = Calendar.getInstance();
        // The time text is read as "HH:mm"; for example, "08:30" gives hour 8 and minute 30. A
        // missing colon or a non-numeric part throws, and the catch falls back to the current
        // clock time.
        String timeText = ((TextView) this.activity.binding.extraC).getText().toString();
        int hour;
        int minute;
        try {
          String[] parts = timeText.split(":");
          hour = Integer.parseInt(parts[0]);
          minute = Integer.parseInt(parts[1]);
        } catch (Exception e) {
          hour = calendar.get(Calendar.HOUR_OF_DAY);
          minute = calendar.get(Calendar.MINUTE);
        }

        final BillAddActivity host = this.activity;

        // The last argument asks for a 24-hour picker, so a parsed hour from 0 to 23 shows
        // unchanged; TimePickerListener with code 0 receives the pick.
        TimePickerDialog dialog = new TimePickerDialog(host,
            new TimePickerListener(host, 0),
            hour,
            minute,
            true);

        dialog.show();
        return;
      }
      case 2: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        // Classes are loaded for the current type, passed as a string; an empty list shows a toast
        // instead of the popup.
        ArrayList<BillClassBean> list = kotlin.reflect.w_2.getBillClasses(this.activity.getApplicationContext(), "" + this.activity.type);

        if (list.isEmpty()) {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无数据");
        } else {
          String class_value = this.activity.myClass;

          BillSubclassBottomPop subPop = new BillSubclassBottomPop(this.activity);

          subPop.filteredSubclasses = null;
          subPop.className = "";
          // searchKey starts as "0", becomes the first class's type, then becomes the type of the
          // last bean matching the chosen class. For example, with classes A/x, B/y and B/z and
          // myClass B, the filtered list holds both B beans and searchKey ends as z.
          subPop.searchKey = "0";
          subPop.keyword = "";
          subPop.allSubclasses = list;

          if (!list.isEmpty()) {
            BillClassBean item = list.get(0);
            subPop.searchKey = item.getType();
          }

          if (!TextUtils.isEmpty(class_value)) {
            subPop.className = class_value;
            subPop.filteredSubclasses = new ArrayList<>();

            for (BillClassBean bean : list) {
              if (bean.getMyClass().equals(class_value)) {
                subPop.filteredSubclasses.add(bean);
                subPop.searchKey = bean.getType();
              }
            }
          }

          // The popup's OK result goes to BillAddCallbacks, which updates the same activity.
          subPop.setOnOkClick(new BillAddCallbacks(this.activity));

          XPopup.Builder builder = new XPopup.Builder();
          // The soft keyboard opens on show only when no class is chosen yet; an existing choice
          // opens the list pre-filtered instead.
          Boolean autoOpenInput = TextUtils.isEmpty(this.activity.myClass);
          PopupInfo options = builder.popupInfo;
          options.autoOpenSoftInput = autoOpenInput;
          subPop.popupInfo = options;
          subPop.show();
        }
        return;
      }
      case 3: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        // The price must be positive: a null value or one at or below zero shows a toast, and no
        // calculator opens.
        Double current = this.activity.getPriceValue();
        if (current == null || current <= 0.0d) {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请先输入金额");
        } else {
          double amount = current;
          double saved = this.activity.originalPrice;
          // Any value not above zero, NaN included because of the negated comparison, is sent as
          // -1.0, which fills unused slots. With a price of 80 and no original price, mode 1 gets
          // firstPrice -1.0, secondPrice -1.0 and thirdPrice 80.
          if (!(saved > 0.0d)) {
            saved = -1.0;
          }

          int defaultInt = BillPriceCalcActivity.DEFAULT_INT;
          Intent intent = new Intent(this.activity, BillPriceCalcActivity.class);
          intent.putExtra("mode", 1);
          intent.putExtra("firstPrice", saved);
          intent.putExtra("secondPrice", -1.0);
          intent.putExtra("thirdPrice", amount);
          this.activity.startActivity(intent);
        }
        return;
      }
      case 4: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        Double current = this.activity.getPriceValue();
        if (current == null || current <= 0.0d) {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请先输入金额");
        } else {
          double amount = current;
          double refund = this.activity.refundPrice;
          // The refund follows the same rule; with a price of 100 and a refund of 20, mode 0 gets
          // firstPrice 100, secondPrice 20 and thirdPrice -1.0.
          if (!(refund > 0.0d)) {
            refund = -1.0;
          }

          int defaultInt = BillPriceCalcActivity.DEFAULT_INT;
          Intent intent = new Intent(this.activity, BillPriceCalcActivity.class);
          intent.putExtra("mode", 0);
          intent.putExtra("firstPrice", amount);
          intent.putExtra("secondPrice", refund);
          intent.putExtra("thirdPrice", -1.0);
          this.activity.startActivity(intent);
        }
        return;
      }
      case 5: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        String title = this.activity.binding.editor.getText().toString();

        // An empty remark shows only the help popup anchored at extraZ and returns before any
        // class lookup.
        if (title.isEmpty()) {
          BasePopupWindow pop = new BillRemarkHelpPop(this.activity.getApplicationContext());
          pop.setContentView(R.layout.pop_bill_remark_help);
          pop.setPopupGravity(48);
          pop.showPopupWindow((ImageView) this.activity.binding.extraZ);
          return;
        }

        ArrayList<BillClassBean> allClasses = kotlin.reflect.w_2.getBillClasses(this.activity.getApplicationContext(), "" + this.activity.type);
        if (!allClasses.isEmpty()) {
          final BillAddActivity host = this.activity;

          ArrayList matchedPays = LocalDataUtils.queryBillPays(host.getApplicationContext(), String.valueOf(host.type), title, true);

          // A pending auto fill is consumed once; when it succeeds no picker is shown
          if (host.firstLoad) {
            // The flag is cleared before the match is tried, so a failed match is not retried on
            // later taps and falls through to the picker.
            host.firstLoad = false;
            if (host.matchClassByRemark(title, matchedPays, allClasses)) {
              return;
            }
          }

          Context context = host.getApplicationContext();
          BillRemarkPointPop pointPop = new BillRemarkPointPop(context);
          pointPop.setContentView(R.layout.pop_bill_remark_point);
          pointPop.pointList = matchedPays;
          pointPop.remarkText = title;
          pointPop.findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(pointPop, 13));
          SwitchButton switchButton = (SwitchButton) pointPop.findViewById(R.id.switch_filter);
          pointPop.switchButton = switchButton;

          int[] colors = AppPreferences.lightTypeColors;

          // The filter switch starts from the stored "billRemarkPointFilter" preference, which
          // defaults to false; CheckedChangeListener code 2 handles later toggles with the
          // context.
          switchButton.setChecked(PrefsStore.getInstance(context).prefs.getBoolean(
              "billRemarkPointFilter",
              false
          ));
          switchButton.setOnCheckedChangeListener(
              new CheckedChangeListener(
                  pointPop,
                  context,
                  2
              )
          );

          RecyclerView recyclerView = (RecyclerView) pointPop.findViewById(R.id.recycler_view);

          FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(pointPop.getContext());

          UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);

          MultiTypeAdapter5 adapter = UiHelper.setFlexLayoutAndCreate(
              recyclerView, layoutManager, 12
          );

          pointPop.pointAdapter = adapter;

          adapter.setOnItemClickListener(new PopupCallbacks(pointPop, 7));

          recyclerView.setAdapter(adapter);

          // This is read after the switch was set from preferences, so the first list already
          // follows the stored filter.
          boolean flag = pointPop.switchButton.isChecked();

          Set pointSet = BillRemarkPointPop.parsePoints(pointPop.remarkText, pointPop.pointList, flag);
          // The set from parsePoints is copied into a list for the adapter, in the set's iteration
          // order.
          pointPop.pointAdapter.setList(new ArrayList<>(pointSet));

          // A chosen point goes to CallbackDispatcher5 code 10, which gets the full class list for
          // this type.
          pointPop.pointCallback = new CallbackDispatcher5(host, allClasses, 10);

          pointPop.showPopupWindow();
        } else {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无数据");
        }
        return;
      }
      case 6: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        // A null bean means the form already describes a new record. Otherwise clearing it makes
        // case 7 submit a new bill instead of asking to delete, and the header and button texts
        // are switched to match.
        if (this.activity.bean == null) {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "已是新数据");
        } else {
          AppDataUtils.showLongToast(this.activity.getApplicationContext(), "已复制，保存即可新建数据");

          this.activity.bean = null;

          ((TextView) this.activity.binding.viewX).setText("添加账本");
          ((ImageView) this.activity.binding.extraX).setVisibility(View.GONE);
          ((TextView) this.activity.binding.extraH).setText("再记");
          ((TextView) this.activity.binding.extraH).setTextColor(activity.getColor(R.color.color_title_2));
        }
        return;
      }
      case 7: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();
        // With no bean, the form is submitted with reset code 2; with an existing bean, a
        // confirmation is shown first and BillAddCallbacks handles OK.
        if (this.activity.bean == null) {
          final BillAddActivity host = this.activity;
          host.submitBill(new BillAddResetTask(host, 2));
        } else {

          OkOrCancelPop pop = new OkOrCancelPop(
              this.activity.getApplicationContext(),
              "是否删除该数据?"
          );

          BillAddCallbacks result = new BillAddCallbacks(this.activity);

          pop.setOkCallback(result);
          pop.showPopupWindow();
        }
        return;
      }
      case 8: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();

        ArrayList<BillClassBean> allClasses2 = kotlin.reflect.w_2.getBillClasses(this.activity.getApplicationContext(), "" + this.activity.type);

        ArrayList<ChoiceGroup> list = new ArrayList<>();

        // Groups the subclasses under their class, keeping the first-seen order
        LinkedHashMap<String, ChoiceGroup> checkRegisters = new LinkedHashMap<>();

        // Subclasses are grouped by class in first-seen order. For example, Food/Lunch,
        // Transport/Bus and Food/Dinner give Food [Lunch, Dinner] and Transport [Bus]; repeated
        // subclass names stay as repeated options.
        for (BillClassBean value : allClasses2) {
          String check = value.getMyClass();

          if (checkRegisters.containsKey(check)) {
            checkRegisters.get(check).options.add(value.getSubclass());
          } else {
            checkRegisters.put(check, new ChoiceGroup(check, new ArrayList<>()));
            checkRegisters.get(check).options.add(value.getSubclass());
          }
        }

        list.addAll(checkRegisters.values());

        // The popup is kept in the activity's pop_point field so the activity can reach it later;
        // the current class and subclass are passed with the groups.
        this.activity.pop_point = new FlowLayoutPop(this.activity.getApplicationContext(), new ArrayList<>(list), this.activity.myClass, this.activity.subclass, false, new BillAddCallbacks(this.activity));
        this.activity.pop_point.showPopupWindow();
        return;
      }
      case 9: {
        Unit detail;
        detail = (Unit) obj;
        // Each tap inverts the flag, and the view is refreshed right after so the shown state
        // matches.
        this.activity.notCalculate = !this.activity.notCalculate;

        this.activity.updateNotCalculateView();
        return;
      }
      case 10: {
        Unit detail;
        detail = (Unit) obj;
        String filePath = this.activity.image;
        // With no image, a new dispatcher with code 23 is handed to runWithCallback together with
        // the activity.
        if (TextUtils.isEmpty(filePath)) {
          final BillAddActivity host = this.activity;
          com.bumptech.glide.d_2.runWithCallback(host, host, new BillAddActionDispatcher(host, 23));
        } else {

          OkOrCancelPop pop1 = new OkOrCancelPop(
              this.activity.getApplicationContext(),
              "删除或浏览照片?", "删除",
              "浏览"
          );

          // The first button goes to CallbackDispatcher7 code 7; the other button goes to
          // pop1.callback, CallbackDispatcher5 code 8, which also gets the popup.
          pop1.setOkCallback(new CallbackDispatcher7(this.activity, 7));

          final BillAddActivity host = this.activity;

          pop1.callback = new CallbackDispatcher5(host, pop1, 8);

          pop1.showPopupWindow();
        }
        return;
      }
      case 11: {
        Unit detail;
        detail = (Unit) obj;

        // The keyboard is hidden only when the modified flag is set.
        if (this.activity.modified) {
          this.activity.hideKeyboard();
        }

        ArrayList<String>
            list3
            = new ArrayList<>();

        BaseQuickAdapter
            recommend = this.activity.recommendAdapter;

        if (recommend != null) {
          list3.addAll(recommend.getData());
        }

        // This fixed entry is always appended after the recommendations, so its index equals their
        // count; three recommendations put it at index 3.
        list3.add("设置");

        TextChoosePop pop8 = new TextChoosePop(this.activity, null, list3, null);

        // The handler gets the same list instance the popup shows, so an index it receives maps to
        // the shown text.
        pop8.layoutHolder = new androidx.media3.session.ActivityActionHandler(
            this.activity,
            list3,
            8
        );

        pop8.setPopupGravity(81);
        pop8.showPopupWindow((ImageView) this.activity.binding.extraG0);

        return;
      }
      case 12: {
        Unit detail;
        detail = (Unit) obj;

        // An empty field opens the date picker; a filled one is cleared and its background reset,
        // which makes each tap toggle between these two states.
        boolean empty = TextUtils.isEmpty(((TextView) this.activity.binding.viewY).getText());
        if (empty) {
          Calendar calendar = Calendar.getInstance();
          String time = ((TextView) this.activity.binding.viewY).getText().toString();

          try {
            String[] derivedVersion = time.split(" ");
            // The text is parsed as "yyyy-MM-dd HH:mm". Any other shape leaves the calendar at the
            // current time, and any parse failure resets it to the current time.
            if (derivedVersion.length == 2) {
              // parse date
              String[] dateParts = derivedVersion[0].split("-");
              calendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
              calendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1])
                  - 1); // Calendar months are 0-based
              calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));

              // parse time
              String[] timeParts = derivedVersion[1].split(":");
              calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
              calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
            }
          } catch (Exception e) {
            calendar = Calendar.getInstance();
          }

          // DateSetHandler2 gets the same calendar instance whose fields feed the dialog's start
          // date below.
          DateSetHandler2 listener = new DateSetHandler2(this.activity, calendar, 0);

          int year = calendar.get(Calendar.YEAR);
          int month = calendar.get(Calendar.MONTH);
          int day = calendar.get(Calendar.DAY_OF_MONTH);

          DatePickerDialog dialog = new DatePickerDialog(activity,
              listener,
              year,
              month,
              day

          );

          dialog.show();
        } else {
          ((TextView) this.activity.binding.viewY).setText("");
          ((TextView) this.activity.binding.viewY).setBackgroundResource(R.drawable.bg_bg2_color_corner_30);
        }
        return;
      }
      case 13: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.getClass();
        // The calculator popup starts from the current extraI text and returns its result through
        // BillAddCallbacks.
        CalcPop pop = new CalcPop(this.activity.getApplicationContext(), ((TextView) this.activity.binding.extraI).getText().toString(), new BillAddCallbacks(this.activity));
        pop.showPopupWindow();
        return;
      }
      case 14: {
        Unit detail;
        detail = (Unit) obj;
        ((TextView) this.activity.binding.extraI).setText("");
        // Runs after clearing so the derived savings values are recomputed from the empty field.
        this.activity.updateSavings();
        return;
      }
      case 15: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.getClass();
        final BillAddActivity host = this.activity;
        // Cases 15 and 16 both save through submitBill and differ only in the BillAddResetTask
        // code, 0 here and 1 there.
        host.submitBill(new BillAddResetTask(host, 0));
        return;
      }
      case 16: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.getClass();
        final BillAddActivity host = this.activity;
        host.submitBill(new BillAddResetTask(host, 1));
        return;
      }
      case 17: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity.hideKeyboard();
        return;
      }
      case 18: {
        Unit detail;
        detail = (Unit) obj;
        // This runs only on an actual change of type. It hides rowG, shows rowF and clears both
        // the stored class and subclass and their labels, so a choice made under another type is
        // not carried over.
        if (this.activity.type != 0) {
          this.activity.binding.rowG.setVisibility(View.GONE);
          this.activity.type = 0;

          this.activity.updateTypeViews();
          this.activity.binding.rowF.setVisibility(View.VISIBLE);
          this.activity.binding.rowF.setVisibility(View.VISIBLE);

          this.activity.updateRefundVisibility();

          this.activity.myClass = "";
          this.activity.subclass = "";
          ((TextView) this.activity.binding.viewZ).setText("");
          ((TextView) this.activity.binding.extraN).setText("");
        }
        return;
      }
      case 19: {
        Unit detail;
        detail = (Unit) obj;
        if (this.activity.type != 1) {
          this.activity.type = 1;

          this.activity.updateTypeViews();

          // The savings row appears only when savingsPercentage is positive and the form is for a
          // new record.
          if (this.activity.savingsPercentage > 0 && this.activity.bean == null) {
            this.activity.binding.rowG.setVisibility(View.VISIBLE);
          }
          this.activity.binding.rowF.setVisibility(View.VISIBLE);
          this.activity.binding.rowF.setVisibility(View.VISIBLE);

          this.activity.updateRefundVisibility();

          this.activity.myClass = "";
          this.activity.subclass = "";
          ((TextView) this.activity.binding.viewZ).setText("");
          ((TextView) this.activity.binding.extraN).setText("");
        }
        return;
      }
      case 20: {
        Unit detail;
        detail = (Unit) obj;
        // Unlike types 0 and 1, this hides both rows and leaves the class and subclass as they
        // are.
        if (this.activity.type != 2) {
          this.activity.type = 2;
          this.activity.updateTypeViews();
          this.activity.binding.rowG.setVisibility(View.GONE);
          this.activity.binding.rowF.setVisibility(View.GONE);
          this.activity.binding.rowF.setVisibility(View.GONE);
          this.activity.updateRefundVisibility();
        }
        return;
      }
      case 21: {
        Unit detail;
        detail = (Unit) obj;
        if (this.activity.modified) {
          this.activity.hideKeyboard();
        }
        String text = ((TextView) this
            .activity
            .binding
            .viewW).getText().toString();
        // The wallet popup starts with the wallet text currently shown in viewW; the selection
        // comes back through BillAddCallbacks.
        BillWalletChoosePop walletPop = new BillWalletChoosePop(this.activity.getApplicationContext(), text);
        walletPop.listener = new BillAddCallbacks(this.activity);
        walletPop.showPopupWindow();
        return;
      }
      default: {
        Unit detail;
        detail = (Unit) obj;
        int initial = BillAddActivity.DEFAULT_TYPE;
        this.activity
            .getClass();
        Locale locale = Locale.getDefault();
        SimpleDateFormat SimpleDateFormatSavePattern = new SimpleDateFormat(
            "yyyy-MM-dd",
            locale
        );

        // Today's date is formatted as "yyyy-MM-dd" in the default locale and compared with
        // extraA. Only when they match does the quick-choice popup appear; any other text opens
        // the full picker.
        if (SimpleDateFormatSavePattern.format(new java.util.Date()).equals(((TextView) this
            .activity
            .binding
            .extraA).getText()
            .toString())) {
          ChangeDatePop pop = new ChangeDatePop(this.activity.getApplicationContext());
          pop.setContentView(R.layout.pop_change_date);
          final BillAddActivity host = this.activity;

          // One CallbackDispatcher5 with code 9, holding the formatter, is shared by all three
          // rows; the ChangeDateConsumer codes 0, 1 and 2 tell the rows apart.
          CallbackDispatcher5 CallbackDispatcher5AppResult = new CallbackDispatcher5(host, SimpleDateFormatSavePattern, 9);

          Observable beforeYesterday = HabitUtils.clicks(pop.findViewById(R.id.ll_the_day_before_yesterday));

          ChangeDateConsumer beforeYesterdayConsumer = new ChangeDateConsumer(pop, CallbackDispatcher5AppResult, 0);

          TimeUnit milliseconds = TimeUnit.MILLISECONDS;

          // throttleFirst passes the first tap and drops the rest within 300 ms, so taps at 0 ms
          // and 200 ms act once and a tap at 350 ms acts again.
          Observable durationParam = beforeYesterday.throttleFirst(300L,
              milliseconds);

          durationParam.subscribe(beforeYesterdayConsumer);

          Observable yesterday = HabitUtils.clicks(pop.findViewById(R.id.ll_yesterday));

          Observable throttledYesterday = yesterday.throttleFirst(300L, milliseconds);

          ChangeDateConsumer yesterdayConsumer = new ChangeDateConsumer(pop, CallbackDispatcher5AppResult, 1);

          throttledYesterday.subscribe(yesterdayConsumer);

          HabitUtils.clicks(pop.findViewById(R.id.ll_custom))
              .throttleFirst(300L, milliseconds)
              .subscribe(new ChangeDateConsumer(pop, CallbackDispatcher5AppResult, 2));

          pop.setPopupGravity(49);
          pop.showPopupWindow((TextView) this.activity.binding.extraA);
        } else {

          this.activity.showDatePicker();
        }
        return;
      }
    }
  }

  @Override
  public final void onItemSelected(OptionItem item) {
    int i = BillAddActivity.DEFAULT_TYPE;
    BillAddActivity host = this.activity;
    host.getClass();
    // The selected item's text becomes the activity's image value, and updateImageTint then
    // redraws the image icon for it.
    host.image = item.text;
    host.updateImageTint();
  }
}
