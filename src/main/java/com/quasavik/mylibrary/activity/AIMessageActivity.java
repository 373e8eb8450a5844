package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.gyf.immersionbar.ImmersionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AiMessageAdapter;
import chat.ChatState;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AICalendarListPop;
import com.quasavik.mylibrary.pop.AIFirstConsumer;
import com.quasavik.mylibrary.pop.AIFirstPop;
import com.quasavik.mylibrary.pop.AIMessageControlPop;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.AiModeSelectConsumer;
import com.quasavik.mylibrary.pop.StringPair;
import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.UriCommandHandlers;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;
import databinding.ActivityCardNoteAddBinding;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import model.BillDataChangedEvent;
import model.RefreshState;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import route.ToolRouteResult;
import app.store.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in public fields that other helpers read directly: binding, chatAdapter and
 * toolGroups are null until onCreate finishes, and the static helpers take the activity as a
 * parameter so they can reach those fields.
 */
public class AIMessageActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG;

    // 基础配置
    public ActivityCardNoteAddBinding binding;
    /**
     * Holds the displayed AIMessageBean list; showMessageControlPop indexes getData() with an
     * adapter position, so that list and the positions reported by the adapter's listeners must
     * stay in step.
     */
    public AiMessageAdapter chatAdapter;
    /**
     * Built once in onCreate with 15-second connect, read and write timeouts;
     * requestChatCompletion enqueues every model call on it, so calling that method before
     * onCreate would fail on a null client.
     */
    public okhttp3.OkHttpClient httpClient;
    /**
     * Raw list of AIFunctionGroup parsed from the ai_tool_config resource. It acts as the
     * allow-list for executeToolUri, the source for the prompt's link catalogue, and the lookup
     * table for resolveToolGroups and findToolItemByHost.
     */
    public ArrayList toolGroups;
    /**
     * Adapter for the secondary rv_explain list, created with the argument 1 and attached in
     * onCreate.
     */
    public MultiItemAdapter explainAdapter;
    public androidx.appcompat.widget.StepValues popupWidget;
    public boolean busy = false;
    /**
     * Serializes the request payload map, including the nested role/content message maps, into the
     * JSON body that requestChatCompletion posts.
     */
    public final Gson gson = new Gson();

    /**
     * Filled from AppPreferences.getAiMessageSetting, not from a book name. buildSystemPrompt only
     * tests it with contains("bill_account") and contains("bill_class") to decide whether to add
     * wallet names and a class summary to the prompt.
     */
    public String currentBook = "";
    public boolean aiEnabled = false;

    // 线程池
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Inflates the layout and resolves eleven required views inside a labelled block, then builds
     * the binding, insets handling, HTTP client, chat list, preferences, tool config, history,
     * click handlers, keyboard and first-run popup. If any view lookup returns null, the block is
     * left early and a NullPointerException naming that view is thrown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any other setup so bill-change events reach onMessageEvent; onDestroy
        // checks isRegistered before unregistering, so an exception thrown later in onCreate does
        // not leave a second unregister failing.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are requested only when the app is not in night mode, so they stay
        // readable on a light background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and attachToRoot false, so the view only joins the window
        // through setContentView after every required child has been found.
        View view = layoutInflater.inflate(R.layout.activity_ai_message, null, false);
        // missingId always holds the id currently being looked up. Each step reassigns it before
        // its lookup, so the exception after the block names exactly the first view that returned
        // null.
        int missingId = R.id.et_content;
        // Any break leaves this block and falls through to the throw below it; only a run that
        // completes every step reaches the return inside the block and skips the throw.
        bindViews:
        {
            EditText etContent = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_content);
            if (etContent == null) {
                break bindViews;
            }
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack == null) {
                break bindViews;
            }
            missingId = R.id.iv_setting;
            ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_setting);
            if (ivSetting == null) {
                break bindViews;
            }
            missingId = R.id.ll_bottom_container;
            LinearLayout llBottomContainer = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_bottom_container);
            if (llBottomContainer == null) {
                break bindViews;
            }
            missingId = R.id.ll_input;
            LinearLayout llInput = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_input);
            if (llInput == null) {
                break bindViews;
            }
            missingId = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_bar);
            if (progressBar == null) {
                break bindViews;
            }
            missingId = R.id.rcf_send;
            RoundedCornerFrameLayout rcfSend = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_send);
            if (rcfSend == null) {
                break bindViews;
            }
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView == null) {
                break bindViews;
            }
            missingId = R.id.rv_explain;
            RecyclerView rvExplain = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_explain);
            if (rvExplain == null) {
                break bindViews;
            }
            missingId = R.id.tv_execute;
            TextView tvExecute = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_execute);
            if (tvExecute == null) {
                break bindViews;
            }
            missingId = R.id.tv_loading_text;
            TextView tvLoadingText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_loading_text);
            if (tvLoadingText == null) {
                break bindViews;
            }
            // The layout root is cast to LinearLayout because the binding constructor and the
            // insets code both expect that type; a different root type in the layout would fail
            // here with a ClassCastException.
            LinearLayout root = (LinearLayout) view;
            binding = new ActivityCardNoteAddBinding(root, etContent, ivBack, ivSetting, llBottomContainer, llInput,
                    progressBar, rcfSend, recyclerView, rvExplain, tvExecute, tvLoadingText, 1);
            setContentView(binding.getRoot());

            // These eight paddings are read before the insets listener is installed and before
            // requestApplyInsets, so they are the layout's own values rather than values already
            // changed by an insets pass.
            int paddingLeft = binding.getRoot().getPaddingLeft();
            int paddingTop = binding.getRoot().getPaddingTop();
            int paddingRight = binding.getRoot().getPaddingRight();
            int paddingBottom = binding.getRoot().getPaddingBottom();
            int bottomPaddingBottom = binding.llBottomContainer.getPaddingBottom();
            int bottomPaddingLeft = binding.llBottomContainer.getPaddingLeft();
            int bottomPaddingTop = binding.llBottomContainer.getPaddingTop();
            int bottomPaddingRight = binding.llBottomContainer.getPaddingRight();
            LinearLayout rootLayout = (LinearLayout) binding.getRoot();
            WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(this, paddingLeft, paddingTop, paddingRight,
                    paddingBottom, bottomPaddingLeft, bottomPaddingTop, bottomPaddingRight, bottomPaddingBottom, 0);
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
            // Requests an immediate insets dispatch so the listener sets the paddings on first
            // layout instead of waiting for the next system-bar or keyboard change.
            androidx.core.view.ViewCompat.requestApplyInsets(binding.getRoot());

            // A model response that stalls past 15 seconds on connect, write or read makes the
            // enqueued call fail instead of leaving the screen waiting indefinitely.
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            TimeUnit seconds = TimeUnit.SECONDS;
            builder.connectTimeout(15L, seconds);
            builder.readTimeout(15L, seconds);
            builder.writeTimeout(15L, seconds);
            httpClient = builder.build();

            // 初始化列表
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            // stackFromEnd fills the list from the bottom, so a short history sits next to the
            // input bar and new messages appear where the user is looking.
            manager.setStackFromEnd(true);
            binding.recyclerView.setLayoutManager(manager);
            String selfPhoto = AppPreferences.getSelfContactPhoto(getApplicationContext());
            // The user's stored contact photo is read once here and passed into the adapter
            // together with an AIMessageCallback created with code 2.
            chatAdapter = new AiMessageAdapter(selfPhoto, new AIMessageCallback(this, 2));
            // Only the 26 view ids registered here raise child-click events. onMessageItemClick
            // turns the item_1 to item_4 ids into slots 0 to 3 of a card's result items, so a new
            // clickable row needs its id added both here and in onMessageItemClick.
            chatAdapter.addChildClickViewIds(
                    R.id.rcf_message_left,
                    R.id.rcf_message_right,
                    R.id.rcf_bill_add_card,
                    R.id.rcf_bill_list_card,
                    R.id.tv_view_all,
                    R.id.ll_bill_item_1,
                    R.id.ll_bill_item_2,
                    R.id.ll_bill_item_3,
                    R.id.ll_bill_item_4,
                    R.id.rcf_wallet_list_card,
                    R.id.ll_wallet_item_1,
                    R.id.ll_wallet_item_2,
                    R.id.ll_wallet_item_3,
                    R.id.ll_wallet_item_4,
                    R.id.ll_calendar_item_1,
                    R.id.ll_calendar_item_2,
                    R.id.ll_calendar_item_3,
                    R.id.ll_calendar_item_4,
                    R.id.ll_contact_item_1,
                    R.id.ll_contact_item_2,
                    R.id.ll_contact_item_3,
                    R.id.ll_contact_item_4,
                    R.id.ll_card_note_item_1,
                    R.id.ll_card_note_item_2,
                    R.id.ll_card_note_item_3,
                    R.id.ll_card_note_item_4
            );
            chatAdapter.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 5));
            chatAdapter.setOnItemChildClickListener(new AIMessageCallback(this, 3));
            // Registers the same 26 ids as the click list so that long-pressing any part of a card
            // reaches the child long-click listener, not only long presses on the message bubble.
            chatAdapter.addChildLongClickViewIds(
                    R.id.rcf_message_left,
                    R.id.rcf_message_right,
                    R.id.rcf_bill_add_card,
                    R.id.rcf_bill_list_card,
                    R.id.tv_view_all,
                    R.id.ll_bill_item_1,
                    R.id.ll_bill_item_2,
                    R.id.ll_bill_item_3,
                    R.id.ll_bill_item_4,
                    R.id.rcf_wallet_list_card,
                    R.id.ll_wallet_item_1,
                    R.id.ll_wallet_item_2,
                    R.id.ll_wallet_item_3,
                    R.id.ll_wallet_item_4,
                    R.id.ll_calendar_item_1,
                    R.id.ll_calendar_item_2,
                    R.id.ll_calendar_item_3,
                    R.id.ll_calendar_item_4,
                    R.id.ll_contact_item_1,
                    R.id.ll_contact_item_2,
                    R.id.ll_contact_item_3,
                    R.id.ll_contact_item_4,
                    R.id.ll_card_note_item_1,
                    R.id.ll_card_note_item_2,
                    R.id.ll_card_note_item_3,
                    R.id.ll_card_note_item_4
            );
            chatAdapter.setOnItemLongClickListener(new AIMessageCallback2(this));
            chatAdapter.setOnItemChildLongClickListener(new AIMessageCallback3(this));
            binding.recyclerView.setAdapter(chatAdapter);

            RecyclerView explainList = binding.rvExplain;
            explainList.setLayoutManager(new LinearLayoutManager(this));
            // The explain list gets its own vertical manager without stackFromEnd, so unlike the
            // chat it fills from the top.
            explainAdapter = new MultiItemAdapter(1);
            binding.rvExplain.setAdapter(explainAdapter);

            // 读取配置
            currentBook = AppPreferences.getAiMessageSetting(getApplicationContext());
            aiEnabled = AppPreferences.isAiExplainMode(getApplicationContext());

            // Groups are added as each array element is parsed. If parsing throws at element k,
            // toolGroups keeps groups 0 to k-1; if the resource cannot be read at all, toolGroups
            // is an empty list rather than null.
            ArrayList list = new ArrayList();
            try {
                InputStream stream = getResources().openRawResource(R.raw.ai_tool_config);
                InputStreamReader reader = new InputStreamReader(stream);
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder jsonBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line breaks and the lines are joined without a separator;
                    // this is harmless for JSON whose line breaks fall between tokens.
                    jsonBuilder.append(line);
                }
                bufferedReader.close();
                JSONArray array = new JSONArray(jsonBuilder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Missing type, name, link or note fields become empty strings. A group with
                    // an empty type is never returned by resolveToolGroups, because that method
                    // skips empty requested types.
                    String type = obj.optString("type", "");
                    String name = obj.optString("name", "");
                    JSONArray itemsArray = obj.optJSONArray("items");
                    ArrayList items = new ArrayList();
                    if (itemsArray != null) {
                        for (int j = 0; j < itemsArray.length(); j++) {
                            JSONObject itemObj = itemsArray.getJSONObject(j);
                            String itemName = itemObj.optString("name", "");
                            String itemLink = itemObj.optString("link", "");
                            String itemNote = itemObj.optString("note", "");
                            // Only the host of the link is used for matching later:
                            // findToolItemByHost compares Uri.parse(link).getHost(), so an item
                            // whose link has no host can never authorise a tool call.
                            items.add(new AIToolItem(itemName, itemLink, itemNote));
                        }
                    }
                    JSONArray promptsArray = obj.optJSONArray("prompts");
                    ArrayList prompts = new ArrayList();
                    if (promptsArray != null) {
                        for (int k = 0; k < promptsArray.length(); k++) {
                            prompts.add(promptsArray.getString(k));
                        }
                    }
                    list.add(new AIFunctionGroup(type, name, items, prompts));
                }
            } catch (Exception e) {
                logDebug("LOAD_CONFIG", "Failed to load ai_tool_config.json: " + e.getMessage());
            }
            toolGroups = list;

            loadChatHistory();

            TimeUnit millis = TimeUnit.MILLISECONDS;
            // throttleFirst lets the first click through and drops further clicks for 300 ms, so a
            // double tap on send or back triggers the handler only once.
            HabitUtils.clicks(binding.ivBack).throttleFirst(300L, millis)
                    .subscribe(new AIMessageCallback(this, 4));
            HabitUtils.clicks(binding.rcfSend).throttleFirst(300L, millis)
                    .subscribe(new AIMessageCallback(this, 5));
            HabitUtils.clicks(binding.tvExecute).throttleFirst(300L, millis)
                    .subscribe(new AIMessageCallback(this, 6));
            HabitUtils.clicks(binding.ivSetting).throttleFirst(300L, millis)
                    .subscribe(new AIMessageCallback(this, 7));

            binding.etContent.addTextChangedListener(new androidx.appcompat.widget.FilterTextWatcher(this, 2));
            binding.recyclerView.setOnTouchListener(new androidx.appcompat.widget.ScreenTouchListener(this, 2));

            // Focus is given to the input and the keyboard is requested with SHOW_IMPLICIT; the
            // null check covers getSystemService returning no manager.
            binding.etContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(binding.etContent, InputMethodManager.SHOW_IMPLICIT);
            }

            binding.recyclerView.addOnLayoutChangeListener(new androidx.appcompat.widget.ChatListScrollToEndListener(this, 3));

            // The preference key defaults to true, so the first-run popup appears on every launch
            // until something stores false for "aiFirst".
            if (PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("aiFirst", true)) {
                AIFirstPop populator = new AIFirstPop(this);
                populator.setContentView(R.layout.pop_ai_first);
                // The popup's OK and cancel buttons get AIFirstConsumer handlers with codes 0 and
                // 1, while the activity-side reactions are set separately through callback and
                // secondCallback.
                HabitUtils.clicks(populator.findViewById(R.id.tv_ok)).throttleFirst(300L, millis)
                        .subscribe(new AIFirstConsumer(populator, 0));
                HabitUtils.clicks(populator.findViewById(R.id.tv_cancel)).throttleFirst(300L, millis)
                        .subscribe(new AIFirstConsumer(populator, 1));
                populator.callback = new AIMessageCallback(this, 0);
                populator.secondCallback = new AIMessageCallback(this, 1);
                populator.showPopupWindow();
            }
            return;
        }
        // Reached only through a break out of the labelled block; getResourceName turns missingId
        // into its resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // shutdown stops the single-thread executor from taking new tasks, but tasks already
        // queued may still run after the activity is destroyed.
        executor.shutdown();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Caps the model/tool exchange: a call with step 6 or more sends no request. It stores a
     * fallback assistant message whose text and resultId both carry the stage log JSON, with
     * originalQuery as extra, and then ends the loading state. Below the cap, the conversation is
     * sent again and a ChainStep carries the stages, query, messages and current step to the reply
     * handler.
     */
    public final void continueToolLoop(List messages, JSONArray stages, int step, String originalQuery) {
        if (step >= 6) {
            addMessage("assistant", "处理未完成，请补充更明确的信息", stages.toString(), stages.toString(), "", 0, "", originalQuery);
            hideLoading();
            return;
        }
        requestChatCompletion(messages,
                new androidx.appcompat.widget.ChainStep(this, stages, originalQuery, messages, step, 3));
    }

    /**
     * Turns one round of tool results into the next user turn and advances the loop by one step.
     * uris and results are read by the same index, so uris must have at least as many entries as
     * results. With two results the prompt reads a header giving the count 2, then a line
     * "【链接1：uri】", the first result's JSON, then the same for link 2.
     */
    public final void handleToolResults(int step, ChatState state, String originalQuery, List uris, List results,
                                        List messages, JSONArray stages) {
        StringBuilder prompt = new StringBuilder("工具执行结果（共" + results.size() + "个链接）：\n");
        for (int i = 0; i < results.size(); i++) {
            prompt.append("【链接").append(i + 1).append("：").append((String) uris.get(i)).append("】\n")
                    .append(((ActionResult) results.get(i)).toJson())
                    .append("\n");
        }
        // The model's own raw reply is appended before the results, so the history shows its
        // request directly followed by the outcome and alternates assistant and user turns.
        messages.add(buildChatMessage("assistant", state.raw));
        messages.add(buildChatMessage("user", prompt.toString()));
        continueToolLoop(messages, stages, step + 1, originalQuery);
    }

    /**
     * Builds the whole system prompt from fixed rules, the caller's question text, and a catalogue
     * of the given tool groups. Links are numbered from 1 within each group, followed by any extra
     * rules for that group. Then, for the first group whose type is "bill", a fixed bill link
     * reference and the current book and account context are added. With an empty list, the model
     * is told to answer directly.
     */
    public static String buildSystemPrompt(AIMessageActivity activity, String question, ArrayList tools) {
        StringBuilder sb = new StringBuilder();
        sb.append("你是 MyLibrary 的应用助手。\n");
        sb.append(question);
        sb.append("\n");
        sb.append("你不能假设固定的第一轮或第二轮，必须根据当前信息自己判断下一步应该调用哪个链接。\n");
        sb.append("应用只负责执行你返回的 mylibrary:// 链接，并把执行结果继续回给你。\n");
        sb.append("你必须只返回 JSON，不要解释，不要 markdown。\n");
        // This reply format must stay in step with parseFinishResponse, which reads exactly the
        // finish, message, uri and uris fields from the model's JSON.
        sb.append("返回格式固定为：{\"finish\":true/false,\"message\":\"给用户看的简短中文消息\",\"uri\":\"要执行的 mylibrary:// 链接，没有则留空\",\"uris\":[\"链接1\",\"链接2\"]}\n");
        sb.append("规则：\n");
        sb.append("1. finish=false 且 uri 不为空时，表示需要应用先执行该链接，再根据执行结果继续判断。\n");
        sb.append("2. finish=false 且 uri 为空时，表示当前还需要用户补充信息。\n");
        sb.append("3. finish=true 且 uri 不为空时，表示这就是最终要执行的链接，应用执行成功后会直接把执行结果展示给用户。\n");
        sb.append("4. finish=true 且 uri 为空时，表示你已经可以直接给用户最终结论。\n");
        sb.append("5. 当应用返回\"工具执行结果：...\"时，这是你上一步链接的真实执行结果。\n");
        sb.append("6. 如果需要同时执行多个链接（多个之间没有依赖关系），使用 uris 数组，应用会并行执行所有链接并返回每个链接对应的执行结果。uris 和 uri 同时存在时优先使用 uris。\n");
        sb.append("7. 如果用户的问题需要你基于工具返回结果再做判断、筛选、总结或直接回答，例如判断有没有安排、是否空闲、是否冲突、哪条最符合条件，不能把搜索链接直接作为最终结果返回；应先返回 finish=false 并执行链接，等拿到工具执行结果后再给最终回答。\n");
        sb.append("8. 如果用户意图是明确的单步执行动作，例如添加、记录、打卡、新建、开始、拨打，只要参数已经足够，且你不需要再基于执行结果继续推理，就应直接返回 finish=true 和最终链接；不要先返回 finish=false，等应用执行完再告诉用户已完成。\n");
        if (!tools.isEmpty()) {
            for (int i = 0; i < tools.size(); i++) {
                AIFunctionGroup group = (AIFunctionGroup) tools.get(i);
                sb.append("开放的功能：").append(group.name).append("\n");
                sb.append("可用链接如下：\n");
                for (int j = 0; j < group.items.size(); j++) {
                    AIToolItem toolItem = (AIToolItem) group.items.get(j);
                    // Numbering restarts at 1 for each group, so two groups in one prompt each
                    // show a link numbered 1.
                    sb.append(j + 1).append(". ").append(toolItem.link).append("\n");
                    sb.append("说明：").append(toolItem.name).append("。").append(toolItem.note).append("\n");
                }
                List prompts = group.prompts;
                if (!prompts.isEmpty()) {
                    sb.append("额外规则：\n");
                    for (String rule : (List<String>) prompts) {
                        sb.append("- ").append(rule).append("\n");
                    }
                }
                sb.append("\n");
            }
            // This second pass runs after every group has been listed, so the fixed bill reference
            // is appended at the end of the prompt. The break at its end means that even if
            // several groups have type "bill", the reference is added only once.
            for (AIFunctionGroup group : (List<AIFunctionGroup>) tools) {
                if ("bill".equals(group.type)) {
                    Context ctx = activity.getApplicationContext();
                    String setting = activity.currentBook;
                    sb.append("当前账本功能为 bill，可用链接如下：\n");
                    sb.append("1. mylibrary://bill_class\n");
                    sb.append("说明：返回全部账本大小类。\n");
                    sb.append("可选参数：type=0 表示支出，type=1 表示收入。\n\n");
                    sb.append("2. mylibrary://bill_add?type=0&price=50&class=餐饮&subclass=早餐\n");
                    sb.append("说明：直接写入一条账本记录。\n");
                    sb.append("必填参数：type(0支出,1收入)、price、class、subclass。\n");
                    sb.append("可选参数：remark、account、book、date(yyyy-MM-dd HH:mm:ss)、notCalculate(0/1)。\n");
                    sb.append("如果 account 为空则使用默认账户，如果 book 为空则使用当前账本，如果 date 为空则使用当前时间。\n");
                    sb.append("参数值包含空格、&、=、? 时需要做 URL 编码。\n\n");
                    sb.append("3. mylibrary://bill_search?type=0&class=餐饮&startDate=2026-04-01&endDate=2026-04-30\n");
                    sb.append("说明：查询账本记录，并返回汇总与命中记录摘要。\n");
                    sb.append("全部参数都可选，但建议至少提供一个筛选条件。\n");
                    sb.append("可选参数：type(0支出,1收入)、class、subclass、account、book、startDate(yyyy-MM-dd)、endDate(yyyy-MM-dd)、remark、minPrice、maxPrice。\n");
                    sb.append("startDate 和 endDate 都按整天范围查询，参数值包含空格、&、=、? 时需要做 URL 编码。\n\n");
                    sb.append("4. mylibrary://bill_wallet_search?name=微信&type=0\n");
                    sb.append("说明：查询钱包列表，返回每个钱包的名称、余额、类型。\n");
                    sb.append("全部参数可选：name（模糊匹配钱包名称）、type(0普通,1充值卡/预付,2固定资产,3投资)。\n\n");
                    sb.append("当前账本上下文：\n");
                    String book = AppPreferences.getBillNowBook(ctx);
                    String account = AppPreferences.getBillDefaultAccount(ctx);
                    sb.append("current_book=").append(book).append("\n");
                    // An empty default account is shown to the model as a placeholder word rather
                    // than an empty value, so the model does not read it as a missing field.
                    sb.append("default_account=").append(TextUtils.isEmpty(account) ? "未设置" : account);
                    // Wallet names are included only when the settings string contains
                    // "bill_account", and they are joined with the Chinese enumeration comma; an
                    // empty wallet list adds nothing.
                    if (setting.contains("bill_account")) {
                        ArrayList wallets = AppDataUtils.getBillWallets(ctx);
                        if (!wallets.isEmpty()) {
                            sb.append("\n现有账户：");
                            for (int k = 0; k < wallets.size(); k++) {
                                if (k > 0) {
                                    sb.append("、");
                                }
                                sb.append(((BillWalletBean) wallets.get(k)).getName());
                            }
                        }
                    }
                    if (setting.contains("bill_class")) {
                        ArrayList classes = kotlin.reflect.w_2.getBillClasses(ctx, "");
                        if (!classes.isEmpty()) {
                            sb.append("\n现有类别摘要：");
                            // Classes with type "1" go to income and every other type goes to
                            // expense. LinkedHashMap keeps class names in first-seen order, and
                            // each subclass is appended, duplicates included. For example,
                            // (0,餐饮,早餐), (0,餐饮,午餐) and (1,工资,月薪) give expense {餐饮:[早餐,午餐]} and
                            // income {工资:[月薪]}.
                            LinkedHashMap expense = new LinkedHashMap();
                            LinkedHashMap income = new LinkedHashMap();
                            for (BillClassBean bean : (ArrayList<BillClassBean>) classes) {
                                Map target = "1".equals(bean.getType()) ? income : expense;
                                if (!target.containsKey(bean.getMyClass())) {
                                    target.put(bean.getMyClass(), new ArrayList());
                                }
                                ((List) target.get(bean.getMyClass())).add(bean.getSubclass());
                            }
                            sb.append("支出:" + UriCommandHandlers.joinGroupedMap(expense) + "\n收入:"
                                    + UriCommandHandlers.joinGroupedMap(income));
                        }
                    }
                    break;
                }
            }
        } else {
            sb.append("当前没有开放的功能链接，请直接回答用户的问题。\n");
        }
        return sb.toString();
    }

    /**
     * Reads a routing reply that names which tool groups the next request needs. finish is true
     * for boolean true, or for any value whose text is "1" or "true" in any case: the number 1 and
     * "TRUE" both give true, while "yes" gives false. The returned result holds finish, the
     * message, a de-duplicated type list and the extracted JSON text. It throws when no braces are
     * found or the JSON is invalid.
     */
    public static ToolRouteResult parseToolsResponse(AIMessageActivity activity, String response) throws JSONException {
        String json = extractJsonObject(response);
        JSONObject obj = new JSONObject(json);
        Object finishObj = obj.opt("finish");
        boolean finish = false;
        if (finishObj instanceof Boolean) {
            finish = (Boolean) finishObj;
        } else if (finishObj != null) {
            String finishText = String.valueOf(finishObj);
            finish = "1".equals(finishText) || "true".equalsIgnoreCase(finishText);
        }
        // Passing the value through trimOrEmpty turns a JSON null, which optString renders as the
        // text "null", into an empty message.
        String message = trimOrEmpty(obj.optString("message"));
        ArrayList types = new ArrayList();
        Object toolsObj = obj.opt("tools");
        if (toolsObj instanceof JSONArray) {
            JSONArray arr = (JSONArray) toolsObj;
            // Types are collected from the "type" field of each object in the "tools" array,
            // keeping first-seen order and dropping blanks and repeats; array entries that are not
            // objects are skipped.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject tool = arr.optJSONObject(i);
                if (tool != null) {
                    String type = trimOrEmpty(tool.optString("type"));
                    if (!TextUtils.isEmpty(type) && !types.contains(type)) {
                        types.add(type);
                    }
                }
            }
        }
        Object typesObj = obj.opt("types");
        // The flat "types" string array is only a fallback: it is read only when the "tools" array
        // produced no type at all.
        if (types.isEmpty() && typesObj instanceof JSONArray) {
            JSONArray arr = (JSONArray) typesObj;
            for (int i = 0; i < arr.length(); i++) {
                String type = trimOrEmpty(arr.optString(i));
                if (!TextUtils.isEmpty(type) && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return new ToolRouteResult(finish, message, types, json);
    }

    /**
     * Maps requested type strings to loaded groups in the order requested. Each type takes the
     * first group with an equal type, and unknown or empty types are dropped. The method does not
     * remove repeats itself, so ["bill","bill"] gives the bill group twice. A null or empty list,
     * or no loaded groups, gives an empty list.
     */
    public static ArrayList resolveToolGroups(AIMessageActivity activity, List types) {
        ArrayList groups = new ArrayList();
        if (types != null && !types.isEmpty() && activity.toolGroups != null && !activity.toolGroups.isEmpty()) {
            for (String type : (List<String>) types) {
                AIFunctionGroup found = null;
                if (!TextUtils.isEmpty(type) && activity.toolGroups != null) {
                    for (AIFunctionGroup group : (List<AIFunctionGroup>) activity.toolGroups) {
                        if (type.equals(group.type)) {
                            found = group;
                            break;
                        }
                    }
                }
                if (found != null) {
                    groups.add(found);
                }
            }
        }
        return groups;
    }

    /**
     * Posts the conversation to the configured chat-completion endpoint. Without a stored key, or
     * when the character limit is exceeded, no request is made and the reason is passed as plain
     * text to callback.onTextSubmitted on the calling thread. Otherwise the call is enqueued on
     * OkHttp's own threads and its outcome goes to a CallbackDispatcher5 holding this activity and
     * the callback.
     */
    public final void requestChatCompletion(List messages, TextInputCallback callback) {
        if (TextUtils.isEmpty(AppPreferences.getAiConfigValue(getApplicationContext(), "key"))) {
            callback.onTextSubmitted("请先在设置中配置 AI");
            return;
        }
        int totalChars = 0;
        // Every message must be a map whose "content" is a String or null, as buildChatMessage
        // produces. Only content lengths are summed, so the role names and the system prompt's own
        // structure do not count beyond their text.
        for (Map msg : (List<Map>) messages) {
            String content = (String) msg.get("content");
            if (content != null) {
                totalChars += content.length();
            }
        }
        // The limit applies only when the preference is enabled and is strict: 30000 plus 25000
        // characters is 55000, which is refused, while exactly 50000 is still sent.
        if (AppPreferences.isAiLimitEnabled(getApplicationContext()) && totalChars > 50000) {
            callback.onTextSubmitted("输入超过 50000 字限制");
            return;
        }
        HashMap payload = new HashMap();
        String model = AppPreferences.getAiConfigValue(getApplicationContext(), "model");
        // An empty model or URL preference falls back to a built-in default, so a user who has
        // only entered a key can still make requests.
        payload.put("model", TextUtils.isEmpty(model) ? "deepseek-v4-flash" : model);
        payload.put("messages", messages);
        String json = gson.toJson(payload);
        // The full request JSON, including all message text, is written to the log before sending;
        // the key travels only in the header and is not part of this JSON.
        logDebug("AI_REQUEST", json);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        String url = AppPreferences.getAiConfigValue(getApplicationContext(), "url");
        builder.url(TextUtils.isEmpty(url) ? "https://api.deepseek.com/chat/completions" : url);
        builder.post(body);
        builder.addHeader("Authorization", "Bearer " + AppPreferences.getAiConfigValue(getApplicationContext(), "key"));
        okhttp3.Request request = builder.build();
        httpClient.newCall(request).enqueue(new CallbackDispatcher5(this, callback, 2));
    }

    /**
     * Builds a success envelope with success=true plus the given fields. org.json's put with a
     * null value removes the key, so null arguments are left out of the output instead of
     * appearing as null.
     */
    public static String buildSuccessJson(String feature, String action, String uri, String message, String resultId,
                                          JSONObject data) {
        JSONObject obj = new JSONObject();
        putJsonQuietly(obj, "success", Boolean.TRUE);
        putJsonQuietly(obj, "feature", feature);
        putJsonQuietly(obj, "action", action);
        putJsonQuietly(obj, "uri", uri);
        putJsonQuietly(obj, "message", message);
        putJsonQuietly(obj, "result_id", resultId);
        putJsonQuietly(obj, "data", data);
        return obj.toString();
    }

    /**
     * Runs one model-requested link. Its host must match a link in the loaded tool config, so
     * hosts that handleRegisteredUriAction could serve but that are not configured are refused
     * with an unsupported-link failure. A successful result may have its items cut down, and
     * calendar timer or habit changes are announced on EventBus so other screens reload.
     */
    public final ActionResult executeToolUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return ActionResult.createFailure("", "", "", "链接为空");
        }
        logDebug("TOOL_REQUEST", uri);
        String host = Uri.parse(uri).getHost();
        AIToolItem item = findToolItemByHost(host);
        if (!TextUtils.isEmpty(host) && item != null) {
            ActionResult result = handleRegisteredUriAction(uri);

            // 结果条目超过 50 条时截断
            Context ctx = getApplicationContext();
            // The truncation edits result.data in place, so the shortened items are what the
            // caller passes back to the model and stores.
            if (result != null && result.success) {
                JSONObject data = result.data;
                if (data != null && AppPreferences.isAiLimitEnabled(ctx)) {
                    JSONArray items = data.optJSONArray("items");
                    // With the limit on, only the first 50 items are kept. truncated_count records
                    // the original total rather than the number dropped: 120 items give
                    // truncated_count 120 and items_limit 50. summary.count is left unchanged, and
                    // hasOverflowResults reads that field.
                    if (items != null && items.length() > 50) {
                        JSONArray limited = new JSONArray();
                        for (int i = 0; i < 50; i++) {
                            limited.put(items.opt(i));
                        }
                        try {
                            data.put("items", limited);
                            JSONObject summary = data.optJSONObject("summary");
                            if (summary == null) {
                                summary = new JSONObject();
                                data.put("summary", summary);
                            }
                            summary.put("truncated_count", items.length());
                            summary.put("items_limit", 50);
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }

            logDebug("TOOL_RESPONSE", result.toJson());

            if (result.success) {
                String toolHost = result.action;
                // The check uses result.action as set by the handler, not the host parsed from the
                // link, so a handler that reports a different action changes which event is
                // posted.
                if ("calendar_week_start".equals(toolHost) || "calendar_week_end".equals(toolHost)) {
                    EventBus eventBus = EventBus.getDefault();
                    RefreshState refreshState = new RefreshState(0);
                    refreshState.source = "refresh";
                    eventBus.post(refreshState);
                }
                if ("habit_record".equals(toolHost) || "habit_add".equals(toolHost)) {
                    EventBus.getDefault().post(new NavigationRequest());
                }
            }
            return result;
        } else {
            ActionResult result = ActionResult.createFailure("", host, uri, "暂不支持的链接：" + host);
            logDebug("TOOL_RESPONSE", result.toJson());
            return result;
        }
    }

    /**
     * Dispatches a link by exact host match to the matching UriCommandHandlers method; some
     * handlers get only the raw link, others also get the parsed Uri. A wrong scheme, an unknown
     * host or any exception thrown by a handler becomes a failure result instead of propagating.
     * Every failure created here carries "bill" as its first argument, whatever the host.
     */
    private ActionResult handleRegisteredUriAction(String uri) {
        Context ctx = getApplicationContext();
        if (TextUtils.isEmpty(uri)) {
            return ActionResult.createFailure("bill", "", "", "链接为空");
        }
        try {
            // Only the parsed copy is trimmed; handlers still receive the original, untrimmed link
            // string as uri.
            Uri parsed = Uri.parse(uri.trim());
            if (!"mylibrary".equals(parsed.getScheme())) {
                return ActionResult.createFailure("bill", "", uri, "仅支持 mylibrary:// 链接");
            }
            String host = parsed.getHost();
            if ("bill_class".equals(host)) {
                return UriCommandHandlers.handleBillClass(ctx, uri, parsed);
            } else if ("bill_add".equals(host)) {
                return UriCommandHandlers.handleBillAdd(ctx, uri, parsed);
            } else if ("bill_search".equals(host)) {
                return UriCommandHandlers.handleBillSearch(ctx, uri, parsed);
            } else if ("bill_wallet_search".equals(host)) {
                return UriCommandHandlers.handleBillWalletSearch(ctx, uri, parsed);
            } else if ("calendar_role".equals(host)) {
                return UriCommandHandlers.handleCalendarRole(ctx, uri);
            } else if ("calendar_week_search".equals(host)) {
                return UriCommandHandlers.handleCalendarWeekSearch(ctx, uri, parsed);
            } else if ("calendar_week_add".equals(host)) {
                return UriCommandHandlers.handleCalendarWeekAdd(ctx, uri, parsed);
            } else if ("calendar_week_start".equals(host)) {
                return UriCommandHandlers.handleCalendarWeekStart(ctx, uri, parsed);
            } else if ("calendar_week_end".equals(host)) {
                return UriCommandHandlers.handleCalendarWeekEnd(ctx, uri);
            } else if ("todo_add".equals(host)) {
                return UriCommandHandlers.handleTodoAdd(ctx, uri, parsed);
            } else if ("todo_search".equals(host)) {
                return UriCommandHandlers.handleTodoSearch(ctx, uri, parsed);
            } else if ("todo_tag".equals(host)) {
                return UriCommandHandlers.handleTodoTag(ctx, uri);
            } else if ("todo_day_search".equals(host)) {
                return UriCommandHandlers.handleTodoDaySearch(ctx, uri, parsed);
            } else if ("todo_day_add".equals(host)) {
                return UriCommandHandlers.handleTodoDayAdd(ctx, uri, parsed);
            } else if ("todo_day_batch_add".equals(host)) {
                return UriCommandHandlers.handleTodoDayBatchAdd(ctx, uri, parsed);
            } else if ("contact_search".equals(host)) {
                return UriCommandHandlers.handleContactSearch(ctx, uri, parsed);
            } else if ("contact_add".equals(host)) {
                return UriCommandHandlers.handleContactAdd(ctx, uri, parsed);
            } else if ("contact_call".equals(host)) {
                return UriCommandHandlers.handleContactCall(ctx, uri, parsed);
            } else if ("emotion_search".equals(host)) {
                return UriCommandHandlers.handleEmotionSearch(ctx, uri, parsed);
            } else if ("emotion_add".equals(host)) {
                return UriCommandHandlers.handleEmotionAdd(ctx, uri, parsed);
            } else if ("habit_search".equals(host)) {
                return UriCommandHandlers.handleHabitSearch(ctx, uri, parsed);
            } else if ("habit_add".equals(host)) {
                return UriCommandHandlers.handleHabitAdd(ctx, uri, parsed);
            } else if ("habit_record".equals(host)) {
                return UriCommandHandlers.handleHabitRecord(ctx, uri, parsed);
            } else if ("water_temp".equals(host)) {
                return UriCommandHandlers.handleWaterTemp(ctx, uri);
            } else if ("water_add".equals(host)) {
                return UriCommandHandlers.handleWaterAdd(ctx, uri, parsed);
            } else if ("water_search".equals(host)) {
                return UriCommandHandlers.handleWaterSearch(ctx, uri, parsed);
            } else if ("countdown_day_add".equals(host)) {
                return UriCommandHandlers.handleCountdownDayAdd(ctx, uri, parsed);
            } else if ("countdown_day_search".equals(host)) {
                return UriCommandHandlers.handleCountdownDaySearch(ctx, uri, parsed);
            } else if ("movie_add".equals(host)) {
                return UriCommandHandlers.handleMovieAdd(ctx, uri, parsed);
            } else if ("movie_search".equals(host)) {
                return UriCommandHandlers.handleMovieSearch(ctx, uri, parsed);
            } else if ("movie_set_status".equals(host)) {
                return UriCommandHandlers.handleMovieSetStatus(ctx, uri, parsed);
            } else if ("card_note_search".equals(host)) {
                return UriCommandHandlers.handleCardNoteSearch(ctx, uri, parsed);
            } else if ("card_note_add".equals(host)) {
                return UriCommandHandlers.handleCardNoteAdd(ctx, uri, parsed);
            } else {
                return ActionResult.createFailure("bill", host, uri, "不支持的链接：" + host);
            }
        } catch (Exception e) {
            return ActionResult.createFailure("bill", "", uri, "账本链接执行失败：" + e.getMessage());
        }
    }

    /**
     * Returns the trimmed text, or an empty string for null, empty, or text that trims to "null"
     * in any case. For example, "  abc " gives "abc", and " NULL " gives "".
     */
    public static String trimOrEmpty(String str) {
        if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str.trim())) {
            return str.trim();
        } else {
            return "";
        }
    }

    /**
     * Swallows JSONException, which org.json throws for a null key or a non-finite number, so
     * building a result never fails on one bad field.
     */
    public static void putJsonQuietly(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Lists query parameters in the order they appear, as name=value pairs joined by a full-width
     * comma, and skips empty values. getQueryParameter decodes the value and takes only the first
     * value of a repeated name. For example, ?a=1&b=&c=x gives "a=1，c=x", and a link with no
     * non-empty values gives "".
     */
    public static String formatQueryParams(Uri uri) {
        LinkedHashMap params = new LinkedHashMap();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                params.put(name, value);
            }
        }
        if (params.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append((String) entry.getKey()).append("=").append((String) entry.getValue());
            }
            return sb.toString();
        }
    }

    public static String valueOrUnfilled(String str) {
        return TextUtils.isEmpty(str) ? "未填写" : str;
    }

    /**
     * Callers build text eagerly, and concatenating a null parameter would put the word "null"
     * into it; testing value first means such text is never appended.
     */
    public static void appendIfNotEmpty(StringBuilder sb, String value, String text) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(text);
        }
    }

    /**
     * With both parts present they are joined with "-" through StringUtils. If only one part is
     * present, that part is returned alone. If both are empty, the placeholder from
     * valueOrUnfilled is returned.
     */
    public static String joinCategory(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return valueOrUnfilled(str2);
        } else {
            return TextUtils.isEmpty(str2) ? str : StringUtils.joinWithSeparator(str, "-", str2);
        }
    }

    /**
     * "0" and "1" map to expense and income; any other value, including null, returns the caller's
     * fallback, which describeToolUri passes as the "all", "book" or empty label.
     */
    public static String billTypeName(String str, String str2) {
        if ("0".equals(str)) {
            return "支出";
        } else {
            return "1".equals(str) ? "收入" : str2;
        }
    }

    /**
     * Codes 0 to 3 follow the wallet types listed in the bill prompt; unknown codes are shown as
     * they are.
     */
    public static String walletTypeName(String str) {
        if ("0".equals(str)) {
            return "普通";
        } else if ("1".equals(str)) {
            return "充值卡/预付";
        } else if ("2".equals(str)) {
            return "固定资产";
        } else {
            return "3".equals(str) ? "投资" : str;
        }
    }

    public static String todoStatusName(String str) {
        if ("0".equals(str)) {
            return "计划中";
        } else if ("1".equals(str)) {
            return "进行中";
        } else if ("2".equals(str)) {
            return "已完成";
        } else if ("3".equals(str)) {
            return "已暂停";
        } else if ("4".equals(str)) {
            return "已取消";
        } else {
            return "5".equals(str) ? "可能会" : str;
        }
    }

    public static String dayTodoStatusName(String str) {
        if ("0".equals(str)) {
            return "未完成";
        } else {
            return "1".equals(str) ? "已完成" : str;
        }
    }

    /**
     * Only type "0" counts as expense here; every other type, including empty, is written as
     * income, unlike billTypeName, which falls back for unknown codes.
     */
    public static String billSavedText(BillPayBean billPayBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("已记账：");
        sb.append("0".equals(billPayBean.getType()) ? "支出" : "收入");
        sb.append(billPayBean.getPrice()).append(" 元，");
        sb.append(billPayBean.getMyClass()).append("-").append(billPayBean.getSubclass());
        if (!TextUtils.isEmpty(billPayBean.getRemark())) {
            sb.append("，备注：").append(billPayBean.getRemark());
        }
        return sb.toString();
    }

    public static String contactAddedText(ContactBean contactBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("已添加联系人：").append(contactBean.getName());
        if (!TextUtils.isEmpty(contactBean.getPhone())) {
            sb.append("，手机号 ").append(contactBean.getPhone());
        }
        return sb.toString();
    }

    public static String emotionAddedText(EmotionBean emotionBean) {
        StringBuilder sb = new StringBuilder();
        // Type "1" is labelled flash note and every other type a regular post, matching the
        // default of "0" in buildEmotionAddUri.
        sb.append("已添加").append("1".equals(emotionBean.getType()) ? "闪念" : "动态").append("：").append(emotionBean.getContent());
        if (!TextUtils.isEmpty(emotionBean.getTags())) {
            sb.append("，标签 ").append(emotionBean.getTags());
        }
        return sb.toString();
    }

    public static boolean isWriteAction(String str) {
        return !TextUtils.isEmpty(str)
                && (str.endsWith("_add") || "calendar_week_start".equals(str) || "calendar_week_end".equals(str));
    }

    /**
     * Only successful results whose action is a write, a contact call or a search count as
     * displayable; a failed result is never displayable, whatever its action.
     */
    public static boolean isDisplayableResult(ActionResult result) {
        boolean displayable = false;
        if (result != null && result.success) {
            String action = result.action;
            if (isWriteAction(action) || "contact_call".equals(action) || isSearchAction(action)) {
                displayable = true;
            }
        }
        return displayable;
    }

    /**
     * Rebuilds a bill_add link from a saved record. Uri.Builder percent-encodes each value, so
     * spaces, & and = in class names or remarks survive. Optional fields are added only when
     * non-empty, and notCalculate only when set.
     */
    public static String buildBillAddUri(BillPayBean billPayBean) {
        Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("bill_add")
                .appendQueryParameter("type", billPayBean.getType())
                .appendQueryParameter("price", String.valueOf(billPayBean.getPrice()))
                .appendQueryParameter("class", billPayBean.getMyClass())
                .appendQueryParameter("subclass", billPayBean.getSubclass());
        if (!TextUtils.isEmpty(billPayBean.getRemark())) {
            builder.appendQueryParameter("remark", billPayBean.getRemark());
        }
        if (!TextUtils.isEmpty(billPayBean.getAccount())) {
            builder.appendQueryParameter("account", billPayBean.getAccount());
        }
        if (!TextUtils.isEmpty(billPayBean.getBook())) {
            builder.appendQueryParameter("book", billPayBean.getBook());
        }
        if (!TextUtils.isEmpty(billPayBean.getDate())) {
            builder.appendQueryParameter("date", billPayBean.getDate());
        }
        if (billPayBean.isNotCalculate()) {
            builder.appendQueryParameter("notCalculate", "1");
        }
        return builder.build().toString();
    }

    public static String buildContactAddUri(ContactBean contactBean) {
        Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("contact_add")
                .appendQueryParameter("name", contactBean.getName());
        if (!TextUtils.isEmpty(contactBean.getNickname())) {
            builder.appendQueryParameter("nickname", contactBean.getNickname());
        }
        if (!TextUtils.isEmpty(contactBean.getBirthday())) {
            builder.appendQueryParameter("birthday", contactBean.getBirthday());
        }
        if (!TextUtils.isEmpty(contactBean.getAddress())) {
            builder.appendQueryParameter("address", contactBean.getAddress());
        }
        if (!TextUtils.isEmpty(contactBean.getPhone())) {
            builder.appendQueryParameter("phone", contactBean.getPhone());
        }
        if (!TextUtils.isEmpty(contactBean.getEmail())) {
            builder.appendQueryParameter("email", contactBean.getEmail());
        }
        return builder.build().toString();
    }

    /**
     * An empty emotion type is written as "0", so the rebuilt link always carries a type
     * parameter.
     */
    public static String buildEmotionAddUri(EmotionBean emotionBean) {
        Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("emotion_add")
                .appendQueryParameter("content", emotionBean.getContent())
                .appendQueryParameter("type", TextUtils.isEmpty(emotionBean.getType()) ? "0" : emotionBean.getType());
        if (!TextUtils.isEmpty(emotionBean.getDate())) {
            builder.appendQueryParameter("date", emotionBean.getDate());
        }
        if (!TextUtils.isEmpty(emotionBean.getTags())) {
            builder.appendQueryParameter("tags", emotionBean.getTags());
        }
        return builder.build().toString();
    }

    public static String resultSummaryText(ActionResult actionResult) {
        if (actionResult == null) {
            return "";
        }
        String toolHost = actionResult.action;
        if (isSearchAction(toolHost)) {
            JSONObject data = actionResult.data;
            if (!TextUtils.isEmpty(toolHost) && toolHost.startsWith("calendar")) {
                StringBuilder sb = new StringBuilder();
                String summaryText = "已查询到日程记录";
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        summaryText = "共 " + summary.optInt("count", 0) + " 条日程，"
                                + summary.optDouble("total_hour", 0.0) + " 小时";
                    }
                }
                return StringUtils.appendWithSuffix(sb, summaryText, "，点击查看");
            }
            if (!TextUtils.isEmpty(toolHost) && toolHost.startsWith("todo")) {
                StringBuilder sb = new StringBuilder();
                String summaryText = "已查询到待办记录";
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        int count = summary.optInt("count", 0);
                        int completed = summary.optInt("completed", 0);
                        int pending = summary.optInt("pending", 0);
                        summaryText = StringUtils.appendCount(new StringBuilder().append("共 ").append(count).append(" 条待办，已完成 ").append(completed).append(" 条，未完成 "), pending, " 条");
                    }
                }
                return StringUtils.appendWithSuffix(sb, summaryText, "，点击查看");
            }
            if (!TextUtils.isEmpty(toolHost) && toolHost.startsWith("contact")) {
                StringBuilder sb = new StringBuilder();
                String summaryText = "已查询到联系人";
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        summaryText = "共 " + summary.optInt("count", 0) + " 位联系人，"
                                + summary.optInt("with_phone", 0) + " 位有手机号";
                    }
                }
                return StringUtils.appendWithSuffix(sb, summaryText, "，点击查看");
            }
            if (!TextUtils.isEmpty(toolHost) && toolHost.startsWith("emotion")) {
                StringBuilder sb = new StringBuilder();
                String summaryText = "已查询到动态";
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        int count = summary.optInt("count", 0);
                        int flashCount = summary.optInt("flash_count", 0);
                        int dynamicCount = summary.optInt("dynamic_count", 0);
                        summaryText = StringUtils.appendCount(new StringBuilder().append("共 ").append(count).append(" 条动态，闪念 ").append(flashCount).append(" 条，动态 "), dynamicCount, " 条");
                    }
                }
                return StringUtils.appendWithSuffix(sb, summaryText, "，点击查看");
            }
            if (!TextUtils.isEmpty(toolHost) && toolHost.startsWith("card_note")) {
                StringBuilder sb = new StringBuilder();
                String summaryText = "已查询到卡片笔记";
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        summaryText = StringUtils.formatCount("已查询到", summary.optInt("count", 0), "条卡片笔记");
                    }
                }
                return StringUtils.appendWithSuffix(sb, summaryText, "，点击查看");
            }
            // Reached by searches with no dedicated wording, for example bill_search or
            // bill_wallet_search; a missing summary gives a count of 0 rather than an error.
            StringBuilder sb = new StringBuilder("共 ");
            int count = 0;
            if (data != null) {
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                    count = summary.optInt("count", 0);
                }
            }
            return StringUtils.appendCount(sb, count, " 条数据，点击查看");
        }
        String message = actionResult.message;
        return TextUtils.isEmpty(message) ? "已处理完成" : message;
    }

    public static boolean isSearchAction(String toolHost) {
        return !TextUtils.isEmpty(toolHost) && toolHost.endsWith("_search");
    }

    /**
     * Requires the mylibrary scheme as well as the suffix; a parse exception is swallowed and
     * counted as no match.
     */
    public static boolean isSearchUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        boolean matched = false;
        try {
            Uri parsed = Uri.parse(uriString);
            if (!"mylibrary".equals(parsed.getScheme())) {
                return false;
            }
            String host = parsed.getHost();
            if (!TextUtils.isEmpty(host) && host.endsWith("_search")) {
                matched = true;
            }
        } catch (Exception ignored) {
        }
        return matched;
    }

    public static boolean isBillSearchUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        try {
            Uri parsed = Uri.parse(uriString);
            return "mylibrary".equals(parsed.getScheme()) && "bill_search".equals(parsed.getHost());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isTodoSearchUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        boolean matched = false;
        try {
            Uri parsed = Uri.parse(uriString);
            if ("mylibrary".equals(parsed.getScheme()) && "todo_search".equals(parsed.getHost())) {
                matched = true;
            }
        } catch (Exception ignored) {
        }
        return matched;
    }

    /**
     * Scans groups and their items in config order and returns the first item whose link host
     * equals host. Links that throw while parsing are skipped. Null is returned for an empty host,
     * no loaded groups, or no match.
     */
    public final AIToolItem findToolItemByHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (toolGroups != null) {
                for (AIFunctionGroup group : (List<AIFunctionGroup>) toolGroups) {
                    for (AIToolItem item : (List<AIToolItem>) group.items) {
                        try {
                            if (host.equals(Uri.parse(item.link).getHost())) {
                                return item;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Posts through runOnUiThread so it can be called from OkHttp callback threads as well as from
     * the main thread.
     */
    public final void hideLoading() {
        runOnUiThread(new AIMessageUpdater(this, 2));
    }

    /**
     * Appends a stage entry holding the name, the current time and a payload; the array collects
     * these steps and continueToolLoop stores it as text when the cap is hit.
     */
    public static void addStageLog(JSONArray array, String stage, String payload) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("stage", stage);
            obj.put("time", AppUtils.now());
            obj.put("payload", payload);
            array.put(obj);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Produces the role/content map shape that requestChatCompletion measures and Gson serializes
     * into the messages array.
     */
    public static HashMap buildChatMessage(String role, String content) {
        HashMap map = new HashMap();
        map.put("role", role);
        map.put("content", content);
        return map;
    }

    public static void logDebug(String stage, String msg) {
        HabitUtils.logError("[AIMessageActivity][" + stage + "] " + msg);
    }

    /**
     * Removes ```json and ``` fences, then returns everything from the first { to the last }. For
     * example, "ok ```json {\"finish\":true} ```" gives {"finish":true}. If no { and } pair is
     * found in that order, an IllegalArgumentException is thrown; a null text fails earlier on
     * replace.
     */
    public static String extractJsonObject(String text) {
        String cleaned = text.replace("```json", "").replace("```", "").trim();
        int first = cleaned.indexOf('{');
        int last = cleaned.lastIndexOf('}');
        if (first == -1 || last == -1 || last < first) {
            throw new IllegalArgumentException("json object not found");
        }
        return cleaned.substring(first, last + 1);
    }

    /**
     * Stores an assistant message only when message is non-empty; the raw reply is kept in both
     * the text and resultId positions, and a fresh random id goes into extra. The posted
     * MainThreadResultTask, created with code 26 and the query, runs on the main thread whether or
     * not a message was stored.
     */
    public static void showAssistantReply(AIMessageActivity activity, String query, String message, String raw) {
        if (!TextUtils.isEmpty(message)) {
            activity.addMessage("assistant", message, raw, raw, "", 0, "", java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        activity.runOnUiThread(new androidx.appcompat.app.MainThreadResultTask(activity, query, 26));
    }

    public static String joinToolNames(AIMessageActivity activity, ArrayList groups) {
        if (groups.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (AIFunctionGroup group : (List<AIFunctionGroup>) groups) {
            if (group != null && !TextUtils.isEmpty(group.type)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(group.type).append("(").append(group.name).append(")");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the step reply that drives tool execution, using the same finish rule as
     * parseToolsResponse. Both the single uri and the uris list are returned, with blank entries
     * removed from the list; which of them runs is decided by the caller.
     */
    public static ChatState parseFinishResponse(AIMessageActivity activity, String response) throws JSONException {
        String json = extractJsonObject(response);
        JSONObject obj = new JSONObject(json);
        Object finishObj = obj.opt("finish");
        boolean finish = false;
        if (finishObj instanceof Boolean) {
            finish = (Boolean) finishObj;
        } else if (finishObj != null) {
            String finishText = String.valueOf(finishObj);
            finish = "1".equals(finishText) || "true".equalsIgnoreCase(finishText);
        }
        String message = trimOrEmpty(obj.optString("message"));
        String uri = trimOrEmpty(obj.optString("uri"));
        ArrayList uris = new ArrayList();
        Object urisObj = obj.opt("uris");
        if (urisObj instanceof JSONArray) {
            JSONArray arr = (JSONArray) urisObj;
            for (int i = 0; i < arr.length(); i++) {
                String val = trimOrEmpty(arr.optString(i));
                if (!TextUtils.isEmpty(val)) {
                    uris.add(val);
                }
            }
        }
        return new ChatState(finish, message, uri, uris, json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent event) {
    }

    /**
     * Builds the long-press menu for the message at position; a position outside the adapter data
     * throws. The favorite label and icon follow the bean's current state. Refresh is shown only
     * for assistant messages whose result link is a movie_search, or that have a result id and a
     * write-action link. The four rows get AiModeSelectConsumer handlers with codes 0 to 3 that
     * share one AiMessageActionHandler.
     */
    public static void showMessageControlPop(AIMessageActivity activity, View anchor, int position) {
        AIMessageControlPop pop = new AIMessageControlPop(activity.getApplicationContext());
        pop.setContentView(R.layout.pop_ai_message_control);
        pop.updateDividers();
        AIMessageBean bean = (AIMessageBean) activity.chatAdapter.getData().get(position);
        if (bean != null) {
            boolean favorite = bean.isFavorite();
            ((TextView) pop.findViewById(R.id.tv_favorite)).setText(favorite ? "取消收藏" : "收藏");
            ((ImageView) pop.findViewById(R.id.iv_favorite_action)).setImageResource(favorite ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
            boolean hasRefresh = false;
            if (!bean.isFromUser()) {
                if (!TextUtils.isEmpty(bean.getResultUri())) {
                    Uri uri = Uri.parse(bean.getResultUri());
                    if ("movie_search".equals(uri.getHost())) {
                        hasRefresh = true;
                    }
                }
                if (!TextUtils.isEmpty(bean.getResultId()) && !TextUtils.isEmpty(bean.getResultUri())) {
                    Uri uri = Uri.parse(bean.getResultUri());
                    if (isWriteAction(uri.getHost())) {
                        hasRefresh = true;
                    }
                }
            }
            pop.findViewById(R.id.ll_refresh).setVisibility(hasRefresh ? View.VISIBLE : View.GONE);
            pop.updateDividers();
            AiMessageActionHandler handler = new AiMessageActionHandler(activity, bean);
            TimeUnit millis = TimeUnit.MILLISECONDS;
            HabitUtils.clicks(pop.findViewById(R.id.ll_copy)).throttleFirst(300L, millis)
                    .subscribe(new AiModeSelectConsumer(pop, handler, 0));
            HabitUtils.clicks(pop.findViewById(R.id.ll_favorite)).throttleFirst(300L, millis)
                    .subscribe(new AiModeSelectConsumer(pop, handler, 1));
            HabitUtils.clicks(pop.findViewById(R.id.ll_refresh)).throttleFirst(300L, millis)
                    .subscribe(new AiModeSelectConsumer(pop, handler, 2));
            HabitUtils.clicks(pop.findViewById(R.id.ll_del)).throttleFirst(300L, millis)
                    .subscribe(new AiModeSelectConsumer(pop, handler, 3));
            // The popup is lifted 5 dp, and gravity 81 is BOTTOM | CENTER_HORIZONTAL, placing it
            // centred just above the anchor.
            int offset = -app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0F);
            pop.setOffsetY(offset);
            pop.setPopupGravity(81);
            // With a null anchor nothing is shown. Type mask 8 is the IME: while the keyboard is
            // visible it is hidden first, and a runnable holding the pop and anchor is posted 180
            // ms later rather than showing the popup at once.
            if (anchor != null) {
                LinearLayout rootView = (LinearLayout) activity.binding.getRoot();
                androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(rootView);
                if (insets != null && insets.isVisible(8)) {
                    activity.hideKeyboard();
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new androidx.emoji2.text.m_2(activity, 16, pop, anchor), 180L);
                } else {
                    pop.showPopupWindow(anchor);
                }
            }
        }
    }

    /**
     * Routes a click on an assistant message; clicks on the user's own messages are ignored. Item
     * types 8, 10, 11, 13 and 6 (via view-all) always end in their own branch. Types 4 and 7 leave
     * early only when the clicked slot resolves to a name (and for type 7, to a stored contact);
     * otherwise they fall through to the checks on bean type and result link further down.
     */
    public final void onMessageItemClick(AIMessageBean bean, View clickedView) {
        if (bean != null) {
            if (!bean.isFromUser()) {
                if (bean.getItemType() == 8) {
                    String keyword = "";
                    String tags = "";
                    // Keyword and tags come from the stored result link, and missing parameters
                    // become "". With both empty the general list opens; with only a keyword a
                    // keyword search opens; any tags value builds an explicit intent that also
                    // carries the keyword when present.
                    if (!TextUtils.isEmpty(bean.getResultUri())) {
                        Uri uri = Uri.parse(bean.getResultUri());
                        keyword = uri.getQueryParameter("keyword") != null ? uri.getQueryParameter("keyword") : "";
                        tags = uri.getQueryParameter("tags") != null ? uri.getQueryParameter("tags") : "";
                    }
                    if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(tags)) {
                        EmotionActivity.start(this);
                    } else if (TextUtils.isEmpty(tags)) {
                        EmotionSearchActivity.startWithKey(this, keyword);
                    } else {
                        Intent intent = new Intent(this, EmotionSearchActivity.class);
                        if (!TextUtils.isEmpty(tags)) {
                            intent.putExtra("tag", tags);
                        }
                        if (!TextUtils.isEmpty(keyword)) {
                            intent.putExtra("searchKey", keyword);
                        }
                        startActivity(intent);
                    }
                    return;
                }
                if (bean.getItemType() == 4 && clickedView != null) {
                    int slot = -1;
                    int id = clickedView.getId();
                    // The four wallet row ids map to slots 0 to 3, which index the items array of
                    // the stored result JSON. Any other clicked view leaves slot at -1 and skips
                    // the lookup.
                    if (id == R.id.ll_wallet_item_1) slot = 0;
                    else if (id == R.id.ll_wallet_item_2) slot = 1;
                    else if (id == R.id.ll_wallet_item_3) slot = 2;
                    else if (id == R.id.ll_wallet_item_4) slot = 3;

                    if (slot >= 0) {
                        String walletName = null;
                        String text = bean.getResultText();
                        // resultText is parsed only when it starts with "{", so leading whitespace
                        // or plain text skips the lookup. optString with a null fallback, or a
                        // slot past the end of items, leaves the name null and the click falls
                        // through.
                        if (text != null && text.startsWith("{")) {
                            try {
                                JSONObject obj = new JSONObject(text);
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null) {
                                    JSONArray items = data.optJSONArray("items");
                                    if (items != null && slot < items.length()) {
                                        walletName = items.getJSONObject(slot).optString("name", null);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (!TextUtils.isEmpty(walletName)) {
                            Intent intent = new Intent(this, BillActivity.class);
                            intent.putExtra("wallet_name", walletName);
                            startActivity(intent);
                            return;
                        }
                    }
                }
                if (bean.getItemType() == 7 && clickedView != null) {
                    int slot = -1;
                    int id = clickedView.getId();
                    if (id == R.id.ll_contact_item_1) slot = 0;
                    else if (id == R.id.ll_contact_item_2) slot = 1;
                    else if (id == R.id.ll_contact_item_3) slot = 2;
                    else if (id == R.id.ll_contact_item_4) slot = 3;

                    if (slot >= 0) {
                        String contactName = null;
                        String text = bean.getResultText();
                        if (text != null && text.startsWith("{")) {
                            try {
                                JSONObject obj = new JSONObject(text);
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null) {
                                    JSONArray items = data.optJSONArray("items");
                                    if (items != null && slot < items.length()) {
                                        contactName = items.getJSONObject(slot).optString("name", null);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (!TextUtils.isEmpty(contactName)) {
                            // A contact name from the result is looked up again in storage; if
                            // none is found, the click falls through to the later checks instead
                            // of showing an error.
                            ContactBean contact = AppDataUtils.findContactByName(getApplicationContext(), contactName);
                            if (contact != null) {
                                ContactActivity.launchWithContact(this, contact);
                                return;
                            }
                        }
                    }
                }
                if (bean.getItemType() == 10) {
                    HealthActivity.startFromDrink(this);
                    return;
                }
                if (bean.getItemType() == 11) {
                    CountdownDayActivity.start(this);
                    return;
                }
                if (bean.getItemType() == 13) {
                    CardNoteBean note = null;
                    if (clickedView != null) {
                        int slot = -1;
                        int id = clickedView.getId();
                        if (id == R.id.ll_card_note_item_1) slot = 0;
                        else if (id == R.id.ll_card_note_item_2) slot = 1;
                        else if (id == R.id.ll_card_note_item_3) slot = 2;
                        else if (id == R.id.ll_card_note_item_4) slot = 3;

                        if (slot >= 0) {
                            String text = bean.getResultText();
                            if (text != null && text.startsWith("{")) {
                                try {
                                    JSONObject obj = new JSONObject(text);
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        JSONArray items = data.optJSONArray("items");
                                        if (items != null && slot < items.length()) {
                                            JSONObject item = items.getJSONObject(slot);
                                            String noteId = item.optString("id", "");
                                            String content = item.optString("content", "");
                                            String author = item.optString("author", "");
                                            String source = item.optString("source", "");
                                            String tags = item.optString("tags", "");
                                            ArrayList tagList = new ArrayList();
                                            if (!TextUtils.isEmpty(tags)) {
                                                // Tags are split only on the full-width comma, so
                                                // "a，b" gives two tags while "a,b" stays a single
                                                // tag.
                                                tagList = new ArrayList(Arrays.asList(tags.split("，")));
                                            }
                                            String link = item.optString("link", "");
                                            // The note is rebuilt from the result item's fields,
                                            // with the other constructor arguments given fixed
                                            // empty, "0" and false values. When no item can be
                                            // resolved, the general card note screen opens
                                            // instead.
                                            note = new CardNoteBean(noteId, content, author, source, "", tagList, "0", link, "0", false);
                                            note.setUpdateTime(item.optString("update_time", ""));
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    if (note != null) {
                        hideKeyboard();
                        new CardNoteDetailCenterPop(this, note, null, true).showPopupWindow();
                    } else {
                        CardNoteActivity.start(this);
                    }
                    return;
                }
                // Only the view-all button of a schedule card is handled here; other clicks on
                // type 6 fall through. Each role contributes one (role, period) pair per parsed
                // period, so a role with three periods adds three rows.
                if (bean.getItemType() == 6 && clickedView != null && clickedView.getId() == R.id.tv_view_all) {
                    String schedText = bean.getResultText();
                    ArrayList schedItems = new ArrayList();
                    if (schedText != null && schedText.startsWith("{")) {
                        try {
                            JSONObject json = new JSONObject(schedText);
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                JSONArray arr = data.optJSONArray("items");
                                if (arr != null) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject item = arr.optJSONObject(i);
                                        if (item != null) {
                                            String roleName = item.optString("name", "");
                                            String posStr = item.optString("position", "");
                                            ArrayList periods = parseWeekSchedule(posStr);
                                            for (String period : (ArrayList<String>) periods) {
                                                schedItems.add(new StringPair(roleName, period));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                    if (schedItems.isEmpty()) {
                        AppDataUtils.showLongToast(getApplicationContext(), "暂无日程数据");
                    } else {
                        hideKeyboard();
                        XPopup.Builder builder = new XPopup.Builder();
                        Boolean trueBoolean = Boolean.TRUE;
                        // The display options are set on the builder's PopupInfo, which is then
                        // assigned to the popup directly instead of going through the builder's
                        // asCustom.
                        PopupInfo options = builder.popupInfo;
                        options.hasShadowBg = trueBoolean;
                        options.isDestroyOnDismiss = true;
                        options.isDismissOnTouchOutside = trueBoolean;
                        BasePopupView pop = new AICalendarListPop(this, schedItems);
                        pop.popupInfo = options;
                        pop.show();
                    }
                    return;
                }
                // A bill message with a result id opens the stored record's detail and never
                // reaches the bill search branch below; a record missing from storage gives a
                // toast instead.
                if ("bill".equals(bean.getType()) && !TextUtils.isEmpty(bean.getResultId())) {
                    hideKeyboard();
                    BillPayBean bill = LocalDataUtils.queryBillPayById(getApplicationContext(), bean.getResultId());
                    if (bill == null) {
                        AppDataUtils.showLongToast(getApplicationContext(), "账本数据不存在");
                    } else {
                        new BillPayDetailPop(this, bill).showPopupWindow();
                    }
                } else {
                    if ("bill".equals(bean.getType()) && isSearchUri(bean.getResultUri())) {
                        BillSearchActivity.startWithMessage(this, bean.getResultUri());
                        return;
                    }
                    if ("calendar".equals(bean.getType())) {
                        if (isSearchUri(bean.getResultUri())) {
                            CalendarActivity.start(this);
                        } else {
                            CalendarActivity.start(this);
                        }
                        return;
                    }
                    if ("todo".equals(bean.getType())) {
                        if (isTodoSearchUri(bean.getResultUri())) {
                            Uri uri = Uri.parse(bean.getResultUri());
                            String name = uri.getQueryParameter("name");
                            String tag = uri.getQueryParameter("tag");
                            TodoSearchActivity.start(this, tag == null ? "" : tag, name == null ? "" : name, new ArrayList<>());
                        }
                        return;
                    }
                    // A contact message without a result id opens the contact list; one with an id
                    // opens that contact, or shows a toast if it no longer exists.
                    if ("contact".equals(bean.getType())) {
                        String contactId = bean.getResultId();
                        if (TextUtils.isEmpty(contactId)) {
                            ContactActivity.launch(this);
                        } else {
                            ContactBean contact = AppDataUtils.findContactById(getApplicationContext(), contactId);
                            if (contact == null) {
                                AppDataUtils.showLongToast(getApplicationContext(), "联系人不存在");
                            } else {
                                ContactActivity.launchWithContact(this, contact);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the input field's window token, so it depends on binding having been set in onCreate.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etContent.getWindowToken(), 0);
        }
    }

    /**
     * Compares the message's effective link, which is editUri when the message was already edited
     * and editUri is non-empty, and resultUri otherwise, with the new action's editUri. If either
     * side is empty, plain equality decides, so two empty links count as unchanged. Otherwise
     * isSemanticUriEqual decides. On a change, text, result text, the edited flag and the new link
     * are written, and the success toast is shown right after updateMessage is called, without
     * waiting for its callback.
     */
    public final void updateMessage(AIMessageBean bean, ModuleListAction action) {
        if (action == null) {
            AppDataUtils.showLongToast(getApplicationContext(), "原始数据不存在");
        } else {
            String oldResultUri = bean.isEdited() && !TextUtils.isEmpty(bean.getEditUri())
                    ? bean.getEditUri()
                    : bean.getResultUri();
            String newResultUri = action.editUri;
            boolean noChange = TextUtils.isEmpty(oldResultUri) || TextUtils.isEmpty(newResultUri)
                    ? TextUtils.equals(oldResultUri, newResultUri)
                    : isSemanticUriEqual(oldResultUri, newResultUri);
            if (noChange) {
                AppDataUtils.showLongToast(getApplicationContext(), "没有变化");
            } else {
                ContentValues values = new ContentValues();
                values.put("text", action.text);
                values.put("result_text", action.resultText);
                values.put("edited", 1);
                values.put("edit_uri", newResultUri);
                String messageId = bean.getId();
                LocalDataUtils.createAiService(getApplicationContext())
                        .updateMessage(messageId, values, new AIMessageCallback3(this));
                AppDataUtils.showLongToast(getApplicationContext(), "刷新成功");
            }
        }
    }

    /**
     * Two links count as equal when scheme, authority and path match exactly and every query name
     * in either link has the same trimmed first value, with a missing value treated as "".
     * notCalculate is compared as a flag: "1" and "true" in any case are set, anything else is
     * unset, so "0" equals absent. For example, ?price=50&type=0 equals ?type=0&price= 50.
     */
    private static boolean isSemanticUriEqual(String oldUri, String newUri) {
        Uri oldParsed = Uri.parse(oldUri);
        Uri newParsed = Uri.parse(newUri);
        if (!TextUtils.equals(oldParsed.getScheme(), newParsed.getScheme())) {
            return false;
        } else if (!TextUtils.equals(oldParsed.getAuthority(), newParsed.getAuthority())) {
            return false;
        } else if (!TextUtils.equals(oldParsed.getPath(), newParsed.getPath())) {
            return false;
        } else {
            HashSet keys = new HashSet();
            keys.addAll(oldParsed.getQueryParameterNames());
            keys.addAll(newParsed.getQueryParameterNames());
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String oldValue = oldParsed.getQueryParameter(key);
                String newValue = newParsed.getQueryParameter(key);
                if ("notCalculate".equals(key)) {
                    boolean oldFlag = !TextUtils.isEmpty(oldValue) && ("1".equals(oldValue) || "true".equalsIgnoreCase(oldValue));
                    boolean newFlag = !TextUtils.isEmpty(newValue) && ("1".equals(newValue) || "true".equalsIgnoreCase(newValue));
                    if (oldFlag != newFlag) {
                        return false;
                    }
                } else if (!TextUtils.equals(oldValue == null ? "" : oldValue.trim(), newValue == null ? "" : newValue.trim())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reorders arguments for saveMessage and fixes the role to "assistant"; note that resultId
     * comes before resultUri here, while saveMessage takes itemType before them.
     */
    public final void addMessage(String type, String content, String text, String resultId, String resultUri,
                                 int itemType, String resultText, String extra) {
        saveMessage(type, content, text, itemType, resultId, resultUri, resultText, "assistant", extra);
    }

    /**
     * Creates a 32-character id from a UUID without dashes, and stamps the current time. That time
     * is also stored in the last field only when itemType is 1, otherwise "". Both boolean flags
     * start false and the edit link starts empty. The insert goes through the local AI service
     * with an AIMessageCallback2.
     */
    public final void saveMessage(String type, String content, String text, int itemType, String resultId,
                                  String resultUri, String resultText, String role, String extra) {
        String messageId = java.util.UUID.randomUUID().toString().replace("-", "");
        String now = AppUtils.now();
        AIMessageBean bean = new AIMessageBean(messageId, type, content, text, resultId, resultUri, resultText,
                itemType, role, extra, false, false, "", now, itemType == 1 ? now : "");
        LocalDataUtils.createAiService(getApplicationContext()).insertMessage(bean, new AIMessageCallback2(this));
    }

    public final void loadChatHistory() {
        LocalDataUtils.createAiService(getApplicationContext()).loadAllMessages(new AIMessageCallback4(this, 1));
    }

    /** Ends a turn (an answer with no tools, a result to confirm, a cancelled search): as hideLoading, which also scrolls. */
    public final void scrollChatToBottom() {
        hideLoading();
    }

    /**
     * Posting to the RecyclerView delays the scroll until after pending layout, so an item just
     * added is already measured; an empty adapter posts nothing.
     */
    public final void scrollToLatestIfNotEmpty() {
        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            binding.recyclerView.post(new AIMessageUpdater(this, 0));
        }
    }

    /**
     * A limit of 0 or less disables the check, and only successful search results are compared.
     * The comparison is strict: with a limit of 20, a count of 20 is false and 21 is true. The
     * count comes from summary.count, which executeToolUri leaves at the full total even after
     * cutting items to 50.
     */
    public final boolean hasOverflowResults(ActionResult result) {
        int limit = AppPreferences.getAiCountLimit(getApplicationContext());
        if (limit <= 0) return false;
        if (result == null || !result.success || !isSearchAction(result.action)) return false;
        JSONObject data = result.data;
        int count = 0;
        if (data != null) {
            JSONObject summary = data.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", 0);
            }
        }
        return count > limit;
    }

    /**
     * Parses entries separated by ";", each "day,startHour,duration", where days 0 to 6 run Monday
     * to Sunday. Entries with fewer than three fields, unparsable numbers, a day outside 0 to 6 or
     * a duration of 0 or less are skipped; extra fields are ignored. For example, "0,9,1.5" gives
     * the formatted hours for 9 and 10.5, then 周一.
     */
    public static ArrayList parseWeekSchedule(String position) {
        ArrayList result = new ArrayList();
        if (TextUtils.isEmpty(position)) return result;
        String[] entries = position.split(";");
        for (String entry : entries) {
            String[] parts = entry.split(",");
            if (parts.length >= 3) {
                try {
                    int day = Integer.parseInt(parts[0].trim());
                    double startHour = Double.parseDouble(parts[1].trim());
                    double duration = Double.parseDouble(parts[2].trim());
                    if (day < 0 || day > 6 || duration <= 0) continue;
                    String startStr = CalendarTimelineActivity.formatHour(startHour);
                    String endStr = CalendarTimelineActivity.formatHour(startHour + duration);
                    String dayName;
                    switch (day) {
                        case 0: dayName = "周一"; break;
                        case 1: dayName = "周二"; break;
                        case 2: dayName = "周三"; break;
                        case 3: dayName = "周四"; break;
                        case 4: dayName = "周五"; break;
                        case 5: dayName = "周六"; break;
                        case 6: dayName = "周日"; break;
                        default: dayName = ""; break;
                    }
                    result.add(startStr + " - " + endStr + " " + dayName);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Describes a link in words before it runs. Known hosts get tailored text built from their
     * parameters; any other host uses the configured item name, or a generic action name, followed
     * by its parameters. An empty link gets a fixed text, and a parse failure returns a prefix
     * followed by the raw link.
     */
    public final String describeToolUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return "准备执行空链接";
        }
        try {
            Uri uri = Uri.parse(uriString);
            String host = uri.getHost();
            AIToolItem item = findToolItemByHost(host);
            String actionName;
            // The assignment inside the condition keeps the configured item name when it is
            // non-empty; a missing item or empty name falls back to the generic action text.
            if (item == null || TextUtils.isEmpty(actionName = item.name)) {
                actionName = "执行操作";
            }
            if (TextUtils.isEmpty(host)) {
                return actionName + "。";
            }
            if ("bill_class".equals(host)) {
                return "查询" + billTypeName(uri.getQueryParameter("type"), "全部") + "账本类别。";
            }
            if ("bill_add".equals(host)) {
                String typeName = billTypeName(uri.getQueryParameter("type"), "账本");
                String price = uri.getQueryParameter("price");
                String className = uri.getQueryParameter("class");
                String subclass = uri.getQueryParameter("subclass");
                String remark = uri.getQueryParameter("remark");
                StringBuilder sb = new StringBuilder("新增一条");
                sb.append(typeName);
                sb.append("记录");
                if (!TextUtils.isEmpty(price)) {
                    sb.append("，金额 ");
                    sb.append(price);
                    sb.append(" 元");
                }
                if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(subclass)) {
                    sb.append("，分类 ");
                    sb.append(joinCategory(className, subclass));
                }
                if (!TextUtils.isEmpty(remark)) {
                    sb.append("，备注 ");
                    sb.append(remark);
                }
                return sb.append("。").toString();
            }
            if ("bill_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询账本记录");
                // The label for the type is computed even when type is absent; appendIfNotEmpty
                // then drops it, so an absent type adds nothing.
                appendIfNotEmpty(sb, uri.getQueryParameter("type"),
                        "，收支类型：".concat(billTypeName(uri.getQueryParameter("type"), "")));
                appendIfNotEmpty(sb, uri.getQueryParameter("class"), "，大类：" + uri.getQueryParameter("class"));
                appendIfNotEmpty(sb, uri.getQueryParameter("subclass"), "，小类：" + uri.getQueryParameter("subclass"));
                appendIfNotEmpty(sb, uri.getQueryParameter("account"), "，钱包：" + uri.getQueryParameter("account"));
                appendIfNotEmpty(sb, uri.getQueryParameter("book"), "，账本：" + uri.getQueryParameter("book"));
                appendIfNotEmpty(sb, uri.getQueryParameter("startDate"), "，开始日期：" + uri.getQueryParameter("startDate"));
                appendIfNotEmpty(sb, uri.getQueryParameter("endDate"), "，结束日期：" + uri.getQueryParameter("endDate"));
                appendIfNotEmpty(sb, uri.getQueryParameter("remark"), "，备注包含：" + uri.getQueryParameter("remark"));
                appendIfNotEmpty(sb, uri.getQueryParameter("minPrice"), "，最小金额：" + uri.getQueryParameter("minPrice"));
                appendIfNotEmpty(sb, uri.getQueryParameter("maxPrice"), "，最大金额：" + uri.getQueryParameter("maxPrice"));
                return sb.append("。").toString();
            }
            if ("bill_wallet_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询钱包列表");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，名称包含：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("type"), "，类型：" + walletTypeName(uri.getQueryParameter("type")));
                return sb.append("。").toString();
            }
            if ("calendar_role".equals(host)) {
                return "查询已有日程角色。";
            }
            if ("calendar_week_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询日程记录");
                appendIfNotEmpty(sb, uri.getQueryParameter("role"), "，角色：" + uri.getQueryParameter("role"));
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，名称包含：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("startDate"), "，开始日期：" + uri.getQueryParameter("startDate"));
                appendIfNotEmpty(sb, uri.getQueryParameter("endDate"), "，结束日期：" + uri.getQueryParameter("endDate"));
                return sb.append("。").toString();
            }
            if ("calendar_week_add".equals(host)) {
                StringBuilder sb = new StringBuilder("新增日程");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，名称：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("role"), "，角色：" + uri.getQueryParameter("role"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                return sb.append("。").toString();
            }
            if ("calendar_week_start".equals(host)) {
                return "开始计时任务，角色 " + valueOrUnfilled(uri.getQueryParameter("role"))
                        + "，名称 " + valueOrUnfilled(uri.getQueryParameter("name")) + "。";
            }
            if ("calendar_week_end".equals(host)) {
                return "结束当前正在进行的计时任务。";
            }
            if ("todo_tag".equals(host)) {
                return "查询已有待办标签。";
            }
            if ("todo_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询待办记录");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，关键词：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                appendIfNotEmpty(sb, uri.getQueryParameter("status"), "，状态：" + todoStatusName(uri.getQueryParameter("status")));
                appendIfNotEmpty(sb, uri.getQueryParameter("tag"), "，标签：" + uri.getQueryParameter("tag"));
                return sb.append("。").toString();
            }
            if ("todo_add".equals(host)) {
                StringBuilder sb = new StringBuilder("新增待办");
                appendIfNotEmpty(sb, uri.getQueryParameter("items"), "，内容：" + uri.getQueryParameter("items"));
                appendIfNotEmpty(sb, uri.getQueryParameter("label"), "，标签：" + uri.getQueryParameter("label"));
                return sb.append("。").toString();
            }
            if ("todo_day_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询日待办记录");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，关键词：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                appendIfNotEmpty(sb, uri.getQueryParameter("status"), "，状态：" + dayTodoStatusName(uri.getQueryParameter("status")));
                appendIfNotEmpty(sb, uri.getQueryParameter("tag"), "，标签：" + uri.getQueryParameter("tag"));
                return sb.append("。").toString();
            }
            if ("todo_day_add".equals(host)) {
                StringBuilder sb = new StringBuilder("新增一条日待办");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，内容：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                appendIfNotEmpty(sb, uri.getQueryParameter("tag"), "，标签：" + uri.getQueryParameter("tag"));
                return sb.append("。").toString();
            }
            if ("todo_day_batch_add".equals(host)) {
                StringBuilder sb = new StringBuilder("批量新增日待办");
                appendIfNotEmpty(sb, uri.getQueryParameter("items"), "，内容：" + uri.getQueryParameter("items"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                appendIfNotEmpty(sb, uri.getQueryParameter("tag"), "，标签：" + uri.getQueryParameter("tag"));
                return sb.append("。").toString();
            }
            if ("contact_search".equals(host)) {
                StringBuilder sb = new StringBuilder("查询联系人");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，姓名或昵称包含：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("phone"), "，手机号包含：" + uri.getQueryParameter("phone"));
                return sb.append("。").toString();
            }
            if ("contact_add".equals(host)) {
                StringBuilder sb = new StringBuilder("新增联系人");
                appendIfNotEmpty(sb, uri.getQueryParameter("name"), "，姓名：" + uri.getQueryParameter("name"));
                appendIfNotEmpty(sb, uri.getQueryParameter("phone"), "，手机号：" + uri.getQueryParameter("phone"));
                appendIfNotEmpty(sb, uri.getQueryParameter("nickname"), "，昵称：" + uri.getQueryParameter("nickname"));
                appendIfNotEmpty(sb, uri.getQueryParameter("birthday"), "，生日：" + uri.getQueryParameter("birthday"));
                appendIfNotEmpty(sb, uri.getQueryParameter("address"), "，地址：" + uri.getQueryParameter("address"));
                appendIfNotEmpty(sb, uri.getQueryParameter("email"), "，邮箱：" + uri.getQueryParameter("email"));
                return sb.append("。").toString();
            }
            if ("contact_call".equals(host)) {
                return "拨打联系人电话，姓名 " + valueOrUnfilled(uri.getQueryParameter("name")) + "。";
            }
            // Only type "1" reads as a flash note; any other type, including "0" or unknown
            // values, is described as a regular post.
            boolean isEmotionSearch = "emotion_search".equals(host);
            String dynamicName = "动态";
            if (isEmotionSearch) {
                StringBuilder sb = new StringBuilder("查询动态记录");
                appendIfNotEmpty(sb, uri.getQueryParameter("type"),
                        "，类型：".concat("1".equals(uri.getQueryParameter("type")) ? "闪念" : dynamicName));
                appendIfNotEmpty(sb, uri.getQueryParameter("tags"), "，标签：" + uri.getQueryParameter("tags"));
                appendIfNotEmpty(sb, uri.getQueryParameter("keyword"), "，关键词：" + uri.getQueryParameter("keyword"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                return sb.append("。").toString();
            }
            if ("emotion_add".equals(host)) {
                StringBuilder sb = new StringBuilder("新增");
                sb.append("1".equals(uri.getQueryParameter("type")) ? "闪念" : dynamicName);
                appendIfNotEmpty(sb, uri.getQueryParameter("content"), "，内容：" + uri.getQueryParameter("content"));
                appendIfNotEmpty(sb, uri.getQueryParameter("tags"), "，标签：" + uri.getQueryParameter("tags"));
                appendIfNotEmpty(sb, uri.getQueryParameter("date"), "，日期：" + uri.getQueryParameter("date"));
                return sb.append("。").toString();
            }
            // Hosts without tailored text, such as the habit, water, countdown, movie and card
            // note links, end here and list their non-empty parameters after the action name; with
            // none, only the name is returned.
            String params = formatQueryParams(uri);
            if (!TextUtils.isEmpty(params)) {
                return actionName + "，参数：" + params + "。";
            }
            return actionName + "。";
        } catch (Exception e) {
            return StringUtils.concat("执行链接：", uriString);
        }
    }
}
