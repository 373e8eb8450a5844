/*
 * Shows wallet accounts as four category cards, each with a total and a row of overlapping logos,
 * above a list that can be narrowed to one card's category. Card type indices are 0 normal, 1
 * prepaid, 2 fixed and 3 invest; any other type is counted as 0 everywhere. onCreateView builds
 * binding from required views, and onViewCreated reads the initial selectedType, sets card colors,
 * wires throttled clicks and the adapter, then calls loadWallets to request data. bindWallets
 * takes a list of wallet beans, refills bills, totals the amounts, renders the cards and calls
 * refreshList. selectedType is shared by toggleFilter, alphaFor, updateCardAlpha and refreshList,
 * and binding is null outside the view's lifetime.
 */
package app.bill.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillWalletAdapter;
import app.bill.cloud.BillWalletApi;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.BillWalletBinding;
import app.net.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.GradientCornerView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

/**
 * 钱包 Fragment — 四张分类卡片 + 账户列表（BillWalletAdapter）。
 * 点击卡片切换列表筛选。
 */
public class BillWalletFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;

    // ========== 属性 & 控件 ==========
    public BillWalletBinding binding;
    public BillWalletAdapter adapter;
    public BillWalletApi walletRepo;
    // 本地集合：全部账户数据
    public final ArrayList<BillWalletBean> bills = new ArrayList<>();
    public final ArrayList<String> walletCards = new ArrayList<>();
    /**
     * -1 shows all accounts, 0 to 3 one card type; it can be preset by the "selected_type"
     * argument.
     */
    public int selectedType = -1;            // 当前筛选：-1=全部

    // ========== 核心方法 ==========
    // 渲染其中一个分类卡片的资金额和图标：最多 6 个图标，超出时显示 5 个加「更多」
    public final void renderCardIcons(TextView amountView, FrameLayout iconsRow, BigDecimal amount, ArrayList<String> logos) {
        // HALF_UP at scale 2 turns 12.345 into "12.35", and toPlainString keeps large values out
        // of exponent notation.
        amountView.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        // Clearing first keeps repeated binds from stacking icons.
        iconsRow.removeAllViews();
        if (logos.isEmpty()) {
            return;
        }

        // With 7 logos it draws 5 logo icons at offsets 0 to 4 plus a "more" icon at offset 5;
        // with 6 or fewer, every logo is drawn and no "more" icon is added.
        boolean overflow = logos.size() > 6;
        int showCount = overflow ? 5 : Math.min(logos.size(), 6);
        for (int i = 0; i < showCount; i++) {
            iconsRow.addView(createIconView(R.drawable.icon_wallet, i, logos.get(i)));
        }
        if (overflow) {
            iconsRow.addView(createIconView(R.drawable.icon_more, 5, ""));
        }
    }

    // 拉取钱包列表
    public final void loadWallets() {
        // Returns early once the view is destroyed, because the results write into binding.
        if (binding == null) return;

        walletRepo.listWallets(new AdapterItemListener(this, 16));
    }

    /**
     * 根据返回列表刷新总流动资金、四类卡片金额与图标、列表项。
     */
    public static void bindWallets(BillWalletFragment fragment, List list) {
        Context ctx = fragment.requireContext();
        int[] colors = AppPreferences.lightTypeColors;
        // When this preference is true, type 1 amounts are left out of the overall total but still
        // counted in their own card's total.
        boolean excludePrepaidFromLiquid = PrefsStore.getInstance(ctx).prefs.getBoolean("billPrepaidExcludeWallet", false);
        BigDecimal totalLiquid = BigDecimal.ZERO;
        // BigDecimal is immutable, so each add returns a new value and the four slots diverge even
        // though they start from the same ZERO.
        BigDecimal[] typeTotals = {totalLiquid, totalLiquid, totalLiquid, totalLiquid};
        // Generic arrays can't be created directly, so this is a raw array filled with one list
        // per card type.
        ArrayList<String>[] typeLogos = new ArrayList[4];
        for (int i = 0; i < typeLogos.length; i++) {
            typeLogos[i] = new ArrayList<>();
        }

        // Clearing first stops repeated binds from duplicating accounts.
        fragment.bills.clear();

        String defaultAccount = AppPreferences.getBillDefaultAccount(fragment.requireContext());
        for (BillWalletBean bean : (List<BillWalletBean>) list) {
            // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its
            // full binary expansion.
            BigDecimal amount = BigDecimal.valueOf(bean.getAmount());
            int type = bean.getType();
            // Out-of-range types fall into the normal card; refreshList applies the same rule so
            // card totals and filtered lists agree. For example, normal 100, prepaid 50 and invest
            // 20 with the exclusion on give a total of 120 and a prepaid card of 50.
            if (type < 0 || type > 3) {
                type = 0;
            }
            if (!(excludePrepaidFromLiquid && type == 1)) {
                totalLiquid = totalLiquid.add(amount);
            }
            typeTotals[type] = typeTotals[type].add(amount);
            // 标记默认账户
            bean.setDefault(bean.getName().equals(defaultAccount));

            // 列表按返回顺序全部展示
            fragment.bills.add(bean);
            // Logos are stored as given; createIconView falls back to its default icon when one is
            // empty.
            typeLogos[type].add(bean.getLogo());
        }

        fragment.binding.tvTotal.setText(
                totalLiquid.setScale(2, RoundingMode.HALF_UP).toPlainString()
        );
        fragment.binding.tvPrepaidExcludeHint.setVisibility(
                excludePrepaidFromLiquid ? View.VISIBLE : View.GONE
        );

        // Each card gets the total and logos of its own type index, which is not the order of
        // these calls.
        fragment.renderCardIcons(fragment.binding.tvAmountPrepaid, fragment.binding.flIconsPrepaid, typeTotals[1], typeLogos[1]);
        fragment.renderCardIcons(fragment.binding.tvAmountFixed, fragment.binding.flIconsFixed, typeTotals[2], typeLogos[2]);
        fragment.renderCardIcons(fragment.binding.tvAmountNormal, fragment.binding.flIconsNormal, typeTotals[0], typeLogos[0]);
        fragment.renderCardIcons(fragment.binding.tvAmountInvest, fragment.binding.flIconsInvest, typeTotals[3], typeLogos[3]);

        // Applies the current selectedType to the freshly filled bills.
        fragment.refreshList();
    }

    /**
     * 根据当前筛选刷新列表。
     */
    public final void refreshList() {
        // Skipped until onViewCreated has created the adapter.
        if (adapter == null) return;

        ArrayList<BillWalletBean> filtered = new ArrayList<>();
        for (BillWalletBean bean : bills) {
            // Every bean, including those filtered out, has its open flag reset on each refresh.
            bean.setOpen(false);
            if (selectedType == -1) {
                filtered.add(bean);
            } else {
                int type = bean.getType();
                if (type < 0 || type > 3) {
                    type = 0;
                }
                if (type == selectedType) filtered.add(bean);
            }
        }

        // 设置列表项
        adapter.setList(filtered);
        // 仅在显示全部账户时启用
        adapter.getDraggableModule().setDragEnabled(selectedType == -1);
        binding.recyclerViewWallet.setVisibility(View.VISIBLE);
        // 筛选分类时显示列表标题栏
        binding.layoutWalletListHeader.setVisibility(selectedType == -1 ? View.GONE : View.VISIBLE);
        if (selectedType != -1) {
            // Titles follow the same type indices as the cards, with 0 or anything else read as
            // the normal account.
            String name = selectedType == 1 ? "储值卡"
                    : selectedType == 2 ? "定期理财"
                    : selectedType == 3 ? "投资理财" : "普通账号";
            binding.tvWalletListTitle.setText(name + "账户");
        }
    }

    /**
     * 根据类型切换点亮：选中全亮，其余约 0.88，全部为 1.0。
     */
    public final float alphaFor(int type) {
        // With selectedType 2, card 2 stays at 1.0 and the other three dim to 0.88.
        if (selectedType == -1) return 1.0f;
        return selectedType == type ? 1.0f : 0.88f;
    }

    /**
     * 创建并返回图标视图，带重叠偏移；android:// 开头的 logo 用 Glide 加载本地文件，其余按名称映射资源。
     */
    public final ImageView createIconView(int defaultRes, int offset, String logo) {
        Context ctx = requireContext();
        ImageView iv = new ImageView(ctx);
        // dp(26) at density 2.0 gives 52 px per icon.
        int px = dp(26);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(px, px);
        // Each icon starts 16 dp after the previous one while being 26 dp wide, so neighbours
        // overlap by 10 dp.
        lp.setMarginStart(dp(16) * offset);
        iv.setLayoutParams(lp);
        iv.setBackgroundResource(R.drawable.bg_bill_wallet_icon_circle_gray);
        int pad = dp(5);
        iv.setPadding(pad, pad, pad, pad);
        // Clips the image to the outline of the circular gray background.
        iv.setClipToOutline(true);

        if (!TextUtils.isEmpty(logo) && logo.startsWith("android://")) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            File icon = AppDataUtils.getFileInFilesDir(ctx, logo.substring(10));
            RequestOptions opts = new RequestOptions()
                    .placeholder(defaultRes)
                    .error(defaultRes)
                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(ctx, 8.0f)));
            Glide.with(iv).load(icon.getAbsolutePath()).apply(opts)
                    .into(iv);
        } else {
            // An empty logo uses defaultRes, which is how the "more" icon shows icon_more; a
            // non-empty name with no match gets icon_wallet from logoResFor regardless of
            // defaultRes.
            int logoRes = !TextUtils.isEmpty(logo) ? logoResFor(logo) : defaultRes;
            iv.setImageResource(logoRes);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        return iv;
    }

    public final int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 26 dp at density 2.75 gives
        // 71.5 plus 0.5, which is 72 px.
        return (int) (dp * requireContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // 根据 logo 字段返回资源 ID
    public static int logoResFor(String logo) {
        // Empty or null names, like unmatched ones, fall back to the generic wallet icon.
        if (TextUtils.isEmpty(logo)) {
            return R.drawable.icon_wallet;
        }
        switch (logo) {
            case "logo_wallet_gsyh":
                return R.mipmap.logo_wallet_gsyh;
            case "logo_wallet_nyyh":
                return R.mipmap.logo_wallet_nyyh;
            case "logo_wallet_jsyh":
                return R.mipmap.logo_wallet_jsyh;
            case "logo_wallet_zfb":
                return R.mipmap.logo_wallet_zfb;
            case "logo_wallet_wx":
                return R.mipmap.logo_wallet_wx;
            case "logo_wallet_jtyh":
                return R.mipmap.logo_wallet_jtyh;
            case "logo_wallet_zsyh":
                return R.mipmap.logo_wallet_zsyh;
            case "logo_wallet_yzyh":
                return R.mipmap.logo_wallet_yzyh;
            case "logo_wallet_msyh":
                return R.mipmap.logo_wallet_msyh;
            case "logo_wallet_xyyh":
                return R.mipmap.logo_wallet_xyyh;
            case "logo_wallet_hb":
                return R.mipmap.logo_wallet_hb;
            // Two spellings map to the same mipmap here and in the next case.
            case "logo_wallet_dfcf":
            case "icon_wallet_dfcf":
                return R.mipmap.logo_wallet_dfcf;
            case "logo_wallet_ths":
            case "icon_wallet_ths":
                return R.mipmap.logo_wallet_ths;
            default:
                return R.drawable.icon_wallet;
        }
    }

    // 按当前筛选设置四张卡片的透明度
    public final void updateCardAlpha() {
        // Each card's alpha comes from its type index, so only the selected card stays fully
        // opaque.
        binding.flCardNormal.setAlpha(alphaFor(0));
        binding.flCardPrepaid.setAlpha(alphaFor(1));
        binding.flCardFixed.setAlpha(alphaFor(2));
        binding.flCardInvest.setAlpha(alphaFor(3));
    }

    /**
     * 切换当前筛选：同一选中再点一次=恢复全部（-1）。
     */
    public final void toggleFilter(int type) {
        // Tapping the selected card again returns to all (-1); tapping another card switches to
        // it, so with 2 selected, tapping 2 gives -1 and tapping 3 gives 3.
        selectedType = (selectedType == type) ? -1 : type;
        updateCardAlpha();
        refreshList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_wallet, container, false);
        // 逐个查找必需控件，缺失时抛出带控件 ID 的异常
        int id;
        // Each missing view breaks out of this labeled block with id still holding that view's ID,
        // which reaches the throw below; when all views are found, the block returns root.
        bind:
        {
            id = R.id.fl_card_fixed;
            FrameLayout flCardFixed = (FrameLayout) g_2.findDescendantById(view, id);
            if (flCardFixed == null) break bind;
            id = R.id.fl_card_invest;
            FrameLayout flCardInvest = (FrameLayout) g_2.findDescendantById(view, id);
            if (flCardInvest == null) break bind;
            id = R.id.fl_card_normal;
            FrameLayout flCardNormal = (FrameLayout) g_2.findDescendantById(view, id);
            if (flCardNormal == null) break bind;
            id = R.id.fl_card_prepaid;
            FrameLayout flCardPrepaid = (FrameLayout) g_2.findDescendantById(view, id);
            if (flCardPrepaid == null) break bind;
            id = R.id.fl_icons_fixed;
            FrameLayout flIconsFixed = (FrameLayout) g_2.findDescendantById(view, id);
            if (flIconsFixed == null) break bind;
            id = R.id.fl_icons_invest;
            FrameLayout flIconsInvest = (FrameLayout) g_2.findDescendantById(view, id);
            if (flIconsInvest == null) break bind;
            id = R.id.fl_icons_normal;
            FrameLayout flIconsNormal = (FrameLayout) g_2.findDescendantById(view, id);
            if (flIconsNormal == null) break bind;
            id = R.id.fl_icons_prepaid;
            FrameLayout flIconsPrepaid = (FrameLayout) g_2.findDescendantById(view, id);
            if (flIconsPrepaid == null) break bind;
            id = R.id.layout_wallet_list_header;
            LinearLayout layoutWalletListHeader = (LinearLayout) g_2.findDescendantById(view, id);
            if (layoutWalletListHeader == null) break bind;
            id = R.id.recycler_view_wallet;
            RecyclerView recyclerViewWallet = (RecyclerView) g_2.findDescendantById(view, id);
            if (recyclerViewWallet == null) break bind;
            id = R.id.tv_amount_fixed;
            TextView tvAmountFixed = (TextView) g_2.findDescendantById(view, id);
            if (tvAmountFixed == null) break bind;
            id = R.id.tv_amount_invest;
            TextView tvAmountInvest = (TextView) g_2.findDescendantById(view, id);
            if (tvAmountInvest == null) break bind;
            id = R.id.tv_amount_normal;
            TextView tvAmountNormal = (TextView) g_2.findDescendantById(view, id);
            if (tvAmountNormal == null) break bind;
            id = R.id.tv_amount_prepaid;
            TextView tvAmountPrepaid = (TextView) g_2.findDescendantById(view, id);
            if (tvAmountPrepaid == null) break bind;
            id = R.id.tv_prepaid_exclude_hint;
            TextView tvPrepaidExcludeHint = (TextView) g_2.findDescendantById(view, id);
            if (tvPrepaidExcludeHint == null) break bind;
            id = R.id.tv_total;
            TextView tvTotal = (TextView) g_2.findDescendantById(view, id);
            if (tvTotal == null) break bind;
            id = R.id.tv_wallet_list_title;
            TextView tvWalletListTitle = (TextView) g_2.findDescendantById(view, id);
            if (tvWalletListTitle == null) break bind;
            id = R.id.view_bg_fixed;
            GradientCornerView viewBgFixed = (GradientCornerView) g_2.findDescendantById(view, id);
            if (viewBgFixed == null) break bind;
            id = R.id.view_bg_invest;
            GradientCornerView viewBgInvest = (GradientCornerView) g_2.findDescendantById(view, id);
            if (viewBgInvest == null) break bind;
            id = R.id.view_bg_normal;
            GradientCornerView viewBgNormal = (GradientCornerView) g_2.findDescendantById(view, id);
            if (viewBgNormal == null) break bind;
            id = R.id.view_bg_prepaid;
            GradientCornerView viewBgPrepaid = (GradientCornerView) g_2.findDescendantById(view, id);
            if (viewBgPrepaid == null) break bind;

            // The inflated root must be a NestedScrollView, or this cast throws
            // ClassCastException.
            NestedScrollView root = (NestedScrollView) view;
            binding = new BillWalletBinding(root, flCardFixed, flCardInvest, flCardNormal, flCardPrepaid,
                    flIconsFixed, flIconsInvest, flIconsNormal, flIconsPrepaid, layoutWalletListHeader,
                    recyclerViewWallet, tvAmountFixed, tvAmountInvest, tvAmountNormal, tvAmountPrepaid,
                    tvPrepaidExcludeHint, tvTotal, tvWalletListTitle, viewBgFixed, viewBgInvest,
                    viewBgNormal, viewBgPrepaid);
            return root;
        }
        // getResourceName puts the missing view's resource name in the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping binding releases the view references and makes loadWallets a no-op after the
        // view is gone.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to -1, showing all accounts, when the key is absent.
            selectedType = getArguments().getInt("selected_type", -1);
        }
        walletRepo = AppDataUtils.getBillWalletApi(requireContext());
        binding.viewBgNormal.setBaseColor(Color.parseColor("#4A90E2"));
        binding.viewBgPrepaid.setBaseColor(Color.parseColor("#E6A23C"));
        binding.viewBgFixed.setBaseColor(Color.parseColor("#5CB87A"));
        binding.viewBgInvest.setBaseColor(Color.parseColor("#D96B5F"));

        // 卡片点击切换筛选
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Card clicks are throttled to one per 300 ms; the index given to each
        // SettingsClickListener is not the card's type index.
        HabitUtils.clicksOf(binding.flCardNormal).throttleFirst(300L, unit).subscribe(new SettingsClickListener(this, 1));
        HabitUtils.clicksOf(binding.flCardPrepaid).throttleFirst(300L, unit).subscribe(new SettingsClickListener(this, 2));
        HabitUtils.clicksOf(binding.flCardFixed).throttleFirst(300L, unit).subscribe(new SettingsClickListener(this, 3));
        HabitUtils.clicksOf(binding.flCardInvest).throttleFirst(300L, unit).subscribe(new SettingsClickListener(this, 4));
        // Applied before loading, so a preset selection shows dimmed cards right away.
        updateCardAlpha();

        RecyclerView recyclerView = binding.recyclerViewWallet;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new BillWalletAdapter(1);
        adapter.setOnItemClickListener(new CardNoteCallbackHub(this, 14));
        adapter.getDraggableModule().setOnItemDragListener(new AdapterItemListener(this, 23));
        binding.recyclerViewWallet.setAdapter(adapter);
        // Called after the adapter exists, so the refreshList reached through bindWallets does not
        // return early.
        loadWallets();
        // The exclusion hint is also clickable, with the same 300 ms throttle.
        HabitUtils.clicksOf(binding.tvPrepaidExcludeHint).throttleFirst(300L, unit).subscribe(new SettingsClickListener(this, 0));
    }

}
