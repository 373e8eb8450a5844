/*
 * Handles the three buttons of the popup that turns text from the picture-clear page into a note.
 * Codes 0 and 1 only dismiss. Any other code reads the content field and the pin switch, then uses
 * pop.mode to save a to-do, a day to-do or a card note, with the activity held by pop.callback as
 * the context, and dismisses. The popup closes even when the content is empty, when adding a card
 * note fails, or when no callback is set.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.PictureClearActivity;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.ReadyCallback;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import app.localdata.LocalDataUtils;

// 类摘要：处理图片清除页“转为笔记”弹窗的按钮点击，把输入内容保存为待办、日程待办或卡片笔记。
public final class PictureClearToNoteClickConsumer implements function.ObjectConsumer {
    public final int action;
    public final PictureClearToNotePop pop;

    public PictureClearToNoteClickConsumer(PictureClearToNotePop pictureClearToNotePop, int action) {
        this.action = action;
        this.pop = pictureClearToNotePop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                PictureClearToNotePop pop = this.pop;
                int zero = PictureClearToNotePop.DEFAULT_ZERO;
                pop.dismiss(true);
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                PictureClearToNotePop pop2 = this.pop;
                int zero2 = PictureClearToNotePop.DEFAULT_ZERO;
                pop2.dismiss(true);
                break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                PictureClearToNotePop pop3 = this.pop;
                if (pop3.callback != null) {
                    EditText editText = (EditText) pop3.findViewById(R.id.et_content);
                    CompoundButton switchPin = (SwitchButton) pop3.findViewById(R.id.switch_top);
                    CalendarSelectionCallback listener = pop3.callback;
                    String content = editText.getText().toString();
                    int mode = pop3.mode;
                    // The pin switch is used only for mode 0. The other modes ignore it.
                    int pinned = switchPin.isChecked() ? 1 : 0;
                    String date = pop3.dateText;
                    String tag = pop3.tagText;
                    int defaultValue = PictureClearActivity.DEFAULT_VALUE;
                    // The activity held by the callback is the context for toasts and storage. The
                    // stores themselves receive its application context.
                    Context context = listener.activity;
                    // mode 0 保存为待办，1 保存为日程待办，2 添加到卡片笔记
                    if (TextUtils.isEmpty(content)) {
                        // Empty content only shows a toast. Nothing is saved, and the popup still
                        // closes below.
                        AppDataUtils.showLongToast(context.getApplicationContext(), "请输入内容");
                    } else if (mode != 0) {
                        if (mode != 1) {
                            // Modes other than 0, 1 and 2 reach no branch, so nothing is saved and
                            // no message appears before the popup closes.
                            if (mode == 2) {
                                // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss with the
                                // default locale.
                                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault()).format(new java.util.Date());
                                ArrayList<String> tags = new ArrayList<>();
                                // An empty tag gives an empty tag list, not a list holding an
                                // empty string.
                                if (!TextUtils.isEmpty(tag)) {
                                    tags.add(tag);
                                }
                                CardNoteBean bean = new CardNoteBean(CommonHelper.randomUuidReplace("-", ""), content, "", "", "",
                                        tags, "0", "", "0", false);
                                bean.setUpdateTime(now);
                                // The card note is inserted synchronously. On success a StubBean
                                // event and a flag-state event are posted on the default EventBus.
                                // On failure there is only a toast.
                                if (!LocalDataUtils.getInstance(context.getApplicationContext()).insertCardNote(bean)) {
                                    AppDataUtils.showLongToast(context.getApplicationContext(), "添加失败");
                                } else {
                                    AppDataUtils.showLongToast(context.getApplicationContext(), "已添加到卡片笔记");
                                    EventBus.getDefault().post(new StubBean());
                                    UiHelper.postFlagState(EventBus.getDefault());
                                }
                            }
                        } else {
                            // A day to-do without a chosen date goes to today. Its position for
                            // that date comes from LocalDataUtils, and the insert result goes to
                            // ReadyCallback.
                            if (TextUtils.isEmpty(date)) {
                                date = AppUtils.todayDate();
                            }
                            int position = LocalDataUtils.getTodoDayPosition(context.getApplicationContext(), date);
                            TodoDayBean bean = new TodoDayBean(CommonHelper.randomUuidReplace("-", ""), content, 0, 0, 0, date,
                                    position);
                            AppDataUtils.createDataSource(context.getApplicationContext(), false).insertTodoDay(bean,
                                    new ReadyCallback(context, 1));
                        }
                    } else {
                        // The created time and the updated time share this one value.
                        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()).format(new java.util.Date());
                        // 首行作为标题，其余内容作为备注
                        String[] lines = content.split("\\r?\\n", 2);
                        // The content is split once, at the first LF or CRLF. "Buy milk\r\n2
                        // litres\nfresh" gives the title "Buy milk" and the note "2
                        // litres\nfresh", and single-line content gets an empty note.
                        TodoBean bean = new TodoBean(CommonHelper.randomUuidReplace("-", ""), lines[0],
                                lines.length > 1 ? lines[1] : "", 0, "", pinned, "", "", now, now, "", "");
                        app.net.AppUtils.createTodoRepository(context.getApplicationContext()).insertTodo(bean,
                                new ListenerAdapter(context, 23));
                    }
                }
                // Reached on every path of this branch, including an empty content, an unknown
                // mode and a missing callback.
                pop3.dismiss(true);
                break;
        }
    }
}
