/*
 * Shows SMS verification codes read from the device. onCreateView binds the layout's views.
 * onViewCreated wires the list, the header and the click handlers, then calls refresh, which
 * checks the READ_SMS permission first. With permission, updateList queries SmsUtils, keeps every
 * message in smsList, hands the grouped codes to the adapter and fills the header from the first
 * message. Without it, the permission layout is shown, and the permission result or a later
 * onResume with pendingPermissionCheck set repeats the reload.
 */
package app.sms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.SmsUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;

import org.slf4j.helpers.g_2;

public class SmsHomeFragment extends Fragment {
    /**
     * Going by the casts, c is the list FrameLayout, d the empty-state LinearLayout, e the
     * permission LinearLayout, f the RecyclerView, g the SwipeRefreshLayout, h the empty-state
     * refresh text and i the permission text; null outside the onCreateView to onDestroyView
     * window.
     */
    public com.google.android.material.datepicker.c_2 binding;
    public MultiTypeAdapter5 adapter;
    public View headerView;
    /**
     * Replaced on each updateList; the element at INITIAL_POSITION is what the header shows.
     */
    public final ArrayList<SmsBean> smsList = new ArrayList<>();//所有短信(含验证码)
    /**
     * When true, the next onResume rechecks READ_SMS once, clears the flag and reloads if it is
     * granted.
     */
    public boolean pendingPermissionCheck = false;

    public static final int INITIAL_POSITION = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a LinearLayout, since it is cast to one when the binding is built.
        View view = inflater.inflate(R.layout.fragment_sms_home, container, false);
        // k tracks the id of the lookup in progress, so if a lookup returns null the exception
        // below names that view; e.g. a missing recycler_view leaves k at R.id.recycler_view.
        int k = R.id.ll_data;
        FrameLayout frame = (FrameLayout) g_2.findDescendantById(view, R.id.ll_data);
        if (frame != null) {
            k = R.id.ll_empty;
            LinearLayout radius = (LinearLayout) g_2.findDescendantById(view, R.id.ll_empty);
            if (radius != null) {
                k = R.id.ll_permission;
                LinearLayout linear = (LinearLayout) g_2.findDescendantById(view, R.id.ll_permission);
                if (linear != null) {
                    k = R.id.recycler_view;
                    RecyclerView recycler = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                    if (recycler != null) {
                        k = R.id.swipe_refresh;
                        SwipeRefreshLayout swipe = (SwipeRefreshLayout) g_2.findDescendantById(view, R.id.swipe_refresh);
                        if (swipe != null) {
                            k = R.id.tv_empty_refresh;
                            TextView textView = (TextView) g_2.findDescendantById(view, R.id.tv_empty_refresh);
                            if (textView != null) {
                                k = R.id.tv_permission;
                                TextView textView2 = (TextView) g_2.findDescendantById(view, R.id.tv_permission);
                                if (textView2 != null) {
                                    binding = new com.google.android.material.datepicker.c_2((LinearLayout) view, frame, radius, linear, recycler, swipe, textView, textView2, 16);
                                    return binding.getRoot();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns k into a readable
        // name for the message.
        String s = view.getResources().getResourceName(k);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化列表
        adapter = new MultiTypeAdapter5(10);
        RecyclerView recycler = (RecyclerView) binding.f;
        recycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // takes it as a header, hidden until updateList has a message.
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.item_sms_code_header, (RecyclerView) binding.f, false);
        adapter.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        //事件
        ((SwipeRefreshLayout) binding.g).setOnRefreshListener(new SmsFragmentCallbacks(this, 0));//刷新
        adapter.setOnItemClickListener(new SmsFragmentCallbacks(this,1));//点击验证码
        // throttleFirst passes the first click and drops further clicks within 300 ms, so a double
        // tap acts once.
        HabitUtils.clicks(((TextView) binding.i)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsFragmentCallbacks(this,2));//授权
        HabitUtils.clicks(((TextView) binding.h)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsFragmentCallbacks(this,3));//刷新
        HabitUtils.clicks((headerView.findViewById(R.id.tv_code_copy))).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsFragmentCallbacks(this,4));//最新消息的复制按钮
        HabitUtils.clicks((headerView.findViewById(R.id.fl_code_summary))).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SmsFragmentCallbacks(this,5));//最新消息的总框
        //开始刷新
        refresh(false);
    }

    /**
     * Requests READ_SMS and returns without touching any layout when it is missing; scorll only
     * controls the success toast, so the first call from onViewCreated stays silent.
     */
    public final void refresh(boolean scorll) {
        boolean hasPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
        if(!hasPermission){//无权限，截断刷新，申请权限
            // Request code 1 is the value onRequestPermissionsResult checks, where the answer
            // arrives.
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, 1);
            return;
        }
        updateList();
        ((LinearLayout) binding.e).setVisibility(View.GONE);//隐藏授权布局
        ((FrameLayout) binding.c).setVisibility(View.VISIBLE);//显示列表布局
        if(scorll) AppDataUtils.showToast(requireContext(),"刷新成功");
    }
    /**
     * Callers must have READ_SMS granted and a live view, since both the query and binding are
     * used directly.
     */
    public final void updateList() {
        SmsUtils.ReadResult queryResult = SmsUtils.querySms(requireContext());//查询短信
        smsList.clear();
        smsList.addAll(queryResult.list);//所有短信
        // The adapter gets its own copy of the group list, not queryResult.groups itself.
        adapter.setList(new ArrayList<>(queryResult.groups));//验证码列表

        // Header visibility follows smsList, while the empty layout and RecyclerView below follow
        // groups.
        if(smsList.isEmpty()){
            headerView.setVisibility(View.GONE);
        }else{
            headerView.setVisibility(View.VISIBLE);
            SmsBean smsBean = smsList.get(INITIAL_POSITION);
            TextView tv_code_name = headerView.findViewById(R.id.tv_code_name);
            TextView tv_code_value = headerView.findViewById(R.id.tv_code_value);
            String group = smsBean.getGroupName();
            tv_code_name.setText(group.isEmpty()?"验证码":group);
            tv_code_value.setText(smsBean.getCode());
        }

        //有验证码显示验证码RV，无验证码显示空布局
        ((LinearLayout) binding.d).setVisibility(queryResult.groups.isEmpty() ? View.VISIBLE : View.GONE);
        ((RecyclerView) binding.f).setVisibility(queryResult.groups.isEmpty() ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults, as after a cancelled request, counts as denied and shows the
            // permission layout.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateList();
                ((LinearLayout) binding.e).setVisibility(View.GONE);//隐藏授权布局
                ((FrameLayout) binding.c).setVisibility(View.VISIBLE);//显示列表布局
            } else {
                ((LinearLayout) binding.e).setVisibility(View.VISIBLE);
                ((FrameLayout) binding.c).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed either way; if permission is still missing, layouts stay as they
        // are and nothing is requested.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            boolean hasPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                updateList();
                ((LinearLayout) binding.e).setVisibility(View.GONE);//隐藏授权布局
                ((FrameLayout) binding.c).setVisibility(View.VISIBLE);//显示列表布局
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, binding must not be read until the next onCreateView.
        binding = null;
    }
}
