/*
 * Shows the SMS verification codes loaded from the inbox one at a time, splitting each code into
 * separate digit boxes, with previous and next controls that step through the list. smsList and
 * index are shared state: reloadSmsList resets both, showSms draws one entry, updateNavButtons
 * recolours the controls, and SmsActionListener changes index and calls the last two in that
 * order. Reading requires the READ_SMS permission, so refreshSms either requests it or reloads. A
 * granted request reloads through onRequestPermissionsResult, and a return from the settings page
 * reloads through onResume. The view binding exists only between onCreateView and onDestroyView.
 */
package app.sms;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.SmsUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.holder.BillAnalysisBinding;

import org.slf4j.helpers.g_2;

import app.disposal.HabitUtils;

import androidx.core.content.ContextCompat;

public class SmsCodeFragment extends Fragment {
    public static final int REQUEST_NONE = 0;
    /**
     * Request code sent with the READ_SMS request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_READ_SMS = 1;
    /**
     * Set in onCreateView and cleared in onDestroyView, so every method that touches views must
     * run while the view exists.
     */
    public BillAnalysisBinding binding;
    /**
     * Shared with SmsActionListener, which reads it by index; holds SmsBean items and is refilled
     * in place, never replaced.
     */
    public final ArrayList smsList = new ArrayList();
    /**
     * Position of the SMS on screen; stays in 0 to size minus one while the list is non-empty, and
     * is reset to 0 on every reload.
     */
    public int index = 0;
    /**
     * Set by SmsActionListener before opening the settings page and consumed once in onResume.
     */
    public boolean pendingPermission = false;

    public final void reloadSmsList() {
        // Reset before the list is refilled so index never points past a shorter new list, e.g. a
        // stale 4 after the inbox drops to 2 entries.
        index = 0;
        smsList.clear();
        // Replaces the whole list with the items from a fresh inbox scan; the previous contents
        // are dropped first by clear.
        smsList.addAll(SmsUtils.loadSmsInbox(requireContext()).items);

        // A non-empty list shows moreLayout and draws the first entry; an empty one shows
        // showType0Layout instead, and the previous digit boxes are left as they were.
        if (!smsList.isEmpty()) {
            ((LinearLayout) binding.moreLayout).setVisibility(View.VISIBLE);
            ((LinearLayout) binding.showType0Layout).setVisibility(View.GONE);
            showSms((SmsBean) smsList.get(0));
            updateNavButtons();
        } else {
            ((LinearLayout) binding.moreLayout).setVisibility(View.GONE);
            ((LinearLayout) binding.showType0Layout).setVisibility(View.VISIBLE);
        }
    }

