/*
 * Handles ModuleInfoActivity input: an RxJava click closes the screen, and a tap on a row's AI
 * button opens a popup of that module's AI tools. On each tap, the tool list is read in full from
 * the raw resource ai_tool_config and parsed as a JSON array. That array is searched for the first
 * entry whose type equals the key mapModuleKey returns for the row's typeKey. The entry's item
 * names become the popup's labels.
 */
package com.quasavik.mylibrary.activity;

/**
 * 模块信息页的交互监听：
 * 1) 关闭页面；
 * 2) 列表项 AI 按钮点击，按模块类型读取 AI 工具配置并弹窗显示。
 */
public final class ModuleInfoListener implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemChildClickListener {

    public final com.quasavik.mylibrary.activity.ModuleInfoActivity activity;

    public ModuleInfoListener(com.quasavik.mylibrary.activity.ModuleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        int defaultIndex = ModuleInfoActivity.DEFAULT_COUNT;
        this.activity.finish();
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int i) {
        int defaultIndex = ModuleInfoActivity.DEFAULT_COUNT;
        com.quasavik.mylibrary.activity.ModuleInfoActivity moduleInfoActivity = this.activity;
        moduleInfoActivity.getClass();
        if (view.getId() == com.quasavik.mylibrary.R.id.rcf_ai) {
            com.quasavik.mylibrary.bean.ModuleInfoBean moduleInfoBean = (com.quasavik.mylibrary.bean.ModuleInfoBean) moduleInfoActivity.adapter.getData().get(i);
            // A null row, or a row without hasAi, ignores the button.
            if (moduleInfoBean == null || !moduleInfoBean.hasAi) {
                return;
            }
            // Any exception from reading the resource or parsing the JSON is caught, and the tap
            // then ends without a popup.
            try {
                String type = com.quasavik.mylibrary.activity.ModuleInfoActivity.mapModuleKey(moduleInfoBean.typeKey);
                // A typeKey that maps to null opens nothing.
                if (type != null) {
                    java.io.InputStream inputStream = moduleInfoActivity.getResources().openRawResource(com.quasavik.mylibrary.R.raw.ai_tool_config);
                    java.io.InputStreamReader inputStreamReader = new java.io.InputStreamReader(inputStream);
                    java.io.BufferedReader bufferedReader = new java.io.BufferedReader(inputStreamReader);
                    java.lang.StringBuilder sb = new java.lang.StringBuilder();
                    // readLine strips line endings, so the collected text is the file's lines
                    // joined with nothing between them.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            sb.append(line);
                        }
                    }
                    bufferedReader.close();
                    String json = sb.toString();
                    org.json.JSONArray configs = new org.json.JSONArray(json);
                    for (int i2 = 0; i2 < configs.length(); i2++) {
                        org.json.JSONObject config = configs.getJSONObject(i2);
                        String configType = config.optString("type");
                        // Only the first matching entry is used; if no entry matches, the loop
                        // ends and no popup appears.
                        if (type.equals(configType)) {
                            // The title falls back to the module's own name when the entry has no
                            // name, and items without a name become empty labels.
                            String title = config.optString("name", moduleInfoBean.name);
                            java.util.ArrayList labels = new java.util.ArrayList();
                            org.json.JSONArray items = config.optJSONArray("items");
                            if (items != null) {
                                for (int i3 = 0; i3 < items.length(); i3++) {
                                    org.json.JSONObject item = items.getJSONObject(i3);
                                    String itemName = item.optString("name", "");
                                    labels.add(new com.quasavik.mylibrary.pop.LabelHolder(itemName));
                                }
                            }
                            com.lxj.xpopup.core.BasePopupView basePopupView = new com.quasavik.mylibrary.pop.AIToolConfigPop(moduleInfoActivity, title, labels);
                            // A fresh XPopup.Builder supplies default PopupInfo.
                            // isDestroyOnDismiss lets the popup be destroyed on dismiss, and each
                            // tap builds a new one.
                            com.lxj.xpopup.core.PopupInfo popupInfo = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                            popupInfo.isDestroyOnDismiss = true;
                            basePopupView.popupInfo = popupInfo;
                            basePopupView.show();
                            return;
                        }
                    }
                    return;
                }
            } catch (java.lang.Exception ignored) {
            }
        }
    }
}
