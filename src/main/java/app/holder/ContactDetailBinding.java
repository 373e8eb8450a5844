/*
 * Holds direct references to the views of a contact-detail screen so callers can reach each one
 * without repeated lookups. Only inflate builds an instance from a layout. It inflates
 * activity_contact_detail, requires twenty-nine IDs to be present, passes the found views to the
 * variant-1 constructor and then lets withActionIcons attach two optional icons. The two other
 * constructors fill the same fields from widgets the caller supplies, of different classes, and
 * record variant 0 or 2. getRoot reads variant to pick the root view. Every final field is set in
 * each constructor, while ivMessage and ivEvent are set afterwards, and within this class only by
 * withActionIcons.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.HeatMapView4;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

public final class ContactDetailBinding implements ViewBinding {
    /**
     * Records which constructor built the binding: 1 for the one inflate uses, and 0 or 2 for the
     * two constructors that take caller-supplied widgets. Only getRoot branches on it. Several
     * fields hold different widget classes per variant, so code that casts a field to a concrete
     * type should check this value first.
     */
    public final int variant;
    /**
     * In variant 1 this is the top view of the inflated layout, and inflate casts it to
     * FrameLayout, so the layout's outermost element must be a FrameLayout or a subclass. Variant
     * 0 also stores a view here, but getRoot does not return it for that variant.
     */
    public final FrameLayout root;
    /**
     * Declared as ViewGroup because variants 0 and 1 store a LinearLayout here while variant 2
     * stores a DrawerLayout.
     */
    public final ViewGroup llScores;
    /**
     * The fields typed as plain View take different classes depending on variant. For example,
     * ivSetting is an EditText in variants 0 and 2 but an ImageView in variant 1, and appBar is a
     * LinearLayout, a HeatMapView4 or an AppBarLayout in variants 0, 2 and 1. Cast them only after
     * checking variant.
     */
    public final View ivSetting;
    public final View appBar;
    public final ImageView ivAvatar;
    public final ImageView ivAvatarSmall;
    public final ImageView ivBack;
    public final ImageView ivContact;
    public final ImageView ivHeaderBg;
    public final ImageView ivMore;
    public final View collapsingToolbar;
    public final View rvKv;
    public final View rvSocial;
    public final View tabLayout;
    public final View toolbar;
    public final View tvName;
    public final View tvRelationship;
    public final View tvTitle;
    public final View viewPager;
    /**
     * These three are LinearLayouts in every variant; llCollapseTitle also doubles as the root
     * view that getRoot returns for variant 0.
     */
    public final LinearLayout llCollapseTitle;
    public final LinearLayout llHeader;
    public final LinearLayout llImportance;
    /**
     * tvImportanceRank through vHeaderScrim are typed View because variant 2 passes a ProgressBar,
     * two RoundedCornerFrameLayouts and two RecyclerViews here, while variants 0 and 1 pass
     * TextViews, plus any View for vHeaderScrim.
     */
    public final View tvImportanceRank;
    public final View tvImportanceValue;
    public final View tvIntimacyRank;
    public final View tvIntimacyValue;
    public final View vHeaderScrim;
    /**
     * These three are TextViews in every variant, so they can be used without checking variant.
     */
    public final TextView tvDescription;
    public final TextView tvFavorabilityRank;
    public final TextView tvFavorabilityValue;
    /** The contact-info and note buttons of activity_contact_detail (variant 1 only; null otherwise). */
    public ImageView ivMessage;
    public ImageView ivEvent;

    /**
     * Builds variant 0 from caller-supplied widgets whose classes do not follow the field names.
     * ivSetting, rvKv, rvSocial, tabLayout and toolbar receive EditTexts; tvName and
     * tvRelationship receive FrameLayouts; appBar and collapsingToolbar receive LinearLayouts;
     * tvTitle and viewPager receive SwitchButtons. Nothing in this class applies withActionIcons
     * to this form, so ivMessage and ivEvent stay null.
     */
    public ContactDetailBinding(LinearLayout llCollapseTitle, EditText ivSetting, EditText rvKv, EditText rvSocial, EditText tabLayout, EditText toolbar, FrameLayout root, FrameLayout tvName, FrameLayout tvRelationship, ImageView ivAvatar, ImageView ivAvatarSmall, ImageView ivBack, ImageView ivContact, ImageView ivHeaderBg, ImageView ivMore, LinearLayout llHeader, LinearLayout llImportance, LinearLayout llScores, LinearLayout appBar, LinearLayout collapsingToolbar, SwitchButton tvTitle, SwitchButton viewPager, TextView tvDescription, TextView tvFavorabilityRank, TextView tvFavorabilityValue, TextView tvImportanceRank, TextView tvImportanceValue, TextView tvIntimacyRank, TextView tvIntimacyValue, View vHeaderScrim) {
        // With variant 0, getRoot returns the first argument, llCollapseTitle, even though a root
        // FrameLayout is also stored.
        this.variant = 0;
        this.llCollapseTitle = llCollapseTitle;
        this.ivSetting = ivSetting;
        this.rvKv = rvKv;
        this.rvSocial = rvSocial;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.root = root;
        this.tvName = tvName;
        this.tvRelationship = tvRelationship;
        this.ivAvatar = ivAvatar;
        this.ivAvatarSmall = ivAvatarSmall;
        this.ivBack = ivBack;
        this.ivContact = ivContact;
        this.ivHeaderBg = ivHeaderBg;
        this.ivMore = ivMore;
        this.llHeader = llHeader;
        this.llImportance = llImportance;
        this.llScores = llScores;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.tvDescription = tvDescription;
        this.tvFavorabilityRank = tvFavorabilityRank;
        this.tvFavorabilityValue = tvFavorabilityValue;
        this.tvImportanceRank = tvImportanceRank;
        this.tvImportanceValue = tvImportanceValue;
        this.tvIntimacyRank = tvIntimacyRank;
        this.tvIntimacyValue = tvIntimacyValue;
        this.vHeaderScrim = vHeaderScrim;
    }

    /**
     * Builds variant 2. Here llScores is a DrawerLayout, ivSetting an EditText and appBar a
     * HeatMapView4, and collapsingToolbar through viewPager are all ImageViews. The importance,
     * intimacy and scrim slots hold a ProgressBar, two RoundedCornerFrameLayouts and two
     * RecyclerViews. getRoot returns root as in variant 1, and ivMessage and ivEvent stay null.
     */
    public ContactDetailBinding(FrameLayout root, DrawerLayout llScores, EditText ivSetting, HeatMapView4 appBar, ImageView ivAvatar, ImageView ivAvatarSmall, ImageView ivBack, ImageView ivContact, ImageView ivHeaderBg, ImageView ivMore, ImageView collapsingToolbar, ImageView rvKv, ImageView rvSocial, ImageView tabLayout, ImageView toolbar, ImageView tvName, ImageView tvRelationship, ImageView tvTitle, ImageView viewPager, LinearLayout llCollapseTitle, LinearLayout llHeader, LinearLayout llImportance, ProgressBar tvImportanceRank, RoundedCornerFrameLayout tvImportanceValue, RoundedCornerFrameLayout tvIntimacyRank, RecyclerView tvIntimacyValue, RecyclerView vHeaderScrim, TextView tvDescription, TextView tvFavorabilityRank, TextView tvFavorabilityValue) {
        this.variant = 2;
        this.root = root;
        this.llScores = llScores;
        this.ivSetting = ivSetting;
        this.appBar = appBar;
        this.ivAvatar = ivAvatar;
        this.ivAvatarSmall = ivAvatarSmall;
        this.ivBack = ivBack;
        this.ivContact = ivContact;
        this.ivHeaderBg = ivHeaderBg;
        this.ivMore = ivMore;
        this.collapsingToolbar = collapsingToolbar;
        this.rvKv = rvKv;
        this.rvSocial = rvSocial;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvName = tvName;
        this.tvRelationship = tvRelationship;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.llCollapseTitle = llCollapseTitle;
        this.llHeader = llHeader;
        this.llImportance = llImportance;
        this.tvImportanceRank = tvImportanceRank;
        this.tvImportanceValue = tvImportanceValue;
        this.tvIntimacyRank = tvIntimacyRank;
        this.tvIntimacyValue = tvIntimacyValue;
        this.vHeaderScrim = vHeaderScrim;
        this.tvDescription = tvDescription;
        this.tvFavorabilityRank = tvFavorabilityRank;
        this.tvFavorabilityValue = tvFavorabilityValue;
    }

    /**
     * Builds variant 1, the form produced by inflate. After root, its parameters follow the same
     * alphabetical-by-ID order in which inflate looks the views up, each typed as the class
     * inflate casts it to. Adding a field means assigning it here and in the other two
     * constructors, because Java requires every final field to be set in each constructor.
     */
    public ContactDetailBinding(FrameLayout root, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ImageView ivAvatar, ImageView ivAvatarSmall, ImageView ivBack, ImageView ivContact, ImageView ivHeaderBg, ImageView ivMore, ImageView ivSetting, LinearLayout llCollapseTitle, LinearLayout llHeader, LinearLayout llImportance, LinearLayout llScores, RecyclerView rvKv, RecyclerView rvSocial, TabLayout tabLayout, Toolbar toolbar, TextView tvDescription, TextView tvFavorabilityRank, TextView tvFavorabilityValue, TextView tvImportanceRank, TextView tvImportanceValue, TextView tvIntimacyRank, TextView tvIntimacyValue, TextView tvName, TextView tvRelationship, TextView tvTitle, View vHeaderScrim, ViewPager2 viewPager) {
        this.variant = 1;
        this.root = root;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.ivAvatar = ivAvatar;
        this.ivAvatarSmall = ivAvatarSmall;
        this.ivBack = ivBack;
        this.ivContact = ivContact;
        this.ivHeaderBg = ivHeaderBg;
        this.ivMore = ivMore;
        this.ivSetting = ivSetting;
        this.llCollapseTitle = llCollapseTitle;
        this.llHeader = llHeader;
        this.llImportance = llImportance;
        this.llScores = llScores;
        this.rvKv = rvKv;
        this.rvSocial = rvSocial;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvDescription = tvDescription;
        this.tvFavorabilityRank = tvFavorabilityRank;
        this.tvFavorabilityValue = tvFavorabilityValue;
        this.tvImportanceRank = tvImportanceRank;
        this.tvImportanceValue = tvImportanceValue;
        this.tvIntimacyRank = tvIntimacyRank;
        this.tvIntimacyValue = tvIntimacyValue;
        this.tvName = tvName;
        this.tvRelationship = tvRelationship;
        this.tvTitle = tvTitle;
        this.vHeaderScrim = vHeaderScrim;
        this.viewPager = viewPager;
    }

    /**
     * Attaches the two optional icons after construction, which is why ivMessage and ivEvent are
     * not final. It searches from root with the platform findViewById, which returns null when no
     * view has the ID. A layout without these icons therefore still yields a binding, with the
     * fields left null, instead of the missing-view exception inflate raises for required views. A
     * view found under either ID that is not an ImageView fails the cast with ClassCastException.
     */
    private static ContactDetailBinding withActionIcons(ContactDetailBinding binding) {
        binding.ivMessage = (ImageView) binding.root.findViewById(R.id.iv_message);
        binding.ivEvent = (ImageView) binding.root.findViewById(R.id.iv_event);
        // Returns the same instance so that inflate can wrap the constructor call and return the
        // result directly.
        return binding;
    }

    /**
     * Inflates activity_contact_detail and binds it as variant 1. Views are looked up one at a
     * time in the alphabetical order of their IDs, and each lookup runs only if every earlier one
     * succeeded. The first ID that comes back null is the one reported, even if later IDs are also
     * absent. When all twenty-nine are found, the method returns from the innermost branch and
     * never reaches the throw.
     */
    public static ContactDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and no parent supplies layout parameters for the
        // layout's root element, so the caller must add the returned root to a window or
        // container.
        View rootView = inflater.inflate(R.layout.activity_contact_detail, null, false);
        // Holds the resource ID of the first missing view. Every null branch below assigns it
        // before control reaches the throw, so getResourceName is never called with 0.
        int id = 0;

        // A null result from a lookup is treated as the view being absent. A view that exists but
        // has another class fails the cast with ClassCastException instead of producing the
        // missing-view message.
        AppBarLayout appBar = (AppBarLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.app_bar);
        if (appBar == null) {
            id = R.id.app_bar;
        } else {
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.collapsing_toolbar);
            if (collapsingToolbar == null) {
                id = R.id.collapsing_toolbar;
            } else {
                ImageView ivAvatar = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_avatar);
                if (ivAvatar == null) {
                    id = R.id.iv_avatar;
                } else {
                    ImageView ivAvatarSmall = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_avatar_small);
                    if (ivAvatarSmall == null) {
                        id = R.id.iv_avatar_small;
                    } else {
                        ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_back);
                        if (ivBack == null) {
                            id = R.id.iv_back;
                        } else {
                            ImageView ivContact = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_contact);
                            if (ivContact == null) {
                                id = R.id.iv_contact;
                            } else {
                                ImageView ivHeaderBg = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_header_bg);
                                if (ivHeaderBg == null) {
                                    id = R.id.iv_header_bg;
                                } else {
                                    ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_more);
                                    if (ivMore == null) {
                                        id = R.id.iv_more;
                                    } else {
                                        // iv_setting is cast to ImageView here, which is why
                                        // ivSetting is an ImageView in variant 1 while the other
                                        // constructors pass an EditText into the same field.
                                        ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_setting);
                                        if (ivSetting == null) {
                                            id = R.id.iv_setting;
                                        } else {
                                            LinearLayout llCollapseTitle = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.ll_collapse_title);
                                            if (llCollapseTitle == null) {
                                                id = R.id.ll_collapse_title;
                                            } else {
                                                LinearLayout llHeader = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.ll_header);
                                                if (llHeader == null) {
                                                    id = R.id.ll_header;
                                                } else {
                                                    LinearLayout llImportance = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.ll_importance);
                                                    if (llImportance == null) {
                                                        id = R.id.ll_importance;
                                                    } else {
                                                        // ll_scores must be a LinearLayout on this path; the
                                                        // field is declared as ViewGroup only so variant 2
                                                        // can hold a DrawerLayout there.
                                                        LinearLayout llScores = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.ll_scores);
                                                        if (llScores == null) {
                                                            id = R.id.ll_scores;
                                                        } else {
                                                            RecyclerView rvKv = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.rv_kv);
                                                            if (rvKv == null) {
                                                                id = R.id.rv_kv;
                                                            } else {
                                                                RecyclerView rvSocial = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.rv_social);
                                                                if (rvSocial == null) {
                                                                    id = R.id.rv_social;
                                                                } else {
                                                                    TabLayout tabLayout = (TabLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tab_layout);
                                                                    if (tabLayout == null) {
                                                                        id = R.id.tab_layout;
                                                                    } else {
                                                                        Toolbar toolbar = (Toolbar) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.toolbar);
                                                                        if (toolbar == null) {
                                                                            id = R.id.toolbar;
                                                                        } else {
                                                                            TextView tvDescription = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_description);
                                                                            if (tvDescription == null) {
                                                                                id = R.id.tv_description;
                                                                            } else {
                                                                                TextView tvFavorabilityRank = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_favorability_rank);
                                                                                if (tvFavorabilityRank == null) {
                                                                                    id = R.id.tv_favorability_rank;
                                                                                } else {
                                                                                    TextView tvFavorabilityValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_favorability_value);
                                                                                    if (tvFavorabilityValue == null) {
                                                                                        id = R.id.tv_favorability_value;
                                                                                    } else {
                                                                                        TextView tvImportanceRank = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_importance_rank);
                                                                                        if (tvImportanceRank == null) {
                                                                                            id = R.id.tv_importance_rank;
                                                                                        } else {
                                                                                            TextView tvImportanceValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_importance_value);
                                                                                            if (tvImportanceValue == null) {
                                                                                                id = R.id.tv_importance_value;
                                                                                            } else {
                                                                                                TextView tvIntimacyRank = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_intimacy_rank);
                                                                                                if (tvIntimacyRank == null) {
                                                                                                    id = R.id.tv_intimacy_rank;
                                                                                                } else {
                                                                                                    TextView tvIntimacyValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_intimacy_value);
                                                                                                    if (tvIntimacyValue == null) {
                                                                                                        id = R.id.tv_intimacy_value;
                                                                                                    } else {
                                                                                                        TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_name);
                                                                                                        if (tvName == null) {
                                                                                                            id = R.id.tv_name;
                                                                                                        } else {
                                                                                                            TextView tvRelationship = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_relationship);
                                                                                                            if (tvRelationship == null) {
                                                                                                                id = R.id.tv_relationship;
                                                                                                            } else {
                                                                                                                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_title);
                                                                                                                if (tvTitle == null) {
                                                                                                                    id = R.id.tv_title;
                                                                                                                } else {
                                                                                                                    // This is the only lookup without a cast, so any
                                                                                                                    // View class satisfies it and only its absence
                                                                                                                    // triggers the exception.
                                                                                                                    View vHeaderScrim = org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.v_header_scrim);
                                                                                                                    if (vHeaderScrim == null) {
                                                                                                                        id = R.id.v_header_scrim;
                                                                                                                    } else {
                                                                                                                        ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.view_pager);
                                                                                                                        if (viewPager == null) {
                                                                                                                            id = R.id.view_pager;
                                                                                                                        } else {
                                                                                                                            // Reached only after all twenty-nine lookups
                                                                                                                            // succeed. The inflated root is cast to FrameLayout
                                                                                                                            // here, after the lookups, so a layout with a
                                                                                                                            // different outer element fails with
                                                                                                                            // ClassCastException only once every required ID has
                                                                                                                            // been found. withActionIcons then fills the
                                                                                                                            // optional icons before the instance is returned.
                                                                                                                            return withActionIcons(new ContactDetailBinding((FrameLayout) rootView, appBar, collapsingToolbar, ivAvatar, ivAvatarSmall, ivBack, ivContact, ivHeaderBg, ivMore, ivSetting, llCollapseTitle, llHeader, llImportance, llScores, rvKv, rvSocial, tabLayout, toolbar, tvDescription, tvFavorabilityRank, tvFavorabilityValue, tvImportanceRank, tvImportanceValue, tvIntimacyRank, tvIntimacyValue, tvName, tvRelationship, tvTitle, vHeaderScrim, viewPager));
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the recorded ID into its full resource name, of the form package:id/entry. If
        // iv_back was the first absent view, for example, the message ends in id/iv_back.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException rather than an inflation exception, so a catch around
        // inflate has to target this type to handle an incomplete layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns llCollapseTitle when variant is 0, and root for variants 1, 2 and any other value,
     * so the stored root field is never returned for a variant-0 binding.
     */
    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0: return this.llCollapseTitle;
            default: return this.root;
        }
    }
}
