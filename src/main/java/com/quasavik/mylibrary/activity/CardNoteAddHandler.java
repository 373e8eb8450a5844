/*
 * Runs every action of the add or edit card note screen, one action per instance, chosen by the
 * type given at construction. Through accept, types 1 to 4 open a text popup prefilled from the
 * screen and bind a new handler of type 9, 12, 13 or 11 as its confirm callback. Calling validate
 * on that handler then writes the confirmed text into the author, work, chapter or link field, in
 * that order. Type 5 builds the tag popup, type 6 saves the note, and any other type runs a
 * two-step delete; execute only closes the activity.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import static app.disposal.HabitUtils.clicks;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.cardnote.CardNoteTags;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CardNoteTagConsumer;
import com.quasavik.mylibrary.pop.CardNoteTagPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import function.ObjectConsumer;
import travel.plan.MultiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CardNoteAddHandler implements ObjectConsumer, Resettable, InputValidator {
    public final int type;
    public final CardNoteAddActivity activity;

    public CardNoteAddHandler(CardNoteAddActivity activity, int callbackType) {
        this.type = callbackType;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                // Type 0 hands off to the activity's own exit confirmation instead of closing
                // directly.
                activity.confirmExit();
                break;
            case 1: {
                Context context = activity.getApplicationContext();
                // The popup starts from the current author text, so confirming without edits keeps
                // the author as it was.
                String text = activity.viewBinding.tvAuthor.getText().toString();
                GetTextBottomPop pop = new GetTextBottomPop(context, "作者", text);
                pop.optionEnabled = true;
                pop.bindConfirm(new CardNoteAddHandler(activity, 9));//添加作者的回调函数
                pop.showPopupWindow();
                break;
            }
            case 2: {
                Context context = activity.getApplicationContext();
                String text = activity.viewBinding.tvSource.getText().toString();
                GetTextBottomPop pop = new GetTextBottomPop(context, "作品", text);
                pop.optionEnabled = true;
                pop.bindConfirm(new CardNoteAddHandler(activity, 12));//添加作品的回调函数
                pop.showPopupWindow();
                break;
            }
            case 3: {
                Context context = activity.getApplicationContext();
                String text = activity.viewBinding.tvPage.getText().toString();
                GetTextBottomPop pop = new GetTextBottomPop(context, "章节", text);
                pop.optionEnabled = true;
                pop.bindConfirm(new CardNoteAddHandler(activity, 13));//添加章节的回调函数
                pop.showPopupWindow();
                break;
            }
            case 4: {
                Context context = activity.getApplicationContext();
                // The link popup is seeded from the activity's link field rather than from a view,
                // because the link view only shows a marker text once a link is set.
                String text = activity.link;
                GetTextBottomPop pop = new GetTextBottomPop(context, "链接", text);
                pop.optionEnabled = true;
                pop.bindConfirm(new CardNoteAddHandler(activity, 11));//添加链接的回调函数
                pop.showPopupWindow();
                break;
            }
            case 5: {
                Context context = activity.getApplicationContext();
                String tag = activity.viewBinding.tvTag.getText().toString();
                com.google.android.material.internal.b_2 listener = new com.google.android.material.internal.b_2(activity, 27);
                CardNoteTagPop pop = new CardNoteTagPop(context);
                pop.setContentView(R.layout.pop_card_note_tag);
                pop.callback = listener;
                pop.setOutSideDismiss(true);
                pop.setOnKeyboardChangeListener(new MultiCallback(pop, context, 21));
                // The tag popup is assembled here, and its views are looked up only after
                // setContentView, so that call has to come first.
                pop.tagInput = (EditText) pop.findViewById(R.id.et_tag);
                RecyclerView rvList = (RecyclerView) pop.findViewById(R.id.recycler_view);
                FlexboxLayoutManager manager = new FlexboxLayoutManager(pop.getContext());
                UiHelper.applyFlexSettings(manager, 0, 1, 0);
                MultiTypeAdapter5 adapter = UiHelper.setFlexLayoutAndCreate(rvList, manager, 11);
                pop.tagAdapter = adapter;
                // Taps on a listed tag go to a tag consumer with index 3.
                adapter.setOnItemClickListener(new CardNoteTagConsumer(pop, 3));

                rvList.setAdapter(adapter);
                pop.tagInput.setText(tag);
                // The cursor is placed after the prefilled text, so typing adds to the existing
                // tags.
                pop.tagInput.setSelection(tag.length());
                // Only the names of the saved tags are listed; an empty store gives an empty list.
                List<TagBean> result =
                        CardNoteTags.loadTags(pop.getContext());
                List<String> simpleList = new ArrayList<>();
                for (TagBean t : result) {
                    simpleList.add(t.getName());
                }
                pop.tagAdapter.setList(simpleList);

                // throttleFirst lets the first tap through and drops any further taps within 300
                // ms, so a double tap on close, settings or finish acts only once.
                clicks(pop.findViewById(R.id.iv_close))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new CardNoteTagConsumer(pop, 0));

                clicks(pop.findViewById(R.id.iv_settings))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new CardNoteTagConsumer(pop, 1));

                clicks(pop.findViewById(R.id.tv_finish))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new CardNoteTagConsumer(pop, 2));

                // The result from the tag popup goes to a handler of type 10.
                pop.resultCallback = new CardNoteAddHandler(activity, 10);
                pop.showPopupWindow();

                break;
            }
            case 6:
                // Empty content shows a hint and leaves the screen open; only non-empty content
                // reaches the save path and the finish below.
                if (activity.viewBinding.etContent.getText().toString().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入内容");//提示添加内容
                } else {
                    String content = activity.viewBinding.etContent.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        // The form is first offered to QuickAddRouter as named parameters, with
                        // full-width commas in the tags turned into plain ones. When route returns
                        // true, the local save below is skipped and the screen just closes.
                        HashMap params = new HashMap<>();
                        QuickAddRouter.putParam(params, "content", content);
                        QuickAddRouter.putParam(params, "author", activity.viewBinding.tvAuthor.getText().toString());
                        QuickAddRouter.putParam(params, "source", activity.viewBinding.tvSource.getText().toString());
                        QuickAddRouter.putParam(params, "page", activity.viewBinding.tvPage.getText().toString());
                        QuickAddRouter.putParam(params, "link", activity.link);
                        QuickAddRouter.putParam(params, "tags",
                                activity.viewBinding.tvTag.getText().toString().replace("，", ","));
                        if (!QuickAddRouter.route(activity, "add_cardnote", params)) {
                            // Tag text is split into distinct names. For "a， b,a,,c" the comma
                            // swap gives "a, b,a,,c" and dropping spaces gives "a,b,a,,c". The
                            // split then gives a, b, a, an empty piece and c, and the set plus the
                            // removal of the empty string leaves a, b and c.
                            String[] tagParts = activity.viewBinding.tvTag.getText().toString().replace("，", ",").replace(" ","").split(",");
                            HashSet<String> set = new HashSet<>(Arrays.asList(tagParts));
                            set.remove("");
                            // Copied before the set is handed to the next line, so the note is
                            // saved with all of its tags.
                            ArrayList<String> noteTags = new ArrayList<>(set);
                            activity.tagNames.forEach(new com.google.common.collect.SetRemover(set, 1));
                            //其实就是判断是否有新的标签，如果有，则需要保存在全局
                            if (!set.isEmpty()) {
                                for (String s : set) {
                                    // New tags are stored one at a time. The first failure shows a
                                    // hint and stops the loop, leaving the earlier tags saved, and
                                    // only saved tags are added to tagNames. The note itself is
                                    // still saved.
                                    if (!CardNoteTags.saveTag(activity.getApplicationContext(), s)) {
                                        AppDataUtils.showLongToast(activity.getApplicationContext(), "标签保存失败");
                                        break;
                                    }
                                    activity.tagNames.add(s);
                                }
                            }

                            // The timestamp uses the device's default locale and time zone.
                            String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                            // A new note gets a new id from CommonHelper, while an edited note
                            // keeps its own id, so the update below targets the same record.
                            String id = activity.bean == null ? CommonHelper.randomUuidReplace("-", "") : activity.bean.getId();
                            String author = activity.viewBinding.tvAuthor.getText().toString();
                            String source = activity.viewBinding.tvSource.getText().toString();
                            String page = activity.viewBinding.tvPage.getText().toString();
                            CardNoteBean bean = new CardNoteBean(id, content, author, source, page, noteTags, "0", activity.link, "0", false);
                            bean.setUpdateTime(updateTime);

                            boolean result;
                            // Whether the activity was opened with an existing note decides
                            // between insert and update.
                            if (activity.bean == null) {
                                result = LocalDataUtils.createDataSource(activity.getApplicationContext()).insertCardNote(bean);
                            } else {
                                result = LocalDataUtils.createDataSource(activity.getApplicationContext()).updateCardNote(bean);
                            }
                            if (!result) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败");//提示保存失败
                            } else {
                                // On success, events go out on the default EventBus; on failure,
                                // only a hint is shown.
                                EventBus.getDefault().post(new StubBean());
                                UiHelper.postFlagState(EventBus.getDefault());
                            }
                        }
                    }
                    // The screen closes in every case that reaches here: after routing, after a
                    // failed save and after a successful one.
                    activity.finish();//关闭activity
                }
                break;

            default:
                // Delete only applies when editing an existing note. The first press with isNew
                // set turns the button into a red confirm prompt and clears isNew, and only the
                // next press deletes.
                if (activity.bean != null) {
                    if (activity.isNew) {
                        activity.isNew = false;
                        activity.viewBinding.tvDelete.setText("是否删除");
                        activity.viewBinding.tvDelete.getPaint().setFlags(0);
                        activity.viewBinding.tvDelete.setTextColor(activity.getColor(R.color.white));
                        activity.viewBinding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        Context context = activity.getApplicationContext();
                        String id = activity.bean.getId();
                        // A failed delete keeps the screen open and shows a hint; a successful one
                        // posts an event and closes the screen.
                        if (!LocalDataUtils.createDataSource(context).deleteCardNote(id)) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");//提示删除失败
                        } else {
                            EventBus.getDefault().post(new StubBean());
                            activity.finish();//关闭activity
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void execute() {
        // The reset action simply closes the screen.
        activity.finish();
    }

    @Override
    public final boolean validate(String text) {
        // Type 13, and any type other than 9, 11 or 12, lands in the default branch and sets the
        // chapter view.
        switch (type) {
            case 9:
                activity.viewBinding.tvAuthor.setText(text);
                break;
            case 11:
                activity.link = text;
                // An empty link clears the link view; any other value shows a fixed marker text
                // instead of the link itself.
                if (TextUtils.isEmpty(text)) {
                    activity.viewBinding.tvLink.setText("");
                } else {
                    activity.viewBinding.tvLink.setText("已添加链接");
                }
                break;
            case 12:
                activity.viewBinding.tvSource.setText(text);
                break;
            default:
                activity.viewBinding.tvPage.setText(text);
                break;
        }
        // Always returns true, so confirmed text is never rejected here.
        return true;
    }
}
