/*
 * Makes part of a list's text clickable. A click takes the name inside the span and looks up the
 * contact with that name, then either opens that contact's detail or shows a long toast when no
 * contact is found. The mode picks which adapter class the owner is cast to and how the detail is
 * opened, so mode and owner class must agree or the cast fails.
 */
package app.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.contact.ContactBillFragment;

public final class ContactLinkSpan extends ClickableSpan {
    /**
     * Mode 0 means a BillPayAdapter owner, 1 a BillPayTodayAdapter, 2 and 3 a BillTodayAdapter,
     * and anything else an EmotionMonthAdapter.
     */
    public final int mode;
    /**
     * The whole string the span sits in; start and end index into it.
     */
    public final String text;
    public final int start;
    public final int end;
    public final com.chad.library.adapter.base.BaseQuickAdapter owner;

    public ContactLinkSpan(com.chad.library.adapter.base.BaseQuickAdapter owner, String replace, int start, int end, int type) {
        super();
        this.mode = type;
        this.owner = owner;
        this.text = replace;
        this.start = start;
        this.end = end;
    }

    @Override  // android.text.style.ClickableSpan
    public void updateDrawState(TextPaint ds) {
        // Every mode draws the same way: the default link style with the underline turned off.
        switch(this.mode) {
            case 0: {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                return;
            }
            case 1: {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                return;
            }
            case 2: {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                return;
            }
            case 3: {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                return;
            }
            default: {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                return;
            }
        }
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View widget) {
        switch(this.mode) {
            case 0: {
                BillPayAdapter billPayAdapter = (BillPayAdapter)this.owner;
                // The character at start is skipped. In "Pay @Ann" with start 4 and end 8, the
                // name looked up is "Ann".
                ContactBean contact = AppDataUtils.findContactByName(billPayAdapter.getContext(), this.text.substring(this.start + 1, this.end));
                // Mode 0 prefers the adapter's listener, whose target is cast to
                // ContactBillFragment so the detail opens through that fragment. Only when there
                // is no listener is ContactDetailActivity started from the adapter's activity.
                if(contact == null) {
                    AppDataUtils.showLongToast(billPayAdapter.getContext(), "\u8054\u7CFB\u4EBA\u4E0D\u5B58\u5728");
                }
                else if(billPayAdapter.listener != null) {
                    ((ContactBillFragment)billPayAdapter.listener.target).redirectToContactDetail(contact);
                }
                else {
                    ContactDetailActivity.startActivityForContact(billPayAdapter.activity, contact, 1, false);
                }

                return;
            }
            case 1: {
                // Modes 1 to 3 have no listener path: a contact that is found always opens
                // ContactDetailActivity from the owner's activity.
                BillPayTodayAdapter billPayTodayAdapter = (BillPayTodayAdapter)this.owner;
                ContactBean contact2 = AppDataUtils.findContactByName(billPayTodayAdapter.getContext(), this.text.substring(this.start + 1, this.end));
                if(contact2 != null) {
                    ContactDetailActivity.startActivityForContact(billPayTodayAdapter.activity, contact2, 1, false);
                }
                else {
                    AppDataUtils.showLongToast(billPayTodayAdapter.getContext(), "\u8054\u7CFB\u4EBA\u4E0D\u5B58\u5728");
                }

                return;
            }
            case 2: {
                BillTodayAdapter billTodayAdapter = (BillTodayAdapter)this.owner;
                ContactBean contact3 = AppDataUtils.findContactByName(billTodayAdapter.getContext(), this.text.substring(this.start + 1, this.end));
                if(contact3 != null) {
                    ContactDetailActivity.startActivityForContact(billTodayAdapter.activity, contact3, 1, false);
                }
                else {
                    AppDataUtils.showLongToast(billTodayAdapter.getContext(), "\u8054\u7CFB\u4EBA\u4E0D\u5B58\u5728");
                }

                return;
            }
            case 3: {
                // Handled the same way as mode 2, also with a BillTodayAdapter owner.
                BillTodayAdapter billTodayAdapter2 = (BillTodayAdapter)this.owner;
                ContactBean contact4 = AppDataUtils.findContactByName(billTodayAdapter2.getContext(), this.text.substring(this.start + 1, this.end));
                if(contact4 != null) {
                    ContactDetailActivity.startActivityForContact(billTodayAdapter2.activity, contact4, 1, false);
                }
                else {
                    AppDataUtils.showLongToast(billTodayAdapter2.getContext(), "\u8054\u7CFB\u4EBA\u4E0D\u5B58\u5728");
                }

                return;
            }
            default: {
                // This fallback mode hands the contact to the adapter's mentionListener instead of
                // starting an activity itself.
                EmotionMonthAdapter emotionMonthAdapter = (EmotionMonthAdapter)this.owner;
                ContactBean contact5 = AppDataUtils.findContactByName(emotionMonthAdapter.getContext(), this.text.substring(this.start + 1, this.end));
                if(contact5 == null) {
                    AppDataUtils.showLongToast(emotionMonthAdapter.getContext(), "\u8054\u7CFB\u4EBA\u4E0D\u5B58\u5728");
                }
                else {
                    emotionMonthAdapter.mentionListener.redirectToContactDetail(contact5);
                }

                return;
            }
        }
    }
}
