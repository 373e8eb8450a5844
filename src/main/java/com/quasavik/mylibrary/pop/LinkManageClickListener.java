/*
 * Serves a link management popup both as a tap handler and as the string callback for a link
 * prompt. Tap kinds 0 and 1 check that the link is non-empty and starts with http. They then
 * request a prompt through LocalDataUtils.promptForLinkValue, passing a new instance of kind 3 or
 * 4, and dismiss the popup. Any other tap kind opens LinkManagerAddActivity with the category list
 * and the current link. When the prompt returns a string, kind 3 opens it as an external link and
 * every other kind opens it in WebActivity, titled with the link's name.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.LinkManagerAddActivity;
import com.quasavik.mylibrary.activity.WebActivity;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.StringCallback2;

import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

/**
 * Handles taps for link manage controls.
 */
public final class LinkManageClickListener implements ObjectConsumer, StringCallback2 {
  /**
   * Kinds 0 to 2 pick tap actions in accept; 3 and 4 are created only inside accept, to pick the
   * onResult branch.
   */
  public final int kind;

  public final LinkManageBottomPop pop;

  public LinkManageClickListener(LinkManageBottomPop linkManageBottomPop, int i) {
    this.kind = i;
    this.pop = linkManageBottomPop;
  }

  /**
   * Receives the string from the prompt; kind 4 falls to the default branch and so shows the
   * string in WebActivity.
   */
  @Override
  public final void onResult(String str) {
    LinkManageBottomPop linkManageBottomPop = this.pop;
    switch (this.kind) {
      case 3:
        int i = LinkManageBottomPop.DEFAULT_VALUE;
        LocalDataUtils.openExternalLink(linkManageBottomPop.getActivity(), str);
        break;
      default:
        int i2 = LinkManageBottomPop.DEFAULT_VALUE;
        WebActivity.start(linkManageBottomPop.getActivity(), linkManageBottomPop.link.getName(), str);
        break;
    }
  }

  @Override
  public final void accept(Object obj) {
    kotlin.Unit event = (kotlin.Unit) obj;
    LinkManageBottomPop linkManageBottomPop = this.pop;
    switch (this.kind) {
      case 0:
        LinkManageBean linkManageBean = linkManageBottomPop.link;
        // The http prefix test also accepts https links; if the check fails, a long toast is shown
        // and the popup stays open.
        if (TextUtils.isEmpty(linkManageBean.getLink()) || !linkManageBean.getLink().startsWith("http")) {
          AppDataUtils.showLongToast(linkManageBottomPop.getContext(), "无链接或链接格式不正确");
        } else {
          LocalDataUtils.promptForLinkValue(linkManageBottomPop.getActivity(), linkManageBean.getLink(), new LinkManageClickListener(linkManageBottomPop, 3));
          // The new listener keeps a reference to this popup, so onResult can still read its
          // activity and link after this dismiss.
          linkManageBottomPop.dismiss();
        }
        break;
      case 1:
        LinkManageBean linkManageBean2 = linkManageBottomPop.link;
        if (TextUtils.isEmpty(linkManageBean2.getLink()) || !linkManageBean2.getLink().startsWith("http")) {
          AppDataUtils.showLongToast(linkManageBottomPop.getContext(), "无链接或链接格式不正确");
        } else {
          LocalDataUtils.promptForLinkValue(linkManageBottomPop.getActivity(), linkManageBean2.getLink(), new LinkManageClickListener(linkManageBottomPop, 4));
          linkManageBottomPop.dismiss();
        }
        break;
      default:
        int i = LinkManageBottomPop.DEFAULT_VALUE;
        Activity activity = linkManageBottomPop.getActivity();
        int i2 = LinkManagerAddActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, LinkManagerAddActivity.class);
        // The category list and the current link reach the add screen under the keys categorys and
        // bean; this path does not dismiss the popup.
        intent.putExtra("categorys", linkManageBottomPop.items);
        intent.putExtra("bean", linkManageBottomPop.link);
        activity.startActivity(intent);
        break;
    }
  }
}
