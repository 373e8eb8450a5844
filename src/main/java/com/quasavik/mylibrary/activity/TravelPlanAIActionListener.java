/*
 * Handles the actions of the AI travel-plan import screen, picking a branch by the action code
 * fixed at construction. The branches cover going back, switching tabs, copying a JSON prompt
 * template to the clipboard, parsing pasted JSON, saving the selected infos and turning prompt
 * events into TravelEventBean uploads. Parsed info beans are stored in activity.events and event
 * beans in activity.infos. Later branches read these lists back, together with activity.prompts
 * and activity.cache. Branches that touch the database only start a removeInfos or uploadAll call,
 * and the callback object built with its own action number carries the flow on.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;

public final class TravelPlanAIActionListener implements ObjectConsumer, OnItemClickListener {
    public final TravelPlanAIActivity activity;
    /**
     * Codes 0 to 6 have their own branches, and any other value runs the prompt-confirm branch.
     */
    public final int action;

    public TravelPlanAIActionListener(TravelPlanAIActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        final TravelPlanAIActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // back
                activity.finish();
                return;
            }
            case 1: {
                // switchToImport
                ((android.widget.LinearLayout) activity.binding.cardView).setVisibility(View.VISIBLE);
                ((android.widget.LinearLayout) activity.binding.frameLayout).setVisibility(View.GONE);
                ((android.widget.LinearLayout) activity.binding.headerLayout).setVisibility(View.GONE);
                // Marks subtitleView as the selected tab and clears the other two, in step with
                // the card view that was just made visible.
                activity.setTabSelected((android.widget.TextView) activity.binding.subtitleView, true);
                activity.setTabSelected((android.widget.TextView) activity.binding.valueView, false);
                activity.setTabSelected((android.widget.TextView) activity.binding.extraView, false);
                return;
            }
            case 2: {
                // switchToInfo
                if (activity.events == null || activity.events.isEmpty()) {
                    // With a null or empty info list the info step stays hidden and only a long
                    // toast is shown.
                    AppDataUtils.showLongToast(activity, "请先导入数据");
                } else {
                    activity.showInfoRegion();
                }
                return;
            }
            case 3: {
                // switchToPrompt
                if (activity.prompts == null || activity.prompts.isEmpty()) {
                    // In the same way, the prompt step needs a non-empty activity.prompts, and
                    // null counts as empty.
                    AppDataUtils.showLongToast(activity, "请先确认信息");
                } else {
                    activity.showPromptRegion();
                }
                return;
            }
            case 4: {
                // copyPrompt
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // The template under the clip label "prompt" asks for an object with an infos
                // array and an events array, where each event's infoIndex points into infos and
                // pending events need no infoIndex. This is the same shape the paste branch
                // parses.
                ClipData clip = ClipData.newPlainText("prompt",
                    "请根据以下要求生成旅游计划，严格按照 JSON 格式输出，不要包含其他内容。\n\n" +
                    "JSON 格式如下：\n" +
                    "{\n" +
                    "  \"infos\": [\n" +
                    "    {\n" +
                    "      \"name\": \"名称（必填）\",\n" +
                    "      \"type\": \"类型（必填，0=餐厅, 1=景点, 2=酒店, 3=交通）\",\n" +
                    "      \"remark\": \"备注（选填）\",\n" +
                    "      \"link\": \"链接（选填）\",\n" +
                    "      \"appPackageName\": \"应用包名（选填）\",\n" +
                    "      \"placeName\": \"地点名（选填）\",\n" +
                    "      \"image\": \"图片（选填）\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"events\": [\n" +
                    "    {\n" +
                    "      \"infoIndex\": \"关联infos的索引（非待定时必填）\",\n" +
                    "      \"type\": \"类型（必填，0=餐厅, 1=景点, 2=酒店, 3=交通）\",\n" +
                    "      \"day\": \"第几天（必填，从1开始）\",\n" +
                    "      \"hour\": \"时间（选填，如 12:00）\",\n" +
                    "      \"pending\": \"是否待定（选填，默认false。待定表示确定类型但未决定具体项目）\",\n" +
                    "      \"remark\": \"备注（选填）\",\n" +
                    "      \"image\": \"图片（选填）\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}\n\n" +
                    "说明：\n" +
                    "- infos 是信息列表，events 是每天的安排\n" +
                    "- event 通过 infoIndex 关联到 infos 中对应索引的信息项\n" +
                    "- 如果某个位置确定需要某个类型但还没决定具体项目，设置 pending: true，不需要 infoIndex\n" +
                    "- 请根据旅游目的地和天数合理安排");
                clipboard.setPrimaryClip(clip);
                AppDataUtils.showLongToast(activity, "已复制到剪贴板");
                return;
            }
            case 5: {
                // pasteInfo
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // Three checks in a row, each ending in a toast: no primary clip, then a null clip
                // or one with no items, then blank text in the first item.
                if (!clipboard.hasPrimaryClip()) {
                    AppDataUtils.showLongToast(activity, "剪贴板为空");
                    return;
                }
                android.content.ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null || clipData.getItemCount() == 0) {
                    AppDataUtils.showLongToast(activity, "剪贴板为空");
                    return;
                }
                CharSequence pasteData = clipData.getItemAt(0).getText();
                if (pasteData == null || pasteData.toString().trim().isEmpty()) {
                    AppDataUtils.showLongToast(activity, "剪贴板内容为空");
                    return;
                }
                // 解析 JSON 数据，格式为 {"infos":[...],"events":[...]}
                String jsonText = pasteData.toString().trim();
                // 提取 JSON 部分（忽略其他文字）
                int jsonStart = jsonText.indexOf('{');
                // Only the span from the first '{' to the last '}' is kept, so text around the
                // JSON is dropped. For example, "Here: {"infos":[]} ok" becomes {"infos":[]}. A
                // missing brace, or a '}' that comes before the first '{', stops with a toast.
                int jsonEnd = jsonText.lastIndexOf('}');
                if (jsonStart < 0 || jsonEnd <= jsonStart) {
                    AppDataUtils.showLongToast(activity, "未找到有效的JSON数据");
                    return;
                }
                jsonText = jsonText.substring(jsonStart, jsonEnd + 1);
                // Each pasted info element's position in activity.events, -1 when it is skipped.
                final ArrayList<Integer> pastedInfos = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    // Any exception while parsing or mapping beans, including a non-array "infos"
                    // value, is caught below and shown as a toast. By then activity.events and
                    // activity.infos may already hold new, partly filled lists.
                    JsonElement rootElement = JsonParser.parseString(jsonText);
                    if (!rootElement.isJsonObject()) {
                        AppDataUtils.showLongToast(activity, "JSON格式错误：非JSON对象");
                        return;
                    }
                    JsonObject root = rootElement.getAsJsonObject();
                    // 解析 infos
                    activity.events = new ArrayList<>();
                    if (root.has("infos") && !root.get("infos").isJsonNull()) {
                        JsonArray infosArr = root.getAsJsonArray("infos");
                        for (JsonElement infoElem : infosArr) {
                            // kept stays -1 for null elements and skipped items, so pastedInfos
                            // lines up one-to-one with the JSON array. For example, infos [A,
                            // {"name":""}, B] gives pastedInfos [0, -1, 1].
                            int kept = -1;
                            if (infoElem != null && !infoElem.isJsonNull()) {
                                TravelPlanAIInfoBean infoBean = gson.fromJson(infoElem, TravelPlanAIInfoBean.class);
                                // Info items with an empty name are skipped.
                                if (infoBean != null && !infoBean.getName().isEmpty()) {
                                    activity.events.add(infoBean);
                                    kept = activity.events.size() - 1;
                                }
                            }
                            pastedInfos.add(kept);
                        }
                    }
                    // 解析 events
                    activity.infos = new ArrayList<>();
                    if (root.has("events") && !root.get("events").isJsonNull()) {
                        JsonArray eventsArr = root.getAsJsonArray("events");
                        for (JsonElement eventElem : eventsArr) {
                            if (eventElem != null && !eventElem.isJsonNull()) {
                                TravelPlanAIEventBean eventBean = gson.fromJson(eventElem, TravelPlanAIEventBean.class);
                                if (eventBean != null) {
                                    activity.infos.add(eventBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDataUtils.showLongToast(activity, "JSON格式错误：" + e.getMessage());
                    return;
                }
                // The paste is rejected only when both lists are empty; infos without events, or
                // events without infos, go on.
                if (activity.events.isEmpty() && activity.infos.isEmpty()) {
                    AppDataUtils.showLongToast(activity, "未解析到有效数据");
                    return;
                }
                // 为每个event设置infoName（非待定时）
                for (TravelPlanAIEventBean event : activity.infos) {
                    // infoIndex counts the pasted infos; it becomes the info's position in
                    // activity.events (-1 for a skipped one), as the save steps read it.
                    if (event.getInfoIndex() >= 0 && event.getInfoIndex() < pastedInfos.size()) {
                        // With pastedInfos [0, -1, 1], an event with infoIndex 2 becomes 1 and one
                        // with 1 becomes -1. An index already outside 0 to size-1 is left
                        // unchanged.
                        event.setInfoIndex(pastedInfos.get(event.getInfoIndex()));
                    }
                    // Pending events and indices outside the kept info list keep no infoName.
                    if (!event.isPending() && event.getInfoIndex() >= 0 && event.getInfoIndex() < activity.events.size()) {
                        event.setInfoName(activity.events.get(event.getInfoIndex()).getName());
                    }
                }
                // Passes activity.parentId and a TravelPlanCallback2 with action 1 to
                // database.removeInfos. The parsed lists stay on the activity for that callback.
                activity.database.removeInfos(new TravelPlanCallback2(activity, 1), activity.parentId);
                return;
            }
            case 6: {
                // confirmSave
                ArrayList<TravelPlanAIInfoBean> selected = new ArrayList<>();
                // selectedPositions holds indices into activity.events, the same index space the
                // remapped infoIndex of the event beans uses.
                HashSet<Integer> selectedPositions = new HashSet<>();
                for (int i = 0; i < activity.events.size(); i++) {
                    if (activity.events.get(i).isSelected()) {
                        selected.add(activity.events.get(i));
                        selectedPositions.add(i);
                    }
                }
                if (selected.isEmpty()) {
                    // With nothing selected, no database call is made.
                    AppDataUtils.showLongToast(activity, "请至少选择一条信息");
                } else {
                    // The RecordingController gets the selected positions, the selected beans and
                    // action code 24.
                    activity.database.removeInfos(
                        new RecordingController(activity, selectedPositions, selected, 24), activity.parentId);
                }
                return;
            }
            default: {
                // confirmPrompt
                if (activity.prompts == null) return;
                ArrayList<TravelEventBean> out = new ArrayList<>();
                for (TravelPlanAIEventBean event : activity.prompts) {
                    String infoId = "";
                    String infoName = "";
                    if (!event.isPending()) {
                        // Non-pending events look up activity.cache by their remapped infoIndex,
                        // and a null result becomes an empty id. Pending events keep both infoId
                        // and infoName empty.
                        infoId = activity.cache.get(event.getInfoIndex());
                        if (infoId == null) infoId = "";
                        infoName = event.getInfoName();
                    }
                    // Each bean gets a newly generated id, while day, hour, type, remark and image
                    // are copied straight from the prompt event.
                    TravelEventBean eventBean = new TravelEventBean(
                        CommonHelper.randomUuidReplace("-", ""),
                        infoId, event.getDay(), event.getHour(), event.getType(),
                        infoName,
                        event.getRemark(), -1, "", event.getImage());
                    eventBean.setParentId(activity.parentId);
                    eventBean.setPending(event.isPending());
                    out.add(eventBean);
                }
                // total is the number of beans built, and it goes to the CallbackDispatcher with
                // action 16. The dispatcher is passed along with an empty list and the built
                // events.
                int total = out.size();
                activity.database.uploadAll(
                    new CallbackDispatcher(activity, total, 16),
                    activity.parentId, new ArrayList<>(), out);
                return;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggle selection for new info items
        TravelPlanAIInfoBean info = (TravelPlanAIInfoBean) activity.eventAdapter.getData().get(position);
        // The clicked item is cast to TravelPlanAIInfoBean. Null items and items marked existing
        // ignore clicks, and otherwise selection flips and only that row is redrawn.
        if (info != null && !info.isExisting()) {
            info.setSelected(!info.isSelected());
            activity.eventAdapter.notifyItemChanged(position);
        }
    }
}
