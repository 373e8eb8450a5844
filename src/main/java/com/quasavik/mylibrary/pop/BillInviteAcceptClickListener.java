/*
 * Handles the buttons of the bill invitation popup: one path records the invited bill locally and
 * sends back a reply link, and every other path only closes the popup. In the accept path the
 * popup's fields are copied into a new BillPayBean and saved through BillAddActivity.saveBill. The
 * saved id is then appended to the invitation URI, which goes with a share text to
 * CloudRepository. The mode field, fixed at construction, selects the path.
 */
package com.quasavik.mylibrary.pop;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.sync.CloudRepository;
import app.task.SwitchTask;

import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.bean.BillPayBean;

import java.util.UUID;

public final class BillInviteAcceptClickListener implements View.OnClickListener {
    public final int mode;
    public final BillInviteAcceptPop pop;

    public BillInviteAcceptClickListener(BillInviteAcceptPop billInviteAcceptPop, int mode) {
        this.mode = mode;
        this.pop = billInviteAcceptPop;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 1 accepts; mode 0 and any other value only dismiss.
        switch (this.mode) {
            case 0: {
                int defaultValue = BillInviteAcceptPop.DEFAULT_VALUE;
                this.pop.dismiss();
                return;
            }
            case 1: {
                int defaultValue = BillInviteAcceptPop.DEFAULT_VALUE;
                BillInviteAcceptPop billInviteAcceptPop = this.pop;
                billInviteAcceptPop.getClass();
                // The id is new on every save, so the button is disabled after the first tap.
                view.setEnabled(false);
                BillPayBean billPayBean = new BillPayBean();
                // A random UUID with its dashes removed gives a 32-character hex id. It must be
                // set before saving because the same id is read back afterwards for the link.
                billPayBean.setId(UUID.randomUUID().toString().replace("-", ""));
                billPayBean.setType(billInviteAcceptPop.type);
                billPayBean.setMyClass(billInviteAcceptPop.category);
                billPayBean.setSubclass(billInviteAcceptPop.subCategory);
                billPayBean.setPrice(billInviteAcceptPop.price);
                billPayBean.setAccount(billInviteAcceptPop.account);
                billPayBean.setBook(billInviteAcceptPop.book);
                billPayBean.setDate(billInviteAcceptPop.date);
                billPayBean.setRemark(billInviteAcceptPop.remark);
                billPayBean.setActualTime(billInviteAcceptPop.actualTime);
                billPayBean.setOriginalPrice(billInviteAcceptPop.originalPrice);
                billPayBean.setRefundPrice(billInviteAcceptPop.refundPrice);
                billPayBean.setNotCalculate(billInviteAcceptPop.notCalculate);
                BillAddActivity.saveBill(billInviteAcceptPop.getContext(), billPayBean, null, null, true, false, "");
                String id = billPayBean.getId();
                // The reply link keeps every part of the invitation URI and adds status=added and
                // the new bill id as query parameters.
                String link = Uri.parse(billInviteAcceptPop.uriText).buildUpon().appendQueryParameter("status", "added").appendQueryParameter("billId", id).build().toString();
                PopupCallbacks callback = new PopupCallbacks(billInviteAcceptPop, 4);
                CloudRepository repository = new CloudRepository(billInviteAcceptPop.getContext(), 9);
                StringBuilder sb = new StringBuilder("邀请添加账本：");
                // The share text names the bill by its remark, or, when the remark is empty, by
                // category and subcategory joined with a dash. For example, Food and Lunch give
                // Food-Lunch. The link follows on a new line.
                sb.append(TextUtils.isEmpty(billInviteAcceptPop.remark) ? billInviteAcceptPop.category + "-" + billInviteAcceptPop.subCategory : billInviteAcceptPop.remark);
                sb.append("\n");
                sb.append(link);
                // The same callback object is handed both to the session check and to the
                // SwitchTask, which carries the link, the share text and the popup's source.
                repository.ensureCloudSessionForWallet(callback, new SwitchTask(repository, billInviteAcceptPop.source, callback, link, sb.toString(), 8));
                return;
            }
            default: {
                int defaultValue = BillInviteAcceptPop.DEFAULT_VALUE;
                this.pop.dismiss();
                return;
            }
        }
    }
}
