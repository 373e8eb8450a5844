/*
 * Shows a family member's detail page. onCreate inflates the binding, fits the toolbar under the
 * status bar and hides most header parts. It then either closes the screen when no owner_user_id
 * extra is given or starts a ContactQueryTask through a CloudRepository. loadContact takes the
 * fallback_contact extra, or a default one, as the contact. It then binds name, relationship,
 * description and avatars, starts an EmotionQueryTask and attaches the tab pager. The toolbar
 * colour is recomputed from toolbarColor and isTitleShown each time updateToolbarAlpha runs.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import androidx.core.content.ContextCompat;
import app.sync2.ContactQueryTask;
import app.disposal.HabitUtils;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionQueryTask;
import app.holder.ContactDetailBinding;
import app.sync.CloudRepository;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager2.widget.ViewPager2;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;

import java.util.concurrent.TimeUnit;

public class FamilyContactDetailActivity extends AppCompatActivity {

  public static final int DEFAULT_STATE = 0;

  public final String[] tabTitles = {"动态", "账单", "日待办", "日程"};

  public ContactDetailBinding binding;
  public ContactBean contact;
  public ContactBean fallbackContact;
  public String ownerUserId = "";
  /**
   * Holds only the RGB bits of the toolbar colour; the alpha byte is added in updateToolbarAlpha.
   */
  public int toolbarColor = 0;
  /**
   * While false, the toolbar is painted fully opaque whatever alpha is passed to
   * updateToolbarAlpha.
   */
  public boolean isTitleShown = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
    binding = ContactDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.root);
    // Masking with 0xFFFFFF drops the colour's alpha byte so that a computed alpha can be OR-ed
    // into the top byte later.
    toolbarColor = ContextCompat.getColor(this, R.color.black) & 0xFFFFFF;
    ownerUserId = getIntent().getStringExtra("owner_user_id");
    fallbackContact = (ContactBean) getIntent().getSerializableExtra("fallback_contact");
    // A missing extra becomes the empty string, and the emptiness check below then finishes the
    // activity.
    if (ownerUserId == null) {
      ownerUserId = "";
    }
    int statusHeight = 0;
    // Looks up the platform status_bar_height dimension by name; a result of 0 means it was not
    // found, the height stays 0 and the layout changes are skipped.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusHeight = getResources().getDimensionPixelSize(resourceId);
    }
    if (statusHeight > 0) {
      // The toolbar is the status bar plus 44 dp, so a 72 px status bar at density 3.0 gives 72 +
      // 132 = 204 px; the header gets the same top margin so it starts below the toolbar.
      int toolbarHeight = statusHeight + (int) (44 * getResources().getDisplayMetrics().density);
      binding.toolbar.setPadding(0, statusHeight, 0, 0);
      ViewGroup.LayoutParams toolbarParams = binding.toolbar.getLayoutParams();
      toolbarParams.height = toolbarHeight;
      binding.toolbar.setLayoutParams(toolbarParams);
      ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) binding.llHeader.getLayoutParams();
      headerParams.topMargin = toolbarHeight;
      binding.llHeader.setLayoutParams(headerParams);
    }
    binding.ivHeaderBg.setVisibility(View.GONE);
    binding.vHeaderScrim.setVisibility(View.GONE);
    // With isTitleShown still false, this paints the toolbar opaque.
    updateToolbarAlpha(0.0F);
    binding.rvKv.setVisibility(View.GONE);
    binding.rvSocial.setVisibility(View.GONE);
    binding.llScores.setVisibility(View.GONE);
    binding.ivContact.setVisibility(View.GONE);
    binding.ivMore.setVisibility(View.GONE);
    binding.ivSetting.setVisibility(View.GONE);
    binding.llCollapseTitle.setAlpha(0.0F);
    ((AppBarLayout) binding.appBar).addOnOffsetChangedListener(new ContactAppBarOffsetListener(this, 0x1));
    HabitUtils.clicksOf(binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyContactDetailHandler(this));
    if (TextUtils.isEmpty(ownerUserId)) {
      finish();
    } else {
      CloudRepository repository = new CloudRepository(getApplicationContext(), 0x7);
      ActivityCallback2 callback = new ActivityCallback2(this, 0x17);
      // The same callback object is passed both to runTask and to the task itself.
      repository.runTask((app.sync2.ResultCallback) callback, new ContactQueryTask(repository, ownerUserId, callback, 0));
    }
  }

  /**
   * Clears any pending or loaded Glide image before hiding the background, and returns the toolbar
   * to its opaque state.
   */
  public final void resetHeader() {
    isTitleShown = false;
    Glide.with(getApplicationContext()).clear(binding.ivHeaderBg);
    binding.ivHeaderBg.setVisibility(View.GONE);
    binding.vHeaderScrim.setVisibility(View.GONE);
    updateToolbarAlpha(0.0F);
  }

  public final void updateToolbarAlpha(float alpha) {
    // With the title shown and alpha 0.5, 255 * 0.5 = 127.5 truncates to 127 (0x7F), which is
    // shifted into the top byte over the RGB kept in toolbarColor.
    int targetAlpha = isTitleShown ? (int) (255 * alpha) : 255;
    binding.toolbar.setBackgroundColor((targetAlpha << 24) | toolbarColor);
  }

  /**
   * Needs contact to be set; an empty photo gets the no-cover icon directly, without Glide.
   */
  public final void loadCover(ImageView imageView) {
    String photo = contact.getPhoto();
    if (TextUtils.isEmpty(photo)) {
      imageView.setImageResource(R.mipmap.icon_no_cover);
      return;
    }
    String modelUrl = photo;
    if (photo.startsWith("android://")) {
      modelUrl = AppDataUtils.getFileInFilesDir(getApplicationContext(), photo.substring(0xA)).getAbsolutePath();
    }
    Glide.with(getApplicationContext()).load(modelUrl).circleCrop().placeholder(R.mipmap.icon_no_cover).error(R.mipmap.icon_no_cover).into(imageView);
  }

  public final void bindContactInfo() {
    ((TextView) binding.tvTitle).setText(contact.getName());
    ((TextView) binding.tvName).setText(contact.getName());
    ((TextView) binding.tvName).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    ((TextView) binding.tvName).setTextColor(ContextCompat.getColor(this, R.color.color_title_2));
    if (TextUtils.isEmpty(contact.getRelationship())) {
      binding.tvRelationship.setVisibility(View.GONE);
    } else {
      binding.tvRelationship.setVisibility(View.VISIBLE);
      ((TextView) binding.tvRelationship).setText(contact.getRelationship());
    }
    // The description view is always shown, with placeholder text when the contact has no
    // description.
    binding.tvDescription.setVisibility(View.VISIBLE);
    binding.tvDescription.setText(TextUtils.isEmpty(contact.getDescription()) ? "暂无信息" : contact.getDescription());
    // The same cover is loaded into both the large and the small avatar.
    loadCover(binding.ivAvatar);
    loadCover(binding.ivAvatarSmall);
  }

  /**
   * Without an owner id the header is reset and nothing is queried; otherwise the EmotionQueryTask
   * runs through withValidToken, with the callback passed to both the task and that call.
   */
  public final void loadContactData() {
    if (TextUtils.isEmpty(ownerUserId)) {
      resetHeader();
      return;
    }
    CloudEmotionRepository repository = new CloudEmotionRepository(getApplicationContext());
    MultiCallback callback = new MultiCallback(this, 0x13);
    EmotionQueryTask task = new EmotionQueryTask(repository, ownerUserId, callback, 0x9);
    repository.withValidToken(callback, task);
  }

  public final void setupTabs() {
    ((ViewPager2) binding.viewPager).setAdapter(new PageFragmentAdapter(this, this));
    new TabLayoutMediator((TabLayout) binding.tabLayout, (ViewPager2) binding.viewPager, new FamilyContactDetailHandler(this)).attach();
  }

  /**
   * A missing fallback becomes a default contact named 家庭成员 with every other field empty, and a
   * blank name is replaced the same way, so the title and name views never show an empty name.
   */
  public static void loadContact(FamilyContactDetailActivity activity) {
    if (activity.fallbackContact == null) {
      activity.fallbackContact = new ContactBean("", "家庭成员", "", "", "", "", "", "", "", "");
    } else if (TextUtils.isEmpty(activity.fallbackContact.getName())) {
      activity.fallbackContact.setName("家庭成员");
    }
    // contact must be assigned before bindContactInfo, because loadCover reads contact.getPhoto()
    // and would fail on null.
    activity.contact = activity.fallbackContact;
    activity.bindContactInfo();
    activity.loadContactData();
    activity.setupTabs();
  }
}
