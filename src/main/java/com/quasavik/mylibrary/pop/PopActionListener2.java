/*
 * One listener class serves many popups, and the int type picks which popup pop is cast to and
 * what to do. Most accept types just dismiss their popup. A few open an activity, apply a contact
 * filter, or open a nested input popup. onItemClick handles list taps for the bound-app,
 * icon-picker, ratio-detail and map-app popups. onConfirm serves the cloud-upload slide confirm.
 * The type must match the real class of pop, or the cast throws ClassCastException.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.ContactSearchActivity;
import com.quasavik.mylibrary.activity.ContactSearchConsumer;
import com.quasavik.mylibrary.activity.CookBookFoodIngredientsActivity;
import com.quasavik.mylibrary.activity.SynchronizationActivity;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.WidgetEventMarker;

import app.adapter.NavItem;
import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;
import text.IntentBuilder;

import java.util.List;

public final class PopActionListener2 implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, WidgetEventMarker {
  public final int type;

  /**
   * Stored under a broad interface type and cast down inside each case.
   */
  public final androidx.lifecycle.LifecycleObserver pop;

  public PopActionListener2(androidx.lifecycle.LifecycleObserver pop, int type) {
    this.type = type;
    this.pop = pop;
  }

  @Override
  public final void accept(Object t) {
    // Types 4, 6, 23 and 26 are not listed here. Any type with no case, including those above 27,
    // is cast to GalraRiaTemplateInputPop.
    switch (this.type) {
      case 0: {
        ((BillClassAddPop) pop).dismiss(true);
        break;
      }
      case 1: {
        ((BillFinanceConfirmPop) pop).dismiss(true);
        break;
      }
      case 2: {
        ((BillTrackDailyInputPop) pop).dismiss(true);
        break;
      }
      case 3: {
        ((BloggerSelectPop) pop).dismiss();
        break;
      }
      case 5: {
        ((CalendarAnalysisTaskPop) pop).dismiss(true);
        break;
      }
      case 7: {
        ((ColorPickerBottomPop) pop).dismiss();
        break;
      }
      case 8: {
        // The popup is dismissed before the category editor is launched with its context and the
        // "contact_detail_tab" key.
        BasePopupWindow window = (ContactDetailSettingPop) pop;
        window.dismiss(true);
        CategoryEditActivity.launch(window.getContext(), "contact_detail_tab");
        break;
      }
      case 9: {
        ((ContactInfoPop) pop).dismiss(true);
        break;
      }
      case 10: {
        ((ContactKvInputPop) pop).dismiss(true);
        break;
      }
      case 11: {
        ((ContactRelationAddPop) pop).dismiss(true);
        break;
      }
      case 12: {
        ContactSearchFilterPop filterPop = (ContactSearchFilterPop) pop;
        ContactSearchConsumer listener = filterPop.filterListener;
        // With no filterListener the chosen filter is dropped and the popup only closes. Otherwise
        // the filter is copied onto the search activity before its icon and results are refreshed.
        if (listener != null) {
          ContactSearchActivity activity = listener.activity;
          activity.filter = filterPop.filter;
          activity.updateFilterIcon();
          activity.applyFilter();
        }
        filterPop.dismiss();
        break;
      }
      case 13: {
        CookBookFoodIngredientsBottomPop ingredientsPop = (CookBookFoodIngredientsBottomPop) pop;
        Activity activity = ingredientsPop.getActivity();
        Intent intent = new Intent(activity, CookBookFoodIngredientsActivity.class);
        // The activity receives the popup's cookBook under "bean" and is started before the popup
        // is dismissed.
        intent.putExtra("bean", ingredientsPop.cookBook);
        activity.startActivity(intent);
        ingredientsPop.dismiss();
        break;
      }
      case 14: {
        ((CookBookFoodIngredientsPop) pop).dismiss(true);
        break;
      }
      case 15: {
        ((CookBookStepPop) pop).dismiss(true);
        break;
      }
      case 16: {
        ((AlnoVoSelectPop) pop).dismiss(true);
        break;
      }
      case 17: {
        ((EmotionImageChangeDatePop) pop).dismiss(true);
        break;
      }
      case 18: {
        FoodTypePop foodTypePop = (FoodTypePop) pop;
        // FoodTypePop stays open, and the new text popup's result goes to a FoodTypePopListener
        // bound to it.
        GetTextPop textPop = new GetTextPop(foodTypePop.getContext(), "添加类别：");
        textPop.setListener(new FoodTypePopListener(foodTypePop));
        textPop.showPopupWindow();
        break;
      }
      case 19: {
        ((GetStringAndDelPop) pop).dismiss(true);
        break;
      }
      case 20: {
        ((GetTextBottomPop) pop).dismiss(true);
        break;
      }
      case 21: {
        ((GetTextWithSwitchPop) pop).dismiss(true);
        break;
      }
      case 22: {
        ((GoodsClassAddPop) pop).dismiss(true);
        break;
      }
      case 24: {
        BasePopupWindow window = (ImportDatabasePop) pop;
        // Unlike the other cases, this one opens the synchronization screen without dismissing the
        // import popup.
        IntentBuilder.start(window.getContext(), SynchronizationActivity.class);
        break;
      }
      case 25: {
        ((ImportImagePop) pop).dismiss(true);
        break;
      }
      case 27: {
        ((GalraRiaLogInputPop) pop).dismiss(true);
        break;
      }
      // Also reached by types that have no case of their own, so a mismatched type fails here on
      // the cast.
      default: {
        ((GalraRiaTemplateInputPop) pop).dismiss(true);
      }
    }
  }

  @Override
  public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int p) {
    switch (this.type) {
      case 4: {
        BoundAppListBottomPop appListPop = (BoundAppListBottomPop) pop;
        // The NavItem id is used as the package name to launch. An empty id makes the tap do
        // nothing.
        String appName = ((NavItem) appListPop.apps.get(p)).id;
        if (!TextUtils.isEmpty(appName)) {
          android.content.pm.PackageManager packageManager = appListPop.getContext().getPackageManager();
          // This returns null when no launchable app has that package, and that case shows a toast
          // instead. NEW_TASK is added because the context may not be an activity.
          Intent appIntent = packageManager.getLaunchIntentForPackage(appName);
          if (appIntent != null) {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appListPop.getContext().startActivity(appIntent);
          } else {
            AppDataUtils.showLongToast(appListPop.getContext().getApplicationContext(), "未安装关联应用");
          }
        }
        break;
      }
      case 23: {
        IconCalendarRecordEditPop iconPop = (IconCalendarRecordEditPop) pop;
        CalendarItem item = iconPop.adapter.getData().get(p);
        // Only items with itemType 1 and an icon can be picked. Other taps change nothing.
        if (item != null && item.itemType == 1 && item.icon != null) {
          iconPop.selectedIconId = item.icon.getId();
          iconPop.selectedIcon = item.icon;
          List items = iconPop.adapter.getData();
          // Each icon item is marked selected only when its id equals the new selection, so
          // exactly the tapped icon's id ends up selected. Non-icon items keep their flag.
          for (int i = 0; i < items.size(); i++) {
            CalendarItem other = (CalendarItem) items.get(i);
            if (other.itemType == 1 && other.icon != null) {
              other.selected = other.icon.getId().equals(iconPop.selectedIconId);
            }
          }
          iconPop.adapter.notifyDataSetChanged();
        }
        break;
      }
      case 26: {
        LargeRatioDetailBottomPop ratioPop = (LargeRatioDetailBottomPop) pop;
        // With no adapter the tap is ignored. Otherwise the tapped row's category and subCategory
        // open the matching bills in the adapter's fragment.
        if (ratioPop.adapter != null) {
          RatioDetailItem item = (RatioDetailItem) ratioPop.items.get(p);
          ratioPop.adapter.fragment.openCategoryBills(item.category, item.subCategory);
        }
        break;
      }
      default: {
        MapAppBottomPop mapPop = (MapAppBottomPop) pop;
        // As used here, a row holds the display name at 0, an optional package at 1, and a URI
        // prefix at 2. The position p indexes it directly.
        String[] app = MapAppBottomPop.MAP_APPS[p];
        String encoded = mapPop.address;
        if (TextUtils.isEmpty(encoded)) {
          AppDataUtils.showLongToast(mapPop.getContext().getApplicationContext(), "地址为空");
        } else {
          // The address is URI-encoded and appended to the prefix. For example, a space becomes
          // %20 before the Uri is parsed.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app[2] + Uri.encode(encoded)));
          // An empty package leaves the intent open to any app that handles the URI.
          if (!TextUtils.isEmpty(app[1])) intent.setPackage(app[1]);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            mapPop.getContext().startActivity(intent);
          } catch (Exception e) {
            AppDataUtils.showLongToast(mapPop.getContext().getApplicationContext(), "未安装" + app[0]);
          }
        }
        // The map popup closes whether the launch worked, failed, or the address was empty.
        mapPop.dismiss();
      }
    }
  }

  // Type 6: CloudUploadPop's slide confirm (shown while its delete option is on) starts the upload.
  @Override
  public final void onConfirm() {
    ((CloudUploadPop) pop).startUpload();
  }
}
