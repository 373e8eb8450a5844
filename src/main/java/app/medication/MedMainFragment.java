/*
 * Shows the user's recorded diseases and the medicine catalogue from the local SQLite database as
 * two lists, with three click-throttled text buttons. onCreateView binds the five required views
 * of the inflated layout, and onViewCreated attaches adapters and listeners to them. Every
 * onStart, and every MedDiseaseEventBean posted while the fragment is started, calls reloadData.
 * reloadData reads both tables while adapting to which optional columns exist, fills each disease
 * with its contact name and joined medicine names, and leaves out diseases whose end date has been
 * reached. It then groups medicines by disease name and hands both lists to the adapters, so the
 * binding and both adapters must exist before it first runs.
 */
package app.medication;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.FiveViewBinding;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.adapter.MultiTypeAdapter;
import app.disposal.HabitUtils;
import app.family.TaskRunnable;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.TitledGroup;
import com.quasavik.mylibrary.bean.message.MedDiseaseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedMainFragment extends Fragment {
    
    /**
     * Set in onCreateView, and every later method reaches the views through its fields, so it must
     * be set before onViewCreated runs.
     */
    public FiveViewBinding binding;
    /**
     * Both adapters are created in onViewCreated, and each reloadData call replaces their data in
     * full.
     */
    public ItemTypeAdapter diseaseAdapter;
    public MultiTypeAdapter medicineAdapter;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_med_main, container, false);
        // id is moved to each view's ID just before that view is looked up, so when a lookup
        // returns null the exception below names exactly the missing view; for example, a layout
        // without tv_add_disease fails with the resource name of R.id.tv_add_disease.
        int id = R.id.rv_diseases;
        RecyclerView rvDiseases = (RecyclerView) g_2.findDescendantById(view, R.id.rv_diseases);
        if (rvDiseases != null) {
            id = R.id.rv_medicines;
            RecyclerView rvMedicines = (RecyclerView) g_2.findDescendantById(view, R.id.rv_medicines);
            if (rvMedicines != null) {
                id = R.id.tv_add_disease;
                TextView tvAddDisease = (TextView) g_2.findDescendantById(view, R.id.tv_add_disease);
                if (tvAddDisease != null) {
                    id = R.id.tv_add_medicine;
                    TextView tvAddMedicine = (TextView) g_2.findDescendantById(view, R.id.tv_add_medicine);
                    if (tvAddMedicine != null) {
                        id = R.id.tv_all_diseases;
                        TextView tvAllDiseases = (TextView) g_2.findDescendantById(view, R.id.tv_all_diseases);
                        if (tvAllDiseases != null) {
                            // The cast assumes the layout's root is a NestedScrollView; any other
                            // root type throws ClassCastException here.
                            NestedScrollView root = (NestedScrollView) view;
                            binding = new FiveViewBinding(root, rvDiseases, rvMedicines, tvAddDisease, tvAddMedicine, tvAllDiseases, 25);
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * 创建空视图
     */
    public final View createEmptyView(String message) {
        // The view is inflated with no parent, so its root layout parameters are not applied until
        // the adapter adds it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_common_small, null, false);
        ViewGroup container = (ViewGroup) ((ViewGroup) emptyView).getChildAt(0);
        // The text is set only when the first child group has a second child that is a TextView;
        // otherwise the view is returned unchanged with the layout's own text.
        if (container.getChildCount() > 1 && container.getChildAt(1) instanceof TextView) {
            TextView tvEmpty = (TextView) container.getChildAt(1);
            tvEmpty.setText(message);
        }
        return emptyView;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化疾病列表
        diseaseAdapter = new ItemTypeAdapter(28);
        // Both lists pass an empty string, so an empty table shows the empty layout with blank
        // text.
        diseaseAdapter.setEmptyView(createEmptyView(""));
        ((RecyclerView) binding.c).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) binding.c).setAdapter(diseaseAdapter);
        
        // 初始化药品列表
        medicineAdapter = new MultiTypeAdapter(new MedDetailListener(this, 0));
        medicineAdapter.setEmptyView(createEmptyView(""));
        ((RecyclerView) binding.d).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) binding.d).setAdapter(medicineAdapter);
        
        // Each MedDetailListener gets this fragment and a different integer, so a single class
        // serves the item clicks, the child clicks and the three buttons.
        diseaseAdapter.setOnItemClickListener(new MedDetailListener(this, 1));
        diseaseAdapter.setOnItemChildClickListener(new MedDetailListener(this, 2));
        
        // throttleFirst passes the first click and drops further clicks for the next 300 ms, so a
        // quick double tap fires the handler only once.
        HabitUtils.clicksOf((TextView) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new MedDetailListener(this, 3));
        
        HabitUtils.clicksOf((TextView) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new MedDetailListener(this, 4));
        
        HabitUtils.clicksOf((TextView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new MedDetailListener(this, 5));
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop delivers events only while the fragment is
        // started; changes made while it was stopped are picked up by the reloadData call below.
        EventBus.getDefault().register(this);
        reloadData();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * MAIN delivery runs reloadData on the main thread, where the adapters and views may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MedDiseaseEventBean event) {
        reloadData();
    }
    
    /**
     * Runs both database reads synchronously on the calling thread; it uses binding and both
     * adapters, so it must not run before onViewCreated.
     */
    public final void reloadData() {
        List<MedUserDiseaseBean> diseases = new ArrayList<>();
        List<MedMedicineBean> medicines = new ArrayList<>();
        
        // A new helper and database handle are opened on each call, and the database is closed
        // once both queries have been read.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // 先检查字段是否存在
        boolean hasCover = LocalDataUtils.columnExists(db, "med_medicines", "cover");
        // These checks let the same code read tables with or without the optional columns:
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so each
        // missing one is replaced by a fixed default instead of being read.
        boolean hasDiseaseName = LocalDataUtils.columnExists(db, "med_medicines", "disease_name");
        boolean hasMedicineId = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_id");
        boolean hasMedicineIds = LocalDataUtils.columnExists(db, "med_user_diseases", "medicine_ids");
        
        // 获取当前时间戳
        System.currentTimeMillis();
        
        // 查询疾病列表，按开始日期倒序
        Cursor diseaseCursor = db.query("med_user_diseases", null, null, null, null, null, 
                "start_date DESC");
        
        // Collects the trimmed names of diseases whose end date has been reached.
        java.util.Set<String> activeDiseaseNames = new HashSet<>();
        // Becomes true once any disease has reached its end date; after loading it decides whether
        // binding.g is shown or gone.
        boolean hasActiveDiseases = false;
        
        // Rows arrive in descending start_date order, and the kept diseases stay in that order.
        while (diseaseCursor.moveToNext()) {
            MedUserDiseaseBean disease;
            // 新格式或旧格式
            if (hasMedicineId) {
                disease = new MedUserDiseaseBean(
                    diseaseCursor.getInt(diseaseCursor.getColumnIndexOrThrow("id")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("user_id")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("disease_name")),
                    diseaseCursor.getInt(diseaseCursor.getColumnIndexOrThrow("medicine_id")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("start_date")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("end_date")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("severity")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("remark"))
                );
            } else {
                // Without a medicine_id column the single medicine id defaults to 0.
                disease = new MedUserDiseaseBean(
                    diseaseCursor.getInt(diseaseCursor.getColumnIndexOrThrow("id")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("user_id")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("disease_name")),
                    0,
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("start_date")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("end_date")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("severity")),
                    diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("remark"))
                );
            }
            // 设置medicineIds
            if (hasMedicineIds) {
                // Without a medicine_ids column the value is set to an empty string instead of
                // being read.
                disease.setMedicineIds(diseaseCursor.getString(diseaseCursor.getColumnIndexOrThrow("medicine_ids")));
            } else {
                disease.setMedicineIds("");
            }
            
            // 获取用户姓名
            ContactBean contact = AppDataUtils.findContactById(requireContext(), disease.getUserId());
            // requireContext throws IllegalStateException if the fragment is detached; a contact
            // that is not found leaves the user name empty rather than null.
            disease.setUserName(contact == null ? "" : contact.getName());
            
            // 获取医药名称 - 支持多个药品
            List<Integer> medicineIds = disease.getMedicineIdList();
            String medicineNameStr = "";
            // A null or empty id list skips the query and leaves the medicine name empty.
            if (medicineIds != null && !medicineIds.isEmpty()) {
                // Builds one placeholder per id and passes the ids as bound arguments; for ids 3
                // and 7 the selection is id IN (?,?) with the arguments "3" and "7".
                StringBuilder whereClause = new StringBuilder();
                String[] args = new String[medicineIds.size()];
                for (int i = 0; i < medicineIds.size(); i++) {
                    if (i > 0) whereClause.append(",");
                    whereClause.append("?");
                    args[i] = String.valueOf(medicineIds.get(i));
                }
                // Only the name column is read; with no ORDER BY the names come in the order
                // SQLite returns them, and an id without a matching row simply adds no name.
                Cursor medicineCursor = db.query("med_medicines", new String[]{"name"}, 
                        "id IN (" + whereClause + ")", args, null, null, null);
                // The finally block closes this inner cursor even if reading a row throws.
                try {
                    List<String> medicineNames = new ArrayList<>();
                    while (medicineCursor.moveToNext()) {
                        medicineNames.add(medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")));
                    }
                    // Names are joined with the ideographic comma, so two names become one string
                    // with 、 between them, and no names give an empty string.
                    medicineNameStr = TextUtils.join("、", medicineNames);
                } finally {
                    medicineCursor.close();
                }
            }
            disease.setMedicineName(medicineNameStr);
            
            // 检查是否活跃（未过当前时间）
            String endDateStr = disease.getEndDate();
            // A disease stays in the list unless its end date parses and is on or before today;
            // when today equals the end date, isBefore is false, so that disease is already left
            // out.
            boolean isActive = true;
            if (!TextUtils.isEmpty(endDateStr)) {
                // LocalDate.parse accepts only ISO yyyy-MM-dd text, and any parse failure, such as
                // another date format, keeps the disease in the list.
                try {
                    LocalDate endDate = LocalDate.parse(endDateStr);
                    LocalDate now = LocalDate.now();
                    if (!now.isBefore(endDate)) {
                        isActive = false;
                        // A disease left out of the list still sets the flag and adds its name to
                        // the set.
                        hasActiveDiseases = true;
                        String dName = disease.getDiseaseName();
                        if (!TextUtils.isEmpty(dName)) {
                            activeDiseaseNames.add(dName.trim());
                        }
                    }
                } catch (Exception e) {
                    // 日期解析失败，视为活跃
                }
            }
            
            if (isActive) {
                diseases.add(disease);
            }
        }
        // The outer cursor is closed after all rows are read and before the medicine query opens
        // the next one.
        diseaseCursor.close();
        
        // 查询药品列表
        Cursor medicineCursor = db.query("med_medicines", null, null, null, null, null, "id DESC");
        // All medicines are loaded in descending id order, whatever the disease list holds.
        while (medicineCursor.moveToNext()) {
            // The four branches below differ only in which of cover and disease_name are read; a
            // missing column becomes an empty string.
            MedMedicineBean medicine;
            // 构建药品对象
            if (hasCover && hasDiseaseName) {
                medicine = new MedMedicineBean(
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("id")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("cover")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("disease_name")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("indication")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("specification")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("unit")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("dosage_form")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("frequency_minutes")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("daily_times")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("remark"))
                );
            } else if (hasCover) {
                medicine = new MedMedicineBean(
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("id")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("cover")),
                    "", // disease_name
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("indication")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("specification")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("unit")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("dosage_form")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("frequency_minutes")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("daily_times")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("remark"))
                );
            } else if (hasDiseaseName) {
                medicine = new MedMedicineBean(
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("id")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")),
                    "", // cover
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("disease_name")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("indication")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("specification")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("unit")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("dosage_form")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("frequency_minutes")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("daily_times")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("remark"))
                );
            } else {
                medicine = new MedMedicineBean(
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("id")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")),
                    "", // cover
                    "", // disease_name
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("indication")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("specification")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("unit")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("dosage_form")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("frequency_minutes")),
                    medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("daily_times")),
                    medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("remark"))
                );
            }
            medicines.add(medicine);
        }
        medicineCursor.close();
        // Grouping below uses only the beans already read, so the database can be closed first.
        db.close();
        
        // 分组药品（按疾病）
        LinkedHashMap<String, TitledGroup> groups = new LinkedHashMap<>();
        // A LinkedHashMap keeps groups in the order their first medicine was seen; with medicines
        // in descending id order, the group holding the newest medicine comes first.
        for (MedMedicineBean medicine : medicines) {
            // A null or empty name maps to the empty-name group, and trimming makes " Cold" and
            // "Cold" share one group; a name of only spaces trims to "" and joins the empty-name
            // group too.
            String diseaseName = TextUtils.isEmpty(medicine.getDiseaseName()) ? "" : medicine.getDiseaseName().trim();
            String groupName = TextUtils.isEmpty(diseaseName) ? "" : diseaseName;
            TitledGroup group = groups.get(groupName);
            // The first medicine with a given name creates its group, and later ones are appended
            // to it in loop order.
            if (group == null) {
                group = new TitledGroup(groupName);
                groups.put(groupName, group);
            }
            group.items.add(medicine);
        }
        // Copies the groups out in insertion order for the adapter.
        List<TitledGroup> groupList = new ArrayList<>(groups.values());
        
        // 设置适配器数据
        diseaseAdapter.setNewInstance((List) diseases);
        // After the data is set, binding.g follows hasActiveDiseases, and a TaskRunnable built
        // with this fragment and 12 is posted to binding.d, so it runs later on the main thread.
        medicineAdapter.setNewInstance(groupList);
        
        // 显示/隐藏已治愈疾病入口
        ((TextView) binding.g).setVisibility(hasActiveDiseases ? View.VISIBLE : View.GONE);
        
        ((RecyclerView) binding.d).post(new TaskRunnable(this, 12));
    }
    

}
