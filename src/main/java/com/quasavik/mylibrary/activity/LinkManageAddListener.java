/*
 * Handles the back and save actions of LinkManagerAddActivity, picked by mode. Mode 0 closes the
 * screen. Any other mode reads the form fields into a LinkManageBean, then either saves it at once
 * or first looks the name up in the link repository and hands the bean to a LinkAddCallback.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;

public final class LinkManageAddListener implements ObjectConsumer {
    public final int mode;
    public final LinkManagerAddActivity activity;

    public LinkManageAddListener(LinkManagerAddActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                kotlin.Unit ign = (kotlin.Unit) object;
                activity.finish();
                break;
            default:
                kotlin.Unit ignn = (kotlin.Unit) object;
                String name = ((EditText) activity.binding.tertiary).getText().toString();
                // An empty name stops the save and shows a long toast asking for a name; the other
                // fields may be blank.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    return;
                }
                // Logo and type are not on this form: they are copied from the bean being edited,
                // or set to empty strings for a new link.
                LinkManageBean bean = new LinkManageBean(
                        name,
                        activity.editingBean == null ? "" : activity.editingBean.getLogo(),
                        ((EditText) activity.binding.secondary).getText().toString(),
                        ((EditText) activity.binding.detail).getText().toString(),
                        ((EditText) activity.binding.primary).getText().toString(),
                        activity.editingBean == null ? "" : activity.editingBean.getType()
                );
                // A name lookup runs for a new link or for a renamed one; editing a link without
                // changing its name skips the lookup and saves directly.
                if (activity.editingBean == null || !name.equals(activity.editingBean.getName())) {
                    activity.linkRepository.queryByName(new LinkAddCallback(activity, bean, 0), name);
                } else {
                    activity.saveLink(bean);
                }
                break;
        }
    }
}
