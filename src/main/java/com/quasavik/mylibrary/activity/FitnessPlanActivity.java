/*
 * Drives a fitness-plan form screen: onCreate fills six in-memory lookup tables, reads a plan
 * saved in preferences as JSON, copies its first-type values into the bound views, and subscribes
 * one numbered FitnessPlanActivityHandler per clickable view. calculateProportions reads the
 * height and weight fields, picks the table row nearest to them and splits that row's
 * slash-separated string into the three proportion fields. AerobicExerciseEventBean messages
 * arriving over EventBus are merged by id into aerobicBeans, and after each one the sum of their
 * results is rewritten into tvAerobicExercise. The tables must be filled, and binding must be set,
 * before any of these run.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import databinding.ActivityFitnessPlanBinding;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 运动与健身方案类
 */
public class FitnessPlanActivity extends AppCompatActivity {

    public static final int DEFAULT = 0;
    /**
     * Starts at 0 and is set to 1 by onCreate only when the restored plan's sex is 1. onCreate
     * never sets it back to 0, so any later change comes from other writers of this public field.
     */
    public int maleSelected = 0;
    /**
     * Same pattern as maleSelected, driven by the restored plan's type: 0 by default, 1 when the
     * stored type is 1.
     */
    public int typeSelected = 0;
    /**
     * Null until onCreate parses the saved JSON. It also stays null when the preference is empty
     * or parsing throws, and every restore step checks it before reading.
     */
    public FitnessAllPlanBean planBean;
    /**
     * Assigned in onCreate from the inflated layout. calculateProportions, updateAerobicTotal and
     * onMessageEvent all dereference it, so none of them may run before onCreate has set it.
     */
    public ActivityFitnessPlanBinding binding;
    /**
     * Aerobic entries whose results are summed into tvAerobicExercise. onCreate may replace this
     * list with the one from the saved plan, and onMessageEvent then updates or appends to
     * whichever list is current at that time.
     */
    public List<AerobicExerciseEventBean> aerobicBeans = new ArrayList<>();

    /**
     * Six lookup tables filled once by initProportionTables during onCreate. The fields are final,
     * so the lists are never replaced, only appended to. Tables 1 to 4 hold three-part strings and
     * tables 5 and 6 two-part strings, which match the two branches of the split in
     * calculateProportions.
     */
    public final ArrayList<ProportionEntry> proportionTable1 = new ArrayList<>();
    public final ArrayList<ProportionEntry> proportionTable2 = new ArrayList<>();
    public final ArrayList<ProportionEntry> proportionTable3 = new ArrayList<>();
    public final ArrayList<ProportionEntry> proportionTable4 = new ArrayList<>();
    public final ArrayList<ProportionEntry> proportionTable5 = new ArrayList<>();
    public final ArrayList<ProportionEntry> proportionTable6 = new ArrayList<>();
    /**
     * Stays -1 until a saved plan is parsed, then takes that plan's getNowType value; an empty
     * preference or a failed parse leaves it at -1.
     */
    public int nowType = -1;

    // 根据身高体重在表中找最接近的一项，填入比例
    public final void calculateProportions(ArrayList<ProportionEntry> list) {
        // Nearest-row lookup over one table: it validates the height and weight fields, rejects
        // values outside the table's span, scores each row by distance and writes the winning
        // row's parts into etProportion1 to etProportion3. Each early return shows a toast and
        // writes nothing, so the proportion fields keep whatever they held before.
        String sWeight = binding.etWeight.getText().toString();
        String sHeight = binding.etHeight.getText().toString();
        // A field holding only spaces is not empty, so it passes this test; parseDouble then trims
        // it to an empty string and throws, and the user gets the second toast instead of this
        // one.
        if (sWeight.isEmpty() || sHeight.isEmpty()) {
            AppDataUtils.showLongToast(this, "请填写身高和体重");
            return;
        }
        double weight, height;
        // parseDouble accepts decimals such as 172.5 and tolerates surrounding spaces; text such
        // as abc or a comma decimal throws NumberFormatException and is reported with the second
        // toast.
        try {
            weight = Double.parseDouble(sWeight);
            height = Double.parseDouble(sHeight);
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(this, "请输入有效的身高和体重");
            return;
        }
        // The span is taken per axis from the list itself, with latitude compared against the
        // entered height and longitude against the entered weight. For an empty list every orElse
        // yields 0.0, so only heights and weights between -5 and 5 would pass the test that
        // follows.
        double minHeight = list.stream().mapToDouble(t -> t.latitude).min().orElse(0.0);
        double maxHeight = list.stream().mapToDouble(t -> t.latitude).max().orElse(0.0);
        double minWeight = list.stream().mapToDouble(t -> t.longitude).min().orElse(0.0);
        double maxWeight = list.stream().mapToDouble(t -> t.longitude).max().orElse(0.0);
        // Each axis gets a margin of 5 on both ends and is checked on its own. Example: with
        // latitudes spanning 150 to 180, a height of 184 passes and 186 is rejected. A pair inside
        // both spans can still lie away from every row, since groups cover different longitude
        // ranges, and the nearest row is used anyway.
        if (height < minHeight - 5 || height > maxHeight + 5 || weight < minWeight - 5 || weight > maxWeight + 5) {
            AppDataUtils.showLongToast(this, "该数据不在范围内");
            return;
        }
        ProportionEntry proportionEntry = null;
        // Starting at Double.MAX_VALUE lets the first row always win its comparison, so for a
        // non-empty list and finite inputs some row is always chosen.
        double min = Double.MAX_VALUE;
        for (ProportionEntry entry : list) {
            // Manhattan distance with no scaling, so one unit of height counts the same as one
            // unit of weight. Example: height 172 and weight 68 against a row at latitude 170,
            // longitude 70 scores 2 + 2 = 4; against latitude 175, longitude 65 it scores 3 + 3 =
            // 6, so the first row wins.
            double currentDistance = Math.abs(entry.latitude - height) + Math.abs(entry.longitude - weight);
            // Strict less-than keeps the earliest row on a tie, so list order decides between
            // equal scores. Example: height 172.5 at a weight matching a longitude exactly is 2.5
            // from both 170 and 175, and whichever of those rows was added first is taken.
            if (currentDistance < min) {
                min = currentDistance;
                proportionEntry = entry;
            }
        }
        // Stays null when no score beat MAX_VALUE, as with an empty list. An input of NaN, which
        // parseDouble accepts, passes every range comparison because each comparison with NaN is
        // false, yields NaN scores, and so also ends here with nothing written and no toast.
        if (proportionEntry != null) {
            // split takes a regular expression, but a slash has no special meaning in one, so
            // 2.4/1.0 gives two parts and 2.6/2.0/1.4 gives three. The parts are copied as text,
            // so they appear in the fields exactly as written in the table.
            String[] split = proportionEntry.name.split("/");
            // Two-part rows put the same first part into etProportion1 and etProportion2 and the
            // second part into etProportion3; for example 2.3/1.0 yields 2.3, 2.3 and 1.0. Any
            // other count is read as three parts, one per field in order.
            if (split.length == 2) {
                binding.etProportion1.setText(split[0]);
                binding.etProportion2.setText(split[0]);
                binding.etProportion3.setText(split[1]);
            } else {
                binding.etProportion1.setText(split[0]);
                binding.etProportion2.setText(split[1]);
                binding.etProportion3.setText(split[2]);
            }
        }
    }

