package app.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;

import java.util.ArrayList;
import java.util.List;

import app.cloud.MultiCallback;

import org.greenrobot.eventbus.ThreadMode;

public class ContactFavorabilityFragment extends Fragment {

    public static final int DEFAULT_TYPE = 0;

    public MultiCallback  binding;

    // 当前聚焦的联系人 ID
    public String contactId;
    // 筛选类型: -1 表示使用配置文件，0+ 表示强制指定类型
    public int filterType = -1;
    /** The graph entry ContactActivity asks to focus (its name and index); -1 is none. */
    public String focusName;
    public int focusIndex = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_favorability, container, false);
        // missingId follows the view being looked up, so the exception names the first required
        // view the layout lacks: graph_view first, then tv_empty.
        int missingId = R.id.graph_view;
        OutlineRingGraphView graphView = (OutlineRingGraphView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.graph_view);
        if (graphView != null) {
            missingId = R.id.tv_empty;
            TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
            if (tvEmpty != null) {
                binding = new MultiCallback((FrameLayout) view, graphView, tvEmpty, 29);
                return binding.getRoot();
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding gone, loadFavorability does nothing until a new view is created.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        ((OutlineRingGraphView) binding.graphView).setOnContactClickListener(new CallbackDispatcher(this, 7));

        loadFavorability();
    }

    public void refresh() {
        loadFavorability();
    }

    public void loadFavorability(){
        // No view means nothing to draw, e.g. a refresh call made after onDestroyView.
        if (binding == null) return;
        ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(getContext());

        // 获取配置
        ContactGraphSettingBean config = AppPreferences.getContactGraphSetting(requireContext());
        // 1. 如果开关开启，只保留头像以 android:// 开头的联系人
        if (config.isHideNoAvatar()){
            List<ContactBean> filtered = new ArrayList<>();
            for (ContactBean c : contacts) {
                String photoUri = c.getPhoto();
                if (photoUri == null || !photoUri.startsWith("android://")) continue;
                filtered.add(c);
            }
            contacts = new ArrayList<>(filtered);
        }
        // 2. 确保聚焦的联系人在列表中
        if (contactId != null) {
            boolean contactsContainsSelf = false;
            // A. 在当前列表中查找
            for (ContactBean c : contacts) {
                if (contactId.equals(c.getId())) {
                    contactsContainsSelf = true;
                    break;
                }
            }

            // B. 如果列表中没有(被过滤了)，但又确实存在该联系人，则强制添加
            if (!contactsContainsSelf) {
                // Looked up by ID so a contact removed by the avatar filter still appears as the
                // focus; a null result means the ID matches no contact, and nothing is added.
                ContactBean selfBean = AppDataUtils.findContactById(requireContext(),contactId);
                if (selfBean != null) {
                    // Adds to a new copy, leaving the list produced by the filter or by
                    // AppDataUtils unchanged.
                    contacts = new ArrayList<>(contacts);
                    contacts.add(selfBean);
                }
            }
        }

        // 3. 获取显示模式
        int typeToUse;
        // The default filterType of -1 defers to the saved setting; e.g. filterType 2 shows type 2
        // whatever the settings hold.
        if (this.filterType >= 0) {
            // 优先使用指定的类型
            typeToUse = this.filterType;
        } else {
            // 使用配置文件的类型
            typeToUse = config.getType();
        }

        // 4. 设置数据与刷新视图
        OutlineRingGraphView graphView = (OutlineRingGraphView) binding.graphView;
        graphView.displayType = typeToUse;
        graphView.ascending = config.isAscending();
        ((OutlineRingGraphView) binding.graphView).setFocusContact(contactId);
        ((OutlineRingGraphView) binding.graphView).setContacts(contacts);

        // 5. 显示空状态
        boolean isEmpty = contacts.isEmpty();
        ((TextView) binding.tvEmpty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }




    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean bean) {
        loadFavorability();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration, which EventBus rejects with an exception; the
        // reload picks up changes made while stopped, when no events arrived.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        loadFavorability();
    }

    @Override
    public void onStop() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();

    }
}
