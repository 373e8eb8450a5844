/*
 * Shows lines of text received in the intent as rows of selectable tokens, and turns some captured
 * screens into draft bills. onCreate splits each line with tokenPattern into SelectionState tokens
 * for TagFlexAdapter. The buttons then join the checked tokens row by row through
 * joinSelectedLines, to copy them, start a bill or create a to-do. When the keyTitle extra equals
 * one of four fixed activity class names, onCreate also reads the amount, date and remark from
 * fixed indexes of the texts. It then applies the remark separator preference and stored remark
 * matches, picks an account, and hands the bill to BillAddActivity.startForMatch before finishing.
 * saveBill does that last part for the two screens that supply only a remark and an amount.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TagFlexAdapter;
import app.click.ClickObservable;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.store.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TitledValue;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InspirationActivity extends AppCompatActivity {

    /**
     * Each match is one character from the CJK range, a run of Latin letters, one digit, or one
     * non-word character or underscore. The CJK group comes first, and every group consumes at
     * least one character. Example: "Pay 12" splits into "Pay", " ", "1", "2".
     */
    private static final Pattern tokenPattern = Pattern.compile(
            "([\\u4e00-\\u9fa5])|([a-zA-Z]+)|([\\d])|([\\W_])"
    );

    // 判断整行是否包含任意分隔符
    public static final Pattern separatorPattern = Pattern.compile(
            "[-_:：]"
    );

    // 判断字符串中是否有分割字符
    private static boolean hasSeparator(String str) {
        // Null or empty remarks never count as having a separator.
        if (str == null || str.isEmpty()) return false;
        char first = str.charAt(0);
        // 排除 "-" 等特殊字符
        if (first == '-' || first == '_' || first == ':' || first == '：') {
            return false;
        }
        // Any separator after the first character counts: "abc-d" gives true, while "-abc:d" gives
        // false because of its leading '-'.
        return separatorPattern.matcher(str).find();
    }

    public androidx.appcompat.widget.SixViewBinding binding;
    private TagFlexAdapter adapter;
    /**
     * Replaced by the keyTexts extra in onCreate. Each entry is one line, and the screen branches
     * read fixed positions in it.
     */
    private ArrayList<String> texts = new ArrayList<>();
    /**
     * Never null after onCreate: a missing keyTitle becomes an empty string, and it is trimmed
     * before it is compared with the screen names.
     */
    private String title;

    /**
     * 拼接已选中的文本
     */
    public String joinSelectedLines() {
        // Rows come from the adapter in display order, one token list per original line.
        List<List<SelectionState>> allLines = adapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        for (List<SelectionState> tokens : allLines) {
            StringBuilder lineBuilder = new StringBuilder();
            for (SelectionState bean : tokens) {
                // Checked tokens are joined with no separator, so only the chosen pieces remain.
                // Example: tokens "Pay", " ", "1", "2" with only "1" and "2" checked give "12".
                if (bean.checked) {
                    lineBuilder.append(bean.title);
                }
            }

            String line = lineBuilder.toString();
            // Rows with nothing checked are skipped, and each kept row ends with a newline, so
            // "12" becomes "12\n". An empty result means nothing was checked anywhere.
            if (!line.isEmpty()) {
                stringBuilder.append(line).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 保存账单
     */
    public void saveBill(String remark, Double money, String type) {
        // Builds a bill from a remark, an amount and a type, hands it to BillAddActivity and
        // closes. The second and third screens in onCreate use it. A null money leaves the price
        // unset, and a negative one is stored as its absolute value, e.g. -8.5 becomes 8.5.
        BillPayBean billBean = new BillPayBean();
        if (money != null) {
            billBean.setPrice(Math.abs(money));
        }

        // The bill date is the current time in yyyy-MM-dd HH:mm:ss, the same form the first
        // screen's date is converted to.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = dateFormat.format(new Date());
        billBean.setDate(dateStr);
        billBean.setType(type);

        // 获取备注分隔处理方式
        int separatorType = AppPreferences.getBillRemarkMatchSeparatorType(getApplicationContext());

        // 判断备注是否包含分割字符
        boolean hasSeparator = hasSeparator(remark);

        // finalRemark is the text used for lookup and saving; it starts as the raw remark.
        String finalRemark = remark;

        if (hasSeparator) {
            // Only types 0, 1 and 2 change the remark, and any other value keeps it whole. Types 0
            // and 1 keep the text before the first separator, e.g. "lunch-team:a" becomes "lunch";
            // that part is never empty because hasSeparator rejects a leading separator. Type 2
            // clears the remark, so no lookup runs and the bill gets an empty remark.
            switch (separatorType) {
                case 0:
                case 1:
                    String[] parts = remark.split("[-_:：]");
                    finalRemark = parts[0]; // 取第一段
                    break;
                case 2:
                    finalRemark = ""; // 不匹配，直接新增
                    break;
            }
        }

        // 含分隔符时仅在方式 0 或 4 下匹配备注
        if (!TextUtils.isEmpty(finalRemark) && (!hasSeparator || separatorType == 0 || separatorType == 4)) {
            // With the condition above, a remark without separators is always looked up. With
            // separators, type 0 looks up the first part and type 4 the full remark, while every
            // other type leaves the remark unmatched.
            BillRemarkMatchBean tb = AppDataUtils.getBillRemarkMatch(
                    getApplicationContext(), finalRemark);
            // On a match, the stored entry supplies the type, account, classes and remark,
            // overriding the caller's type. From here on hasSeparator is the flag passed to
            // startForMatch: true after a match, false after a failed lookup, and still the
            // separator test when no lookup ran.
            if (tb != null) {
                billBean.setType(tb.getType());
                billBean.setAccount(tb.getAccount());
                billBean.setMyClass(tb.getMyClass());
                billBean.setSubclass(tb.getSubclass());
                billBean.setRemark(tb.getRemark());
                hasSeparator = true;
            } else {
                billBean.setRemark(finalRemark);
                hasSeparator = false;
            }
        } else {
            billBean.setRemark(finalRemark);
        }

        // This runs after matching, so a non-empty configured screen-recognition value for this
        // fixed label replaces any account copied from a match; without one, the label itself
        // becomes the account.
        TitledValue screenRecognitionAccount = AppDataUtils.getAccountScreenRecognition(
                getApplicationContext(), "微信支付");

        if (screenRecognitionAccount != null && !TextUtils.isEmpty(screenRecognitionAccount.getValue())) {
            billBean.setAccount(screenRecognitionAccount.getValue());
        } else {
            billBean.setAccount("微信支付");
        }

        // Passes the bill and the match flag to the bill editor, then closes this screen.
        BillAddActivity.startForMatch(InspirationActivity.this, billBean, hasSeparator);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_inspiration, null, false);
        ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        ImageView ivBill = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_bill);
        ImageView ivCopy = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_copy);
        ImageView ivTodo = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_todo);
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
        // Picks the first missing view in this order, or 0 when all six exist; otherwise the
        // exception names that view.
        int missingId = ivBack == null ? R.id.iv_back
                : ivBill == null ? R.id.iv_bill
                : ivCopy == null ? R.id.iv_copy
                : ivTodo == null ? R.id.iv_todo
                : recyclerView == null ? R.id.recycler_view
                : tvTitle == null ? R.id.tv_title
                : 0;
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = new androidx.appcompat.widget.SixViewBinding((LinearLayout) view, ivBack, ivBill, ivCopy, ivTodo,
                recyclerView, tvTitle, 17);
        setContentView(binding.getRoot());

        title = getIntent().getStringExtra("keyTitle");
        if (title == null) title = "";
        title = title.trim();

        // Every later step reads this list directly, including the fixed indexes in the screen
        // branches.
        texts = getIntent().getStringArrayListExtra("keyTexts");

        ((RecyclerView) binding.g).setLayoutManager(new LinearLayoutManager(this));

        // 按字符类型拆分每行文本
        List<List<SelectionState>> linesList = new ArrayList<>();

        // Each line becomes one row of tokens. An empty line still adds an empty row, so rows stay
        // aligned with texts.
        for (String line : texts) {
            List<SelectionState> tokens = new ArrayList<>();
            Matcher matcher = tokenPattern.matcher(line);
            while (matcher.find()) {
                String token = matcher.group();
                if (!token.isEmpty()) {
                    tokens.add(new SelectionState(token));
                }
            }
            linesList.add(tokens);
        }

        // The adapter holds these rows, and joinSelectedLines reads them back through getData.
        adapter = new TagFlexAdapter(R.layout.item_boom_text, linesList);
        ((RecyclerView) binding.g).setAdapter(adapter);

        ((TextView) binding.h).setText(title);

        // Only the four fixed titles below trigger automatic bill creation; any other title just
        // leaves the token view open. This screen needs more than 8 entries: index 8 is the
        // remark, 2 the signed amount, 6 the date and 1 the shop name.
        if (title.equals("com.tencent.mm.plugin.webview.ui.tools.MMWebViewUI")) {
            if (texts.size() > 8) {
                String remark = texts.get(8);
                if (remark == null) remark = "";

                BillPayBean billBean = new BillPayBean();
                // The sign at index 2 sets the type: positive gives "1", zero or negative gives
                // "0", and the price keeps the magnitude, e.g. "-23.50" gives type "0" and price
                // 23.5. If the amount fails to parse, the type, price and date all stay unset, and
                // the bill is still built from the remark.
                try {
                    String ms = texts.get(2);
                    double money = Double.parseDouble(ms);
                    billBean.setType(money > 0 ? "1" : "0");
                    money = Math.abs(money);
                    billBean.setPrice(money);
                    // The date is converted from its year/month/day character form to yyyy-MM-dd
                    // HH:mm:ss; a parse failure only leaves the date unset.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = format.parse(texts.get(6));
                        billBean.setDate(format1.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ignored) {
                }

                // 获取备注分隔处理方式
                int separatorType = AppPreferences.getBillRemarkMatchSeparatorType(getApplicationContext());

                // 判断备注是否包含分割字符
                boolean hasSeparator = hasSeparator(remark);

                String finalRemark = remark;

                // Same separator handling as in saveBill.
                if (hasSeparator) {
                    switch (separatorType) {
                        case 0:
                        case 1:
                            String[] parts = remark.split("[-_:：]");
                            finalRemark = parts[0]; // 取第一段
                            break;
                        case 2:
                            finalRemark = ""; // 不匹配，直接新增
                            break;
                    }
                }

                // The shop name is prefixed after separator handling. With type 2 the remark
                // becomes the shop name alone; otherwise, e.g., shop "Cafe" and remark "latte"
                // give "Cafe-latte". hasSeparator still describes the original remark, not the
                // added '-'.
                if (AppPreferences.isBillRemarkAddShopName(getApplicationContext())) {
                    // 添加店名
                    String shopName = texts.get(1);
                    if (!TextUtils.isEmpty(shopName)) {
                        if (TextUtils.isEmpty(finalRemark)) {
                            finalRemark = shopName;
                        } else {
                            finalRemark = StringUtils.concat(shopName, "-", finalRemark);
                        }
                    }
                }

                // 含分隔符时仅在方式 0 或 4 下匹配备注
                if (!TextUtils.isEmpty(finalRemark) && (!hasSeparator || separatorType == 0 || separatorType == 4)) {
                    // The lookup key includes any shop prefix added above.
                    BillRemarkMatchBean tb = AppDataUtils.getBillRemarkMatch(getApplicationContext(), finalRemark);
                    if (tb != null) {
                        billBean.setType(tb.getType());
                        billBean.setAccount(tb.getAccount());
                        billBean.setMyClass(tb.getMyClass());
                        billBean.setSubclass(tb.getSubclass());
                        billBean.setRemark(tb.getRemark());
                        hasSeparator = true;
                    } else {
                        billBean.setRemark(finalRemark);
                        hasSeparator = false;
                    }

                } else {
                    billBean.setRemark(finalRemark);
                }

                // Same account rule as in saveBill: the configured value for the fixed label, else
                // the label itself.
                TitledValue screenRecognitionAccount = AppDataUtils.getAccountScreenRecognition(getApplicationContext(), "微信支付");
                if (screenRecognitionAccount != null && !TextUtils.isEmpty(screenRecognitionAccount.getValue())) {
                    billBean.setAccount(screenRecognitionAccount.getValue());
                } else {
                    billBean.setAccount("微信支付");
                }

                // After finish() onCreate still continues, so the click handlers below are
                // registered while the screen closes.
                BillAddActivity.startForMatch(InspirationActivity.this, billBean, hasSeparator);
                finish();
            }
        } else if (title.equals("com.tencent.mm.framework.app.UIPageFragmentActivity")) {

            // Needs more than 2 entries: index 0 is the remark and index 1 the amount, saved with
            // type "0".
            if (texts.size() > 2) {
                String remark = texts.get(0);
                if (remark == null) {
                    remark = "";
                }
                Double money = null;
                try {
                    // A non-digit first character is dropped before parsing, so "¥12.5" and
                    // "-12.5" both give 12.5. An empty or unparseable amount leaves money null,
                    // and the bill is still saved.
                    char firstChar = texts.get(1).charAt(0);
                    if (Character.isDigit(firstChar)) {
                        money = Double.parseDouble(texts.get(1));
                    } else {
                        money = Double.parseDouble(texts.get(1).substring(1));
                    }
                } catch (Exception ignored) {
                }

                saveBill(remark, money, "0");
            }

        } else if (title.equals("com.tencent.mm.plugin.remittance.ui.RemittanceDetailUI")) {

            // Needs more than 2 entries. Only index 1 is read, as the amount, and the bill gets an
            // empty remark and type "1".
            if (texts.size() > 2) {

                Double money = null;
                try {
                    char firstChar = texts.get(1).charAt(0);
                    if (Character.isDigit(firstChar)) {
                        money = Double.parseDouble(texts.get(1));
                    } else {
                        money = Double.parseDouble(texts.get(1).substring(1));
                    }
                } catch (Exception ignored) {
                }

                saveBill("", money, "1");
            }

        } else if (title.equals("com.alipay.mobile.nebulax.xriver.activity.XRiverActivity")) {
            // Needs more than 8 entries: index 8 is the remark, 1 the amount and direction, 4 the
            // date, 0 the shop name and 6 the payment method.
            if (texts.size() > 8) {
                String remark = texts.get(8);
                if (remark == null) remark = "";

                BillPayBean billBean = new BillPayBean();
                try {
                    // Amount text of 2 characters or fewer is skipped, leaving the price unset.
                    // Longer text uses its first number, e.g. "-12.50" gives 12.5. Text with no
                    // digits becomes "", which fails to parse and also skips the type and date.
                    if (texts.get(1).length() > 2) {
                        // 取出其中的数字作为金额
                        String ms = texts.get(1);
                        String text = ms;
                        Pattern pattern = Pattern.compile("\\d+\\.\\d+|\\d+");
                        Matcher matcher = pattern.matcher(text);
                        if (matcher.find()) {
                            ms = matcher.group();
                        } else {
                            ms = "";
                        }
                        double money = 0;
                        money = Double.parseDouble(ms);
                        money = Math.abs(money);
                        billBean.setPrice(money);
                    }
                    // Type is "0" when index 1 contains "支出", otherwise "1".
                    billBean.setType(texts.get(1).contains("支出") ? "0" : "1");
                    String dateStr = texts.get(4);
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Strict parsing rejects out-of-range fields such as month 13; the text at
                    // index 4 is stored unchanged only when it parses.
                    format1.setLenient(false);
                    try {
                        format1.parse(dateStr);
                        billBean.setDate(texts.get(4));
                    } catch (ParseException ignored) {
                    }
                } catch (Exception ignored) {
                }

                // 获取备注分隔处理方式
                int separatorType = AppPreferences.getBillRemarkMatchSeparatorType(getApplicationContext());

                // 判断备注是否包含分割字符
                boolean hasSeparator = hasSeparator(remark);

                String finalRemark = remark;

                if (hasSeparator) {
                    switch (separatorType) {
                        case 0:
                        case 1:
                            String[] parts = remark.split("[-_:：]");
                            finalRemark = parts[0]; // 取第一段
                            break;
                        case 2:
                            finalRemark = ""; // 不匹配，直接新增
                            break;
                    }
                }

                // Here the shop name comes from index 0 and is prefixed the same way as for the
                // first screen.
                if (AppPreferences.isBillRemarkAddShopName(getApplicationContext())) {
                    // 添加店名
                    String shopName = texts.get(0);
                    if (!TextUtils.isEmpty(shopName)) {
                        if (TextUtils.isEmpty(finalRemark)) {
                            finalRemark = shopName;
                        } else {
                            finalRemark = StringUtils.concat(shopName, "-", finalRemark);
                        }
                    }
                }

                // 含分隔符时仅在方式 0 或 4 下匹配备注
                if (!TextUtils.isEmpty(finalRemark) && (!hasSeparator || separatorType == 0 || separatorType == 4)) {
                    BillRemarkMatchBean tb = AppDataUtils.getBillRemarkMatch(getApplicationContext(), finalRemark);
                    if (tb != null) {
                        billBean.setType(tb.getType());
                        billBean.setAccount(tb.getAccount());
                        billBean.setMyClass(tb.getMyClass());
                        billBean.setSubclass(tb.getSubclass());
                        billBean.setRemark(tb.getRemark());
                        hasSeparator = true;
                    } else {
                        billBean.setRemark(finalRemark);
                        hasSeparator = false;
                    }
                } else {
                    billBean.setRemark(finalRemark);
                }

                // Index 6 chooses between two fixed account labels, and each label is then
                // resolved through its configured screen-recognition value as above.
                if (texts.get(6).contains("花呗")) {
                    TitledValue screenRecognitionAccount = AppDataUtils.getAccountScreenRecognition(getApplicationContext(), "花呗");
                    if (screenRecognitionAccount != null && !TextUtils.isEmpty(screenRecognitionAccount.getValue())) {
                        billBean.setAccount(screenRecognitionAccount.getValue());
                    } else {
                        billBean.setAccount("花呗");
                    }
                } else {
                    TitledValue screenRecognitionAccount = AppDataUtils.getAccountScreenRecognition(getApplicationContext(), "支付宝");
                    if (screenRecognitionAccount != null && !TextUtils.isEmpty(screenRecognitionAccount.getValue())) {
                        billBean.setAccount(screenRecognitionAccount.getValue());
                    } else {
                        billBean.setAccount("支付宝");
                    }
                }

                // Hands the bill to the editor and closes, as in the first screen.
                BillAddActivity.startForMatch(InspirationActivity.this, billBean, hasSeparator);
                finish();
            }
        }

        // This control only closes the screen.
        HabitUtils.clicks((ImageView) binding.c)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        {
                            finish();
                        }
                    }
                });


        // The view that shows the title also acts as the copy button: it copies the checked text,
        // one line per row, and keeps the screen open.
        HabitUtils.clicks((TextView) binding.h)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<TextView>() {
                    @Override
                    public void onHandleClick(TextView view) {
                        {
                            String selectedText = joinSelectedLines();
                            // With nothing checked, a toast is shown and nothing is copied.
                            if (selectedText.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "请至少选择一行内容哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            com.quasavik.mylibrary.data.AppDataUtils.copyTextToClipboard(InspirationActivity.this, selectedText);
                        }
                    }
                });

        // Starts a manual bill whose remark is the checked text, with type "0", the current date
        // and no price; unlike the automatic branches, this screen stays open.
        HabitUtils.clicks((ImageView) binding.e)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        {
                            String remark = joinSelectedLines();
                            if (remark.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "没有选择任何文本哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            BillPayBean billBean = new BillPayBean();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dateStr = dateFormat.format(new Date());
                            billBean.setDate(dateStr);
                            billBean.setType("0");
                            billBean.setRemark(remark);
                            BillAddActivity.start(InspirationActivity.this, billBean);
                        }
                    }
                });

        // Opens a to-do dialog. In this handler the checked text is only tested for emptiness; the
        // dialog's input is what gets sent.
        HabitUtils.clicks((ImageView) binding.f)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        {
                            String selectedText = joinSelectedLines();
                            if (selectedText.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "没有选择任何文本哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(InspirationActivity.this);
                            // The dialog is created before its view is set, so the save listener
                            // below can dismiss it.
                            AlertDialog dialog = builder.create();
                            View loginView = LayoutInflater.from(InspirationActivity.this).inflate(R.layout.layout_add_todo, null);
                            // 用于输入内容的 EditText
                            EditText inputContent = loginView.findViewById(R.id.et_desc);
                            // 开关按钮，用于选择当天或明天
                            SwitchButton switchTomorrow = loginView.findViewById(R.id.switch_next);
                            TextView tv_title = loginView.findViewById(R.id.tv_title);

                            loginView.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String todoText = inputContent.getText().toString();
                                    // An empty input shows a toast and leaves the dialog open.
                                    if (TextUtils.isEmpty(todoText)) {
                                        Toast.makeText(getApplicationContext(), "待办内容不能为空", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // With the switch on, the input's hint text decides the day,
                                    // and requireNonNull throws if there is no hint; with the
                                    // switch off, a fixed value containing "今" is used.
                                    String todoType = switchTomorrow.isChecked() ? Objects.requireNonNull(inputContent.getHint()).toString() : "今_10000000000000-";

                                    // The dialog closes before sending. If the value contains
                                    // neither "今" nor "明", nothing is sent.
                                    dialog.dismiss();

                                    // A same-day to-do is sent with the plain to-do type, and a
                                    // next-day one gets a fixed suffix appended.
                                    if (todoType.contains("今")) {
                                        AppReceiver.sendBroadcastWarn(getApplicationContext(), todoText, BaseActivity.Type_TodoList);

                                    } else if (todoType.contains("明")) {
                                        AppReceiver.sendBroadcastWarn(getApplicationContext(), todoText, BaseActivity.Type_TodoList + "####10000000000000");

                                    }
                                }
                            });

                            TomorrowUtils.GeneratingContentHint(tv_title, inputContent, true);

                            dialog.setView(loginView);
                            dialog.show();

                        }
                    }
                });

        // This control also just closes the screen.
        HabitUtils.clicks((ImageView) binding.d)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        {
                            finish();
                        }
                    }
                });

    }
}