    // 更新有氧运动总消耗的方法
    public final void updateAerobicTotal() {
        // Recomputes the sum from scratch instead of adjusting by a difference, so an entry whose
        // result was replaced is counted once with its new value. An empty list gives 0. The sum
        // is kept in an int and handed, with an empty prefix string, to UiHelper.setIntPrefixText
        // for tvAerobicExercise.
        int total = 0;
        for (AerobicExerciseEventBean bean : aerobicBeans) {
            total += bean.getResult();
        }
        UiHelper.setIntPrefixText(total, "", binding.tvAerobicExercise);
    }

    /**
     * Order matters here: EventBus registration comes first, window styling precedes inflation,
     * setContentView precedes filling any view, the tables are filled before the saved plan is
     * restored, and click wiring comes last. onMessageEvent needs binding; because it is delivered
     * on the main thread, which onCreate occupies until it returns, an event posted from another
     * thread waits until binding has been assigned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // statusBarDarkFont receives true outside night mode and false inside it, so status bar
        // icons are drawn dark on the day theme and light on the night theme; init applies the
        // collected settings.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // binding is assigned here and used by every later step; setContentView shows its root
        // view.
        binding = ActivityFitnessPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Filled before any click handler is subscribed, so no handler can see a partly filled
        // table.
        initProportionTables();

        // The whole plan is stored as one JSON string. TextUtils.isEmpty treats null and the empty
        // string alike, so a missing preference skips parsing and planBean stays null.
        String allData = AppPreferences.getFitnessPlanAllData(getApplicationContext());
        if (!TextUtils.isEmpty(allData)) {
            Gson gson = new Gson();
            FitnessAllPlanBean allPlanBean;
            // Gson returns null for the JSON literal null; planBean is then set to null and the
            // getNowType call throws. That exception, like one from malformed JSON, lands in the
            // empty catch, leaving nowType at -1 and the form at its layout values.
            try {
                allPlanBean = gson.fromJson(allData, FitnessAllPlanBean.class);
                planBean = allPlanBean;
                nowType = allPlanBean.getNowType();
            } catch (Exception ignored) {

            }
        }
        // Only the first-type section of the plan is restored. With no saved plan or no such
        // section the form keeps its layout values and aerobicBeans stays empty.
        if (planBean != null && planBean.getType1Bean() != null) {
            FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = planBean.getType1Bean();
            // A stored sex of 1 sets maleSelected to 1 and swaps the highlight: tvFemale gets
            // color_blue and tvMale color_translate. Any other value leaves the flag at 0 and both
            // views with the colours from the layout.
            if (type1Bean.getSex() == 1) {
                maleSelected = 1;
                binding.tvMale.setBackgroundColor(getColor(R.color.color_translate));
                binding.tvFemale.setBackgroundColor(getColor(R.color.color_blue));
            }
            // Zero or negative stored values are skipped, so an unset height, weight or age leaves
            // the field as the layout has it instead of showing 0. Each text that is set is
            // followed by UiHelper.moveCursorToEnd on the same field.
            if (type1Bean.getHeight() > 0) {
                binding.etHeight.setText(type1Bean.getHeight() + "");
                UiHelper.moveCursorToEnd(binding.etHeight);
            }
            if (type1Bean.getWeight() > 0) {
                binding.etWeight.setText(type1Bean.getWeight() + "");
                UiHelper.moveCursorToEnd(binding.etWeight);
            }
            if (type1Bean.getAge() > 0) {
                binding.etAge.setText(type1Bean.getAge() + "");
                UiHelper.moveCursorToEnd(binding.etAge);
            }
            // Mirrors the sex branch: a stored type of 1 sets typeSelected to 1, gives
            // tvBuildMuscles color_blue and tvWeightLoss color_translate; any other type leaves
            // the layout colours.
            if (type1Bean.getType() == 1) {
                typeSelected = 1;
                binding.tvWeightLoss.setBackgroundColor(getColor(R.color.color_translate));
                binding.tvBuildMuscles.setBackgroundColor(getColor(R.color.color_blue));
            }
            // Unlike the fields around it, this one is written even when the stored value is 0,
            // and the cursor is moved with setSelection to the length of the text just set, which
            // places it after the last character.
            binding.etAnaerobicExercise.setText(type1Bean.getAnaerobicExercise() + "");
            binding.etAnaerobicExercise.setSelection(binding.etAnaerobicExercise.getText().toString().length());

            // The three proportion fields follow the same rule as height: only positive stored
            // values replace the layout text, so a stored 0 leaves the field for
            // calculateProportions or the user to fill.
            if (type1Bean.getProportion1() > 0) {
                binding.etProportion1.setText(type1Bean.getProportion1() + "");
                UiHelper.moveCursorToEnd(binding.etProportion1);
            }
            if (type1Bean.getProportion2() > 0) {
                binding.etProportion2.setText(type1Bean.getProportion2() + "");
                UiHelper.moveCursorToEnd(binding.etProportion2);
            }
            if (type1Bean.getProportion3() > 0) {
                binding.etProportion3.setText(type1Bean.getProportion3() + "");
                UiHelper.moveCursorToEnd(binding.etProportion3);
            }
            // The eight result labels are written with no condition, so stored zeros are shown as
            // text too.
            binding.tvResultA.setText(type1Bean.getResultA() + "");
            binding.tvResultB.setText(type1Bean.getResultB() + "");
            binding.tvResultF1.setText(type1Bean.getResultF1() + "");
            binding.tvResultF2.setText(type1Bean.getResultF2() + "");
            binding.tvResultG1.setText(type1Bean.getResultG1() + "");
            binding.tvResultG2.setText(type1Bean.getResultG2() + "");
            binding.tvResultH1.setText(type1Bean.getResultH1() + "");
            binding.tvResultH2.setText(type1Bean.getResultH2() + "");
            // A stored list that is null or empty keeps the initial empty ArrayList and leaves
            // tvAerobicExercise as the layout has it. Otherwise the stored list becomes
            // aerobicBeans, so later messages update and extend that list, and its total is summed
            // the same way updateAerobicTotal does it.
            if (type1Bean.getAerobicExerciseEventBeans() != null && !type1Bean.getAerobicExerciseEventBeans().isEmpty()) {
                aerobicBeans = type1Bean.getAerobicExerciseEventBeans();
                int total = 0;
                for (AerobicExerciseEventBean bean : aerobicBeans) {
                    total += bean.getResult();
                }
                UiHelper.setIntPrefixText(total, "", binding.tvAerobicExercise);
            }
        }

        // throttleFirst passes the first click and drops any further click on the same view within
        // the next 300 ms, so a double tap runs the handler once. Each view hands its own number,
        // 0 to 7, to a FitnessPlanActivityHandler bound to this activity. That number is the only
        // thing that tells the handlers apart, so keep each view paired with its number.
        HabitUtils.clicksOf(binding.ivSave).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 6));
        HabitUtils.clicksOf(binding.tvMale).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 1));
        HabitUtils.clicksOf(binding.tvFemale).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 2));
        HabitUtils.clicksOf(binding.tvWeightLoss).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 3));
        HabitUtils.clicksOf(binding.tvBuildMuscles).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 4));
        HabitUtils.clicksOf(binding.tvAerobicExercise).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 5));
        HabitUtils.clicksOf(binding.ivCalc).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 7));
        // Each view has its own click stream and handler, so the order in which these
        // subscriptions are made does not affect which number a click delivers.
        HabitUtils.clicksOf(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FitnessPlanActivityHandler(this, 0));
    }

    /**
     * Unregisters before super.onDestroy so no AerobicExerciseEventBean reaches onMessageEvent
     * once the activity is being torn down. The isRegistered check keeps unregister from being
     * called for a subscriber that is not registered.
     */
    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Merges one entry by id, compared with equals so ids match by value. findFirst stops the
     * stream at the first match and peek runs only on elements the stream pulls, so only that
     * first match receives the result, class, subclass and hour; a later entry with the same id
     * keeps its old values. The boolean named currentDate is true when a match was found. Example:
     * entries A with result 100 and B with 50 plus an event for B with 80 give a total of 180.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AerobicExerciseEventBean event) {
        boolean currentDate = aerobicBeans.stream().filter((t -> event.getId().equals(t.getId()))).peek((t -> {
            t.setResult(event.getResult());
            t.setStrClass(event.getStrClass());
            t.setStrSubclass(event.getStrSubclass());
            t.setHour(event.getHour());
        })).findFirst().isPresent();
        // With no match the posted event object itself is appended, so a later event with the same
        // id updates it in place. Continuing the example, an event for new id C with result 30 is
        // appended and the total becomes 210.
        if (!currentDate) {
            aerobicBeans.add(event);
        }
        // Runs after both the update path and the append path, so the label always reflects the
        // list as it stands after this event.
        updateAerobicTotal();
    }

    // 比例表：比例、身高、体重
    public final void initProportionTables() {
        // Fills the six tables in place with literal rows: a slash-separated string followed by
        // two whole numbers, both stepping by 5 and grouped by the second. Table 1 holds 88
        // three-part rows; its groups run from 160 to 190, start at 60, 65, 70, 70, 75, 80 and 85
        // in turn, and each ends at 130.
        proportionTable1.add(new ProportionEntry("2.6/2.0/1.4", 160, 60));
        proportionTable1.add(new ProportionEntry("2.6/1.9/1.4", 160, 65));
        proportionTable1.add(new ProportionEntry("2.5/1.9/1.3", 160, 70));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 160, 75));
        // Neighbouring rows can carry the same string, as these two do, so an input falling
        // between them gets the same proportions whichever row wins.
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 160, 80));
        proportionTable1.add(new ProportionEntry("2.3/1.8/1.2", 160, 85));
        proportionTable1.add(new ProportionEntry("2.3/1.8/1.2", 160, 90));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 160, 95));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 160, 100));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.2", 160, 105));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 160, 110));
        proportionTable1.add(new ProportionEntry("2.1/1.7/1.1", 160, 115));
        proportionTable1.add(new ProportionEntry("1.9/1.6/1.0", 160, 120));
        proportionTable1.add(new ProportionEntry("1.9/1.6/1.0", 160, 125));
        proportionTable1.add(new ProportionEntry("1.9/1.6/1.0", 160, 130));
        proportionTable1.add(new ProportionEntry("2.6/2.0/1.4", 165, 65));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.4", 165, 70));
        proportionTable1.add(new ProportionEntry("2.5/1.9/1.3", 165, 75));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 165, 80));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 165, 85));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 165, 90));
        proportionTable1.add(new ProportionEntry("2.3/1.8/1.2", 165, 95));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 165, 100));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 165, 105));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 165, 110));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 165, 115));
        // Strings such as this one omit the .0, and calculateProportions copies the parts as text,
        // so this row fills the first field with 2 rather than 2.0.
        proportionTable1.add(new ProportionEntry("2/1.6/1.1", 165, 120));
        proportionTable1.add(new ProportionEntry("2/1.6/1.1", 165, 125));
        proportionTable1.add(new ProportionEntry("1.9/1.6/1.0", 165, 130));
        proportionTable1.add(new ProportionEntry("2.6/2.0/1.4", 170, 70));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.4", 170, 75));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.3", 170, 80));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 170, 85));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 170, 90));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 170, 95));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 170, 100));
        proportionTable1.add(new ProportionEntry("2.2/1.9/1.2", 170, 105));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 170, 110));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 170, 115));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 170, 120));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 170, 125));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 170, 130));
        proportionTable1.add(new ProportionEntry("2.7/2.1/1.4", 175, 70));
        proportionTable1.add(new ProportionEntry("2.6/2.1/1.4", 175, 75));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.4", 175, 80));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.3", 175, 85));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 175, 90));
        proportionTable1.add(new ProportionEntry("2.4/1.9/1.3", 175, 95));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 175, 100));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 175, 105));
        proportionTable1.add(new ProportionEntry("2.2/1.9/1.2", 175, 110));
        proportionTable1.add(new ProportionEntry("2.2/1.9/1.2", 175, 115));
        proportionTable1.add(new ProportionEntry("2.1/1.7/1.1", 175, 120));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 175, 125));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 175, 130));
        proportionTable1.add(new ProportionEntry("2.7/2.1/1.4", 180, 75));
        proportionTable1.add(new ProportionEntry("2.6/2.1/1.4", 180, 80));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.4", 180, 85));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.3", 180, 90));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 180, 95));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 180, 100));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 180, 105));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 180, 110));
        proportionTable1.add(new ProportionEntry("2.2/1.9/1.2", 180, 115));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 180, 120));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 180, 125));
        proportionTable1.add(new ProportionEntry("2/1.7/1.1", 180, 130));
        proportionTable1.add(new ProportionEntry("2.6/2.1/1.4", 185, 80));
        proportionTable1.add(new ProportionEntry("2.6/2.1/1.4", 185, 85));
        proportionTable1.add(new ProportionEntry("2.5/2.1/1.4", 185, 90));
        proportionTable1.add(new ProportionEntry("2.5/2.0/1.3", 185, 95));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 185, 100));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 185, 105));
        proportionTable1.add(new ProportionEntry("2.3/2.0/1.3", 185, 110));
        proportionTable1.add(new ProportionEntry("2.3/1.9/1.2", 185, 115));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 185, 120));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.1", 185, 125));
        proportionTable1.add(new ProportionEntry("2/1.8/1.1", 185, 130));
        proportionTable1.add(new ProportionEntry("2.6/2.2/1.4", 190, 85));
        proportionTable1.add(new ProportionEntry("2.6/2.1/1.4", 190, 90));
        proportionTable1.add(new ProportionEntry("2.5/2.1/1.3", 190, 95));
        proportionTable1.add(new ProportionEntry("2.5/2.1/1.3", 190, 100));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 190, 105));
        proportionTable1.add(new ProportionEntry("2.4/2.0/1.3", 190, 110));
        proportionTable1.add(new ProportionEntry("2.3/2.0/1.3", 190, 115));
        proportionTable1.add(new ProportionEntry("2.2/1.8/1.2", 190, 120));
        proportionTable1.add(new ProportionEntry("2.1/1.8/1.2", 190, 125));
        proportionTable1.add(new ProportionEntry("2/1.8/1.1", 190, 130));

        // Table 2 holds 49 three-part rows. Its groups run from 160 to 190, each starting at 50
        // and ending at 70, 70, 75, 80, 85, 90 and 90 in turn, so its third numbers stay within 50
        // to 90.
        proportionTable2.add(new ProportionEntry("4.0/3.0/1.7", 160, 50));
        proportionTable2.add(new ProportionEntry("3.8/2.9/1.6", 160, 55));
        proportionTable2.add(new ProportionEntry("3.7/2.8/1.6", 160, 60));
        proportionTable2.add(new ProportionEntry("3.6/2.8/1.5", 160, 65));
        proportionTable2.add(new ProportionEntry("3.5/2.7/1.5", 160, 70));
        proportionTable2.add(new ProportionEntry("4.1/3.1/1.8", 165, 50));
        proportionTable2.add(new ProportionEntry("4.0/3.0/1.7", 165, 55));
        proportionTable2.add(new ProportionEntry("3.8/2.9/1.6", 165, 60));
        proportionTable2.add(new ProportionEntry("3.7/2.9/1.6", 165, 65));
        proportionTable2.add(new ProportionEntry("3.6/2.8/1.5", 165, 70));
        proportionTable2.add(new ProportionEntry("4.3/3.2/1.8", 170, 50));
        proportionTable2.add(new ProportionEntry("4.1/3.1/1.7", 170, 55));
        proportionTable2.add(new ProportionEntry("3.9/3.0/1.7", 170, 60));
        proportionTable2.add(new ProportionEntry("3.8/3.0/1.6", 170, 65));
        proportionTable2.add(new ProportionEntry("3.7/2.9/1.6", 170, 70));
        proportionTable2.add(new ProportionEntry("3.6/2.9/1.5", 170, 75));
        proportionTable2.add(new ProportionEntry("4.4/3.4/1.9", 175, 50));
        proportionTable2.add(new ProportionEntry("4.2/3.2/1.8", 175, 55));
        proportionTable2.add(new ProportionEntry("4.0/3.2/1.7", 175, 60));
        proportionTable2.add(new ProportionEntry("3.9/3.1/1.7", 175, 65));
        proportionTable2.add(new ProportionEntry("3.8/3.0/1.6", 175, 70));
        proportionTable2.add(new ProportionEntry("3.6/2.9/1.6", 175, 75));
        proportionTable2.add(new ProportionEntry("3.5/2.9/1.5", 175, 80));
        proportionTable2.add(new ProportionEntry("4.5/3.5/1.9", 180, 50));
        proportionTable2.add(new ProportionEntry("4.3/3.4/1.9", 180, 55));
        proportionTable2.add(new ProportionEntry("4.1/3.3/1.8", 180, 60));
        proportionTable2.add(new ProportionEntry("4.0/3.2/1.7", 180, 65));
        proportionTable2.add(new ProportionEntry("3.8/3.1/1.6", 180, 70));
        proportionTable2.add(new ProportionEntry("3.7/3.0/1.6", 180, 75));
        proportionTable2.add(new ProportionEntry("3.6/3.0/1.5", 180, 80));
        proportionTable2.add(new ProportionEntry("3.5/2.9/1.5", 180, 85));
        proportionTable2.add(new ProportionEntry("4.7/3.6/2.0", 185, 50));
        proportionTable2.add(new ProportionEntry("4.4/3.5/1.9", 185, 55));
        proportionTable2.add(new ProportionEntry("4.2/3.4/1.8", 185, 60));
        proportionTable2.add(new ProportionEntry("4.1/3.3/1.7", 185, 65));
        proportionTable2.add(new ProportionEntry("3.9/3.2/1.7", 185, 70));
        proportionTable2.add(new ProportionEntry("3.8/3.1/1.6", 185, 75));
        proportionTable2.add(new ProportionEntry("3.7/3.1/1.6", 185, 80));
        proportionTable2.add(new ProportionEntry("3.6/3.0/1.5", 185, 85));
        proportionTable2.add(new ProportionEntry("3.5/2.9/1.5", 185, 90));
        proportionTable2.add(new ProportionEntry("4.8/3.8/2.1", 190, 50));
        proportionTable2.add(new ProportionEntry("4.6/3.6/2.0", 190, 55));
        proportionTable2.add(new ProportionEntry("4.4/3.5/1.9", 190, 60));
        proportionTable2.add(new ProportionEntry("4.2/3.4/1.8", 190, 65));
        proportionTable2.add(new ProportionEntry("4.0/3.3/1.7", 190, 70));
        proportionTable2.add(new ProportionEntry("3.9/3.2/1.7", 190, 75));
        proportionTable2.add(new ProportionEntry("3.8/3.1/1.6", 190, 80));
        proportionTable2.add(new ProportionEntry("3.7/3.1/1.6", 190, 85));
        proportionTable2.add(new ProportionEntry("3.6/3.0/1.5", 190, 90));

        // Table 3 holds 98 three-part rows. Its groups run from 150 to 180, start at 45, 50, 50,
        // 55, 60, 60 and 65 in turn, and each ends at 120.
        proportionTable3.add(new ProportionEntry("2.4/1.8/1.3", 150, 45));
        proportionTable3.add(new ProportionEntry("2.3/1.8/1.2", 150, 50));
        proportionTable3.add(new ProportionEntry("2.2/1.8/1.2", 150, 55));
        proportionTable3.add(new ProportionEntry("2.1/1.7/1.2", 150, 60));
        proportionTable3.add(new ProportionEntry("2.1/1.7/1.1", 150, 65));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 150, 70));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 150, 75));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 150, 80));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 150, 85));
        proportionTable3.add(new ProportionEntry("1.9/1.6/1.0", 150, 90));
        proportionTable3.add(new ProportionEntry("1.9/1.6/1.0", 150, 95));
        proportionTable3.add(new ProportionEntry("1.9/1.6/1.0", 150, 100));
        proportionTable3.add(new ProportionEntry("1.9/1.6/1.0", 150, 105));
        proportionTable3.add(new ProportionEntry("1.8/1.6/1.0", 150, 110));
        proportionTable3.add(new ProportionEntry("1.8/1.6/1.0", 150, 115));
        proportionTable3.add(new ProportionEntry("1.8/1.6/1.0", 150, 120));
        proportionTable3.add(new ProportionEntry("2.4/1.9/1.3", 155, 50));
        proportionTable3.add(new ProportionEntry("2.3/1.9/1.2", 155, 55));
        proportionTable3.add(new ProportionEntry("2.2/1.8/1.2", 155, 60));
        proportionTable3.add(new ProportionEntry("2.2/1.8/1.2", 155, 65));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 155, 70));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 155, 75));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 155, 80));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 155, 85));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 155, 90));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 95));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 100));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 105));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 110));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 115));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 155, 120));
        proportionTable3.add(new ProportionEntry("2.5/2.0/1.3", 160, 50));
        proportionTable3.add(new ProportionEntry("2.4/1.9/1.3", 160, 55));
        proportionTable3.add(new ProportionEntry("2.3/1.9/1.2", 160, 60));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 160, 65));
        proportionTable3.add(new ProportionEntry("2.2/1.8/1.2", 160, 70));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 160, 75));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 160, 80));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 160, 85));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 160, 90));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 160, 95));
        proportionTable3.add(new ProportionEntry("2.0/1.7/1.1", 160, 100));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 160, 105));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 160, 110));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 160, 115));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 160, 120));
        proportionTable3.add(new ProportionEntry("2.5/2.0/1.3", 165, 55));
        proportionTable3.add(new ProportionEntry("2.4/2.0/1.3", 165, 60));
        proportionTable3.add(new ProportionEntry("2.3/1.9/1.2", 165, 65));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 165, 70));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 165, 75));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 165, 80));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 165, 85));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 165, 90));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 165, 95));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 165, 100));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 165, 105));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 165, 110));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 165, 115));
        proportionTable3.add(new ProportionEntry("1.9/1.7/1.0", 165, 120));
        proportionTable3.add(new ProportionEntry("2.5/2.1/1.3", 170, 60));
        proportionTable3.add(new ProportionEntry("2.4/2.0/1.3", 170, 65));
        proportionTable3.add(new ProportionEntry("2.3/2.0/1.2", 170, 70));
        proportionTable3.add(new ProportionEntry("2.3/1.9/1.2", 170, 75));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 170, 80));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 170, 85));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 170, 90));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 170, 95));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 170, 100));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 170, 105));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 170, 110));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 170, 115));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 170, 120));
        proportionTable3.add(new ProportionEntry("2.5/2.1/1.4", 175, 60));
        proportionTable3.add(new ProportionEntry("2.5/2.1/1.3", 175, 65));
        proportionTable3.add(new ProportionEntry("2.4/2.0/1.3", 175, 70));
        proportionTable3.add(new ProportionEntry("2.3/2.0/1.2", 175, 75));
        proportionTable3.add(new ProportionEntry("2.3/2.0/1.2", 175, 80));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 175, 85));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 175, 90));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.2", 175, 95));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 175, 100));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 175, 105));
        proportionTable3.add(new ProportionEntry("2.1/1.8/1.1", 175, 110));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 175, 115));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 175, 120));
        proportionTable3.add(new ProportionEntry("2.5/2.2/1.4", 180, 65));
        proportionTable3.add(new ProportionEntry("2.4/2.1/1.3", 180, 70));
        proportionTable3.add(new ProportionEntry("2.4/2.1/1.3", 180, 75));
        proportionTable3.add(new ProportionEntry("2.3/2.0/1.3", 180, 80));
        proportionTable3.add(new ProportionEntry("2.3/2.0/1.2", 180, 85));
        proportionTable3.add(new ProportionEntry("2.2/2.0/1.2", 180, 90));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 180, 95));
        proportionTable3.add(new ProportionEntry("2.2/1.9/1.2", 180, 100));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 180, 105));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 180, 110));
        proportionTable3.add(new ProportionEntry("2.1/1.9/1.1", 180, 115));
        proportionTable3.add(new ProportionEntry("2.0/1.8/1.1", 180, 120));

        // Table 4 holds 42 three-part rows, the fewest of the six. Its groups run from 150 to 180,
        // each starting at 40 and ending at 55, 55, 60, 65, 70, 75 and 75 in turn.
        proportionTable4.add(new ProportionEntry("3.3/2.5/1.4", 150, 40));
        proportionTable4.add(new ProportionEntry("3.2/2.5/1.4", 150, 45));
        proportionTable4.add(new ProportionEntry("3.1/2.4/1.3", 150, 50));
        proportionTable4.add(new ProportionEntry("3.0/2.4/1.3", 150, 55));
        proportionTable4.add(new ProportionEntry("3.5/2.7/1.5", 155, 40));
        proportionTable4.add(new ProportionEntry("3.3/2.6/1.4", 155, 45));
        proportionTable4.add(new ProportionEntry("3.2/2.6/1.4", 155, 50));
        proportionTable4.add(new ProportionEntry("3.1/2.5/1.3", 155, 55));
        proportionTable4.add(new ProportionEntry("3.7/2.9/1.6", 160, 40));
        proportionTable4.add(new ProportionEntry("3.5/2.8/1.5", 160, 45));
        proportionTable4.add(new ProportionEntry("3.3/2.7/1.4", 160, 50));
        proportionTable4.add(new ProportionEntry("3.2/2.7/1.4", 160, 55));
        proportionTable4.add(new ProportionEntry("3.1/2.6/1.3", 160, 60));
        proportionTable4.add(new ProportionEntry("3.8/3.0/1.6", 165, 40));
        proportionTable4.add(new ProportionEntry("3.6/2.9/1.6", 165, 45));
        proportionTable4.add(new ProportionEntry("3.5/2.8/1.5", 165, 50));
        proportionTable4.add(new ProportionEntry("3.3/2.8/1.4", 165, 55));
        proportionTable4.add(new ProportionEntry("3.2/2.7/1.4", 165, 60));
        proportionTable4.add(new ProportionEntry("3.2/2.7/1.4", 165, 65));
        // Like 2/1.6/1.1 in table 1, this string has no .0 on its first part, so the first field
        // shows 4.
        proportionTable4.add(new ProportionEntry("4/3.2/1.7", 170, 40));
        proportionTable4.add(new ProportionEntry("3.8/3.1/1.6", 170, 45));
        proportionTable4.add(new ProportionEntry("3.6/3.0/1.5", 170, 50));
        proportionTable4.add(new ProportionEntry("3.5/2.9/1.5", 170, 55));
        proportionTable4.add(new ProportionEntry("3.4/2.8/1.4", 170, 60));
        proportionTable4.add(new ProportionEntry("3.3/2.8/1.4", 170, 65));
        proportionTable4.add(new ProportionEntry("3.2/2.7/1.4", 170, 70));
        proportionTable4.add(new ProportionEntry("4.1/3.4/1.8", 175, 40));
        proportionTable4.add(new ProportionEntry("3.9/3.2/1.7", 175, 45));
        proportionTable4.add(new ProportionEntry("3.7/3.1/1.6", 175, 50));
        proportionTable4.add(new ProportionEntry("3.7/3.1/1.6", 175, 55));
        proportionTable4.add(new ProportionEntry("3.6/3.0/1.5", 175, 60));
        proportionTable4.add(new ProportionEntry("3.5/3.0/1.5", 175, 65));
        proportionTable4.add(new ProportionEntry("3.4/2.9/1.4", 175, 70));
        proportionTable4.add(new ProportionEntry("3.2/2.8/1.4", 175, 75));
        proportionTable4.add(new ProportionEntry("4.3/3.5/1.9", 180, 40));
        proportionTable4.add(new ProportionEntry("4.1/3.4/1.7", 180, 45));
        proportionTable4.add(new ProportionEntry("3.9/3.2/1.7", 180, 50));
        proportionTable4.add(new ProportionEntry("3.7/3.1/1.6", 180, 55));
        proportionTable4.add(new ProportionEntry("3.6/3.0/1.5", 180, 60));
        proportionTable4.add(new ProportionEntry("3.5/3.0/1.5", 180, 65));
        proportionTable4.add(new ProportionEntry("3.4/2.9/1.4", 180, 70));
        proportionTable4.add(new ProportionEntry("3.3/2.9/1.4", 180, 75));

        // Table 5 holds 88 two-part rows on exactly the same grid of second and third numbers as
        // table 1. Two-part strings go through the branch of calculateProportions that repeats the
        // first part, so 2.4/1.0 fills the fields with 2.4, 2.4 and 1.0.
        proportionTable5.add(new ProportionEntry("2.4/1.0", 160, 60));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 160, 65));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 160, 70));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 160, 75));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 160, 80));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 160, 85));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 160, 90));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 160, 95));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 160, 100));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 160, 105));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 160, 110));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 160, 115));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 160, 120));
        proportionTable5.add(new ProportionEntry("1.8/0.8", 160, 125));
        proportionTable5.add(new ProportionEntry("1.8/0.8", 160, 130));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 165, 65));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 165, 70));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 165, 75));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 165, 80));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 165, 85));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 165, 90));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 165, 95));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 165, 100));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 165, 105));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 165, 110));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 165, 115));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 165, 120));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 165, 125));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 165, 130));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 170, 70));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 170, 75));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 170, 80));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 170, 85));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 170, 90));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 170, 95));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 170, 100));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 170, 105));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 170, 110));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 170, 115));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 170, 120));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 170, 125));
        proportionTable5.add(new ProportionEntry("1.9/0.8", 170, 130));
        proportionTable5.add(new ProportionEntry("2.5/1.1", 175, 70));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 175, 75));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 175, 80));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 175, 85));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 175, 90));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 175, 95));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 175, 100));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 175, 105));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 175, 110));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 175, 115));
        proportionTable5.add(new ProportionEntry("2.0/0.8", 175, 120));
        proportionTable5.add(new ProportionEntry("2.0/0.8", 175, 125));
        proportionTable5.add(new ProportionEntry("2.0/0.8", 175, 130));
        proportionTable5.add(new ProportionEntry("2.5/1.1", 180, 75));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 180, 80));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 180, 85));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 180, 90));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 180, 95));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 180, 100));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 180, 105));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 180, 110));
        proportionTable5.add(new ProportionEntry("2.2/0.9", 180, 115));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 180, 120));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 180, 125));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 180, 130));
        proportionTable5.add(new ProportionEntry("2.5/1.1", 185, 80));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 185, 85));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 185, 90));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 185, 95));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 185, 100));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 185, 105));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 185, 110));
        proportionTable5.add(new ProportionEntry("2.2/1.0", 185, 115));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 185, 120));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 185, 125));
        proportionTable5.add(new ProportionEntry("2.0/0.9", 185, 130));
        proportionTable5.add(new ProportionEntry("2.5/1.1", 190, 85));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 190, 90));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 190, 95));
        proportionTable5.add(new ProportionEntry("2.4/1.0", 190, 100));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 190, 105));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 190, 110));
        proportionTable5.add(new ProportionEntry("2.3/1.0", 190, 115));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 190, 120));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 190, 125));
        proportionTable5.add(new ProportionEntry("2.1/0.9", 190, 130));

        // Table 6 holds 97 two-part rows. Its grid matches table 3 except that the 175 group
        // starts at 65 instead of 60, giving groups starting at 45, 50, 50, 55, 60, 65 and 65,
        // each ending at 120.
        proportionTable6.add(new ProportionEntry("2.2/1.1", 150, 45));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 150, 50));
        proportionTable6.add(new ProportionEntry("2.1/1.0", 150, 55));
        proportionTable6.add(new ProportionEntry("2.0/1.0", 150, 60));
        proportionTable6.add(new ProportionEntry("2.0/1.0", 150, 65));
        proportionTable6.add(new ProportionEntry("2.0/1.0", 150, 70));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 150, 75));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 150, 80));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 150, 85));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 150, 90));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 150, 95));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 150, 100));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 150, 105));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 150, 110));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 150, 115));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 150, 120));
        proportionTable6.add(new ProportionEntry("2.1/0.9", 155, 50));
        proportionTable6.add(new ProportionEntry("2.0/0.9", 155, 55));
        proportionTable6.add(new ProportionEntry("2.0/0.9", 155, 60));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 155, 65));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 155, 70));
        proportionTable6.add(new ProportionEntry("1.9/0.9", 155, 75));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 155, 80));
        proportionTable6.add(new ProportionEntry("1.8/0.8", 155, 85));
        proportionTable6.add(new ProportionEntry("1.8/0.8", 155, 90));
        proportionTable6.add(new ProportionEntry("1.8/0.8", 155, 95));
        proportionTable6.add(new ProportionEntry("1.8/0.8", 155, 100));
        proportionTable6.add(new ProportionEntry("1.8/0.8", 155, 105));
        proportionTable6.add(new ProportionEntry("1.7/0.8", 155, 110));
        proportionTable6.add(new ProportionEntry("1.7/0.8", 155, 115));
        proportionTable6.add(new ProportionEntry("1.7/0.8", 155, 120));
        proportionTable6.add(new ProportionEntry("2.1/1.2", 160, 50));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 160, 55));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 160, 60));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 160, 65));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 160, 70));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 160, 75));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 160, 80));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 160, 85));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 160, 90));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 160, 95));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 160, 100));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 160, 105));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 160, 110));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 160, 115));
        proportionTable6.add(new ProportionEntry("1.8/0.9", 160, 120));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 165, 55));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 165, 60));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 165, 65));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 165, 70));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 165, 75));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 165, 80));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 165, 85));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 165, 90));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 165, 95));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 165, 100));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 165, 105));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 165, 110));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 165, 115));
        proportionTable6.add(new ProportionEntry("1.8/1.0", 165, 120));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 170, 60));
        proportionTable6.add(new ProportionEntry("2.1/1.2", 170, 65));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 170, 70));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 170, 75));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 170, 80));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 170, 85));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 170, 90));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 95));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 100));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 105));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 110));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 115));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 170, 120));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 175, 65));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 175, 70));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 175, 75));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 175, 80));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 175, 85));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 175, 90));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 95));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 100));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 105));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 110));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 115));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 175, 120));
        proportionTable6.add(new ProportionEntry("2.3/1.2", 180, 65));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 180, 70));
        proportionTable6.add(new ProportionEntry("2.2/1.2", 180, 75));
        proportionTable6.add(new ProportionEntry("2.2/1.1", 180, 80));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 180, 85));
        proportionTable6.add(new ProportionEntry("2.1/1.1", 180, 90));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 180, 95));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 180, 100));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 180, 105));
        proportionTable6.add(new ProportionEntry("2.0/1.1", 180, 110));
        proportionTable6.add(new ProportionEntry("1.9/1.0", 180, 115));
        // The lists are only appended to, so a second call of this method would add every row
        // again. Lookups would still return the same strings, because the earlier copy of each row
        // wins every tie under the strict comparison in calculateProportions.
        proportionTable6.add(new ProportionEntry("1.9/1.0", 180, 120));
    }
}