    public final void refreshSms(boolean showToast) {
        // Without the permission the
        // request is made and this call returns. The list is loaded later in
        // onRequestPermissionsResult, and no toast is shown.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{"android.permission.READ_SMS"},
                    REQUEST_READ_SMS
            );
            return;
        }
        // Reached only with permission granted. The layout swap hides showType1Layout and shows
        // chart4, the same swap onRequestPermissionsResult makes when the request is granted.
        reloadSmsList();
        ((LinearLayout) binding.showType1Layout).setVisibility(View.GONE);
        ((FrameLayout) binding.chart4).setVisibility(View.VISIBLE);
        if (showToast) {
            AppDataUtils.showLongToast(requireContext(), "刷新成功");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_READ_SMS) {
            // grantResults is empty when the request is interrupted, so the length check treats
            // that case as a denial and shows showType1Layout.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reloadSmsList();
                ((LinearLayout) binding.showType1Layout).setVisibility(View.GONE);
                ((FrameLayout) binding.chart4).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) binding.showType1Layout).setVisibility(View.VISIBLE);
                ((FrameLayout) binding.chart4).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours by position: with 3 items, index 0 greys moreView (color_title_4) and leaves
     * showType1View active, index 2 does the reverse, and a single item greys both. Callers run
     * this after showSms, so its closeView rule decides the final visibility.
     */
    public final void updateNavButtons() {
        binding.moreView.setTextColor(requireContext().getColor(index == 0 ? R.color.color_title_4 : R.color.color_title_3));
        ((TextView) binding.showType1View).setTextColor(requireContext().getColor(index >= smsList.size() - 1 ? R.color.color_title_4 : R.color.color_title_3));
        ((ImageView) binding.closeView).setVisibility(smsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void showSms(SmsBean sms) {
        // Content drives only the visibility of closeView below, and the code fills the digit
        // boxes.
        String displayContent = sms.getContent();
        String displayCode = sms.getCode();
        // A missing code returns before any view changes, so the previously drawn SMS stays on
        // screen.
        if (displayCode == null) return;

        // Uses a fixed label when the group name is empty, otherwise the group name.
        binding.showType0View.setText(TextUtils.isEmpty(sms.getGroupName()) ? "验证码" : sms.getGroupName());
        binding.incomeExpenseBalanceView.setText(SmsUtils.formatRelativeTime(sms.getTimestamp()));

        //  先清空 TextView
        ((TextView) binding.showType2View).setText("");
        ((TextView) binding.title1View).setText("");
        ((TextView) binding.title2View).setText("");
        ((TextView) binding.typeView).setText("");
        ((TextView) binding.pieChart).setText("");
        ((TextView) binding.pieChart2).setText("");

        //  填充验证码字符并显示
        if (displayCode.length() == 4) {

            //  填充
            CommonHelper.setCharAt(displayCode, 0, (TextView) binding.showType2View);
            // Each box gets one character of the code by position, first character into
            // showType2View through the fourth into typeView.
            CommonHelper.setCharAt(displayCode, 1, (TextView) binding.title1View);
            CommonHelper.setCharAt(displayCode, 2, (TextView) binding.title2View);
            // Codes of any length other than 4 or 6 leave every box blank and the chart2 and
            // chart3 visibility unchanged.
            CommonHelper.setCharAt(displayCode, 3, (TextView) binding.typeView);

            ((ConstraintLayout) binding.chart2).setVisibility(View.GONE);
            ((ConstraintLayout) binding.chart3).setVisibility(View.GONE);
        } else if (displayCode.length() == 6) {
            //  填充
            CommonHelper.setCharAt(displayCode, 0, (TextView) binding.showType2View);
            // Six-character codes fill the same four boxes as the 4-character case, then pieChart
            // and pieChart2 take characters 4 and 5 (counting from 0).
            CommonHelper.setCharAt(displayCode, 1, (TextView) binding.title1View);
            CommonHelper.setCharAt(displayCode, 2, (TextView) binding.title2View);
            CommonHelper.setCharAt(displayCode, 3, (TextView) binding.typeView);
            CommonHelper.setCharAt(displayCode, 4, (TextView) binding.pieChart);
            CommonHelper.setCharAt(displayCode, 5, (TextView) binding.pieChart2);

            ((ConstraintLayout) binding.chart2).setVisibility(View.VISIBLE);
            ((ConstraintLayout) binding.chart3).setVisibility(View.VISIBLE);
        }

        // 展开按钮状态
        if (TextUtils.isEmpty(displayContent)) {
            ((ImageView) binding.closeView).setVisibility(View.GONE);
        } else {
            ((ImageView) binding.closeView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the binding by looking up each required view in a fixed order and throws as soon as
     * one is missing; the root inflated view is cast to LinearLayout.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_code, container, false);
        // id of the view currently looked up, reported if it is missing
        int id = R.id.cl_num1;
        ConstraintLayout clNum1 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num1);
        if (clNum1 != null) {
            id = R.id.cl_num2;
            ConstraintLayout clNum2 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num2);
            if (clNum2 != null) {
                id = R.id.cl_num3;
                ConstraintLayout clNum3 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num3);
                if (clNum3 != null) {
                    id = R.id.cl_num4;
                    ConstraintLayout clNum4 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num4);
                    if (clNum4 != null) {
                        id = R.id.cl_num5;
                        ConstraintLayout clNum5 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num5);
                        if (clNum5 != null) {
                            id = R.id.cl_num6;
                            ConstraintLayout clNum6 = (ConstraintLayout) g_2.findDescendantById(view, R.id.cl_num6);
                            if (clNum6 != null) {
                                id = R.id.iv_more;
                                ImageView ivMore = (ImageView) g_2.findDescendantById(view, R.id.iv_more);
                                if (ivMore != null) {
                                    id = R.id.ll_code;
                                    LinearLayout llCode = (LinearLayout) g_2.findDescendantById(view, R.id.ll_code);
                                    if (llCode != null) {
                                        id = R.id.ll_data;
                                        FrameLayout llData = (FrameLayout) g_2.findDescendantById(view, R.id.ll_data);
                                        if (llData != null) {
                                            id = R.id.ll_no_data;
                                            LinearLayout llNoData = (LinearLayout) g_2.findDescendantById(view, R.id.ll_no_data);
                                            if (llNoData != null) {
                                                id = R.id.ll_permission;
                                                LinearLayout llPermission = (LinearLayout) g_2.findDescendantById(view, R.id.ll_permission);
                                                if (llPermission != null) {
                                                    id = R.id.tv_copy;
                                                    TextView tvCopy = (TextView) g_2.findDescendantById(view, R.id.tv_copy);
                                                    if (tvCopy != null) {
                                                        id = R.id.tv_date;
                                                        TextView tvDate = (TextView) g_2.findDescendantById(view, R.id.tv_date);
                                                        if (tvDate != null) {
                                                            id = R.id.tv_last;
                                                            TextView tvLast = (TextView) g_2.findDescendantById(view, R.id.tv_last);
                                                            if (tvLast != null) {
                                                                id = R.id.tv_name;
                                                                TextView tvName = (TextView) g_2.findDescendantById(view, R.id.tv_name);
                                                                if (tvName != null) {
                                                                    id = R.id.tv_next;
                                                                    TextView tvNext = (TextView) g_2.findDescendantById(view, R.id.tv_next);
                                                                    if (tvNext != null) {
                                                                        id = R.id.tv_num1;
                                                                        TextView tvNum1 = (TextView) g_2.findDescendantById(view, R.id.tv_num1);
                                                                        if (tvNum1 != null) {
                                                                            id = R.id.tv_num2;
                                                                            TextView tvNum2 = (TextView) g_2.findDescendantById(view, R.id.tv_num2);
                                                                            if (tvNum2 != null) {
                                                                                id = R.id.tv_num3;
                                                                                TextView tvNum3 = (TextView) g_2.findDescendantById(view, R.id.tv_num3);
                                                                                if (tvNum3 != null) {
                                                                                    id = R.id.tv_num4;
                                                                                    TextView tvNum4 = (TextView) g_2.findDescendantById(view, R.id.tv_num4);
                                                                                    if (tvNum4 != null) {
                                                                                        id = R.id.tv_num5;
                                                                                        TextView tvNum5 = (TextView) g_2.findDescendantById(view, R.id.tv_num5);
                                                                                        if (tvNum5 != null) {
                                                                                            id = R.id.tv_num6;
                                                                                            TextView tvNum6 = (TextView) g_2.findDescendantById(view, R.id.tv_num6);
                                                                                            if (tvNum6 != null) {
                                                                                                id = R.id.tv_permission;
                                                                                                TextView tvPermission = (TextView) g_2.findDescendantById(view, R.id.tv_permission);
                                                                                                if (tvPermission != null) {
                                                                                                    id = R.id.tv_refresh;
                                                                                                    TextView tvRefresh = (TextView) g_2.findDescendantById(view, R.id.tv_refresh);
                                                                                                    if (tvRefresh != null) {
                                                                                                        // Reached only when every lookup returned a view;
                                                                                                        // the constructor order must match
                                                                                                        // BillAnalysisBinding's parameter order.
                                                                                                        binding = new BillAnalysisBinding((LinearLayout) view, clNum1,
                                                                                                                clNum2, clNum3, clNum4, clNum5,
                                                                                                                clNum6, ivMore, llCode, llData,
                                                                                                                llNoData, llPermission, tvCopy, tvDate, tvLast,
                                                                                                                tvName, tvNext, tvNum1, tvNum2, tvNum3,
                                                                                                                tvNum4, tvNum5, tvNum6, tvPermission, tvRefresh);
                                                                                                        return binding.getRootLayout();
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
        // Only reached when a lookup returned null; getResourceName turns the stored id into its
        // readable resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here; binding is set again
        // on the next onCreateView.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only runs after the settings path of SmsActionListener, so an ordinary resume does not
        // reload.
        if (pendingPermission) {
            // Cleared before checking so one trip to settings causes at most one reload, whether
            // or not the user granted access.
            pendingPermission = false;
            // If access is still denied nothing changes and no toast is shown; the user can press
            // the permission control again.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED) {
                // 授权成功，刷新短信列表（不弹 Toast）
                reloadSmsList();
                ((LinearLayout) binding.showType1Layout).setVisibility(View.GONE);
                ((FrameLayout) binding.chart4).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Adds the underline flag to the existing paint flags with a bitwise OR so the other flags
        // are kept.
        binding.moreView.getPaint().setFlags(binding.moreView.getPaint().getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) binding.showType1View).getPaint().setFlags(((TextView) binding.showType1View).getPaint().getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        // throttleFirst lets the first click through and drops further clicks within the next 300
        // ms, so a double tap copies or moves only once.
        HabitUtils.clicksOf(binding.averageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 0));
        HabitUtils.clicksOf(binding.moreView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 1));
        HabitUtils.clicksOf((TextView) binding.showType1View).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 2));
        // The number passed to SmsActionListener selects its switch branch; the control-to-action
        // mapping is fixed by these six lines.
        HabitUtils.clicksOf((TextView) binding.recyclerView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 3));
        HabitUtils.clicksOf((TextView) binding.recyclerView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 4));
        HabitUtils.clicksOf((ImageView) binding.closeView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsActionListener(this, 5));
        // The first load happens here, once all listeners are attached; without permission this
        // starts the request instead, and the list loads in onRequestPermissionsResult.
        refreshSms(false);
    }
}
