package androidx.emoji2.text;

import android.view.View;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.activity.ActivityCallback2;
import com.quasavik.mylibrary.activity.CalendarFloatingTaskActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.DismissAction;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.EmotionAddCallback2;
import com.quasavik.mylibrary.activity.ModuleListAction;
import com.quasavik.mylibrary.activity.RingData;
import com.quasavik.mylibrary.activity.TodayOverviewActivity;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.UriCommandHandlers;
import com.quasavik.mylibrary.widget.FoodBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.rxjava3.functions.Consumer;
import razerdp.basepopup.BasePopupWindow;

/**
 * A task of the AI chat screen run on another thread; kind picks it, target is the screen. 15, on
 * the screen's executor: runs the tool link a and hands its result to consumer b on the main
 * thread. 16, posted once the keyboard has gone: shows the message menu a at view b. 17, the
 * emotion a (null once deleted) that an emotion message b is refreshed from (target its
 * CallbackDispatcher5): the message takes its text and link, as a bill or contact message does. 19, the
 * floating task screen's week a of date b loaded (target its CallbackDispatcher5): shows and keeps
 * the role pop, whose pick starts the timer and whose dismiss closes the screen. 21, the date a and
 * time b of the first photo picked for a new emotion (target the picker's ActivityCallback2): asks
 * whether to use them, and OK puts them in the emotion's date and hour fields. 26, the today
 * overview's food card a and water card b (RingData; b is null when its load was interrupted): each
 * bar, its value and its tap.
 */
public final class m_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object a;
    public final Object b;

    public m_2(Object target, int kind, Object a, Object b) {
        this.target = target;
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                AIMessageActivity activity = (AIMessageActivity) target;
                ActionResult result = activity.executeToolUri((String) a);
                Consumer consumer = (Consumer) b;
                activity.runOnUiThread(() -> {
                    try {
                        consumer.accept(result);
                    } catch (Throwable e) {
                        AIMessageActivity.logDebug("TOOL_RESULT", String.valueOf(e.getMessage()));
                    }
                });
                return;
            }
            case 16:
                ((BasePopupWindow) a).showPopupWindow((View) b);
                return;
            case 17: {
                EmotionBean emotion = (EmotionBean) a;
                ModuleListAction action = null;
                if (emotion != null) {
                    JSONObject item = new JSONObject();
                    AIMessageActivity.putJsonQuietly(item, "id", emotion.getId());
                    AIMessageActivity.putJsonQuietly(item, "content", emotion.getContent());
                    AIMessageActivity.putJsonQuietly(item, "date", emotion.getDate());
                    AIMessageActivity.putJsonQuietly(item, "type", emotion.getType());
                    AIMessageActivity.putJsonQuietly(item, "type_name", UriCommandHandlers.emotionTypeName(emotion.getType()));
                    AIMessageActivity.putJsonQuietly(item, "tags", emotion.getTags());
                    JSONObject result = new JSONObject();
                    AIMessageActivity.putJsonQuietly(result, "emotion", item);
                    String text = AIMessageActivity.emotionAddedText(emotion);
                    String uri = AIMessageActivity.buildEmotionAddUri(emotion);
                    action = new ModuleListAction(text, AIMessageActivity.buildSuccessJson("emotion", "emotion_add", uri, text, emotion.getId(), result), uri);
                }
                ((AIMessageActivity) ((CallbackDispatcher5) target).target).updateMessage((AIMessageBean) b, action);
                return;
            }
            case 19: {
                CalendarFloatingTaskActivity activity = (CalendarFloatingTaskActivity) ((CallbackDispatcher5) target).target;
                CalendarRolePop pop = new CalendarRolePop(activity);
                pop.setup(new ArrayList<>((List) a), (String) b, 0, 0.0);
                pop.weekSelectListener = new ActivityActionCallback(activity, 8);
                pop.setOnDismissListener(new DismissAction(activity, 2));
                activity.rolePopup = pop;
                pop.showPopupWindow();
                return;
            }
            case 21: {
                EmotionAddActivity activity = ((EmotionAddCallback2) ((ActivityCallback2) target).target).activity;
                OkOrCancelPop pop = new OkOrCancelPop(activity, "是否使用图片的时间 " + a + " " + b + "？", "使用");
                pop.setOkCallback(() -> {
                    activity.binding.dateView.setText((String) a);
                    activity.binding.hourView.setText((String) b);
                });
                pop.showPopupWindow();
                return;
            }
            case 26: {
                TodayOverviewActivity activity = (TodayOverviewActivity) target;
                for (int i = 0; i < 2; i++) {
                    RingData ring = (RingData) (i == 0 ? a : b);
                    if (ring == null) continue;
                    FoodBarView bar = i == 0 ? activity.binding.foodBarProgress : activity.binding.waterBarProgress;
                    bar.setColors(ring.trackColor, ring.color);
                    bar.setProgress(ring.progress);
                    (i == 0 ? activity.binding.tvFoodProgressValue : activity.binding.tvWaterProgressValue).setText(ring.label);
                    (i == 0 ? activity.binding.itemFoodProgress : activity.binding.itemWaterProgress).setOnClickListener(v -> ring.onClick.run());
                }
                return;
            }
            default:
        }
    }
}
