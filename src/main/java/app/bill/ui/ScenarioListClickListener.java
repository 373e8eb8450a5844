/*
 * Serves the stage detail fragment's scenario list in several roles, chosen by the kind fixed at
 * construction. A click opens the edit screen for that scenario, and a long click asks for
 * confirmation before deleting it. accept either gathers search names from the stage's scenarios
 * and starts a background refresh (kind 2), or opens the edit screen with id -1 and the current
 * stage as default. When the edit screen returns RESULT_OK, the stage is reloaded.
 */
package app.bill.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import com.quasavik.mylibrary.activity.BillTrackScenarioEditActivity;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import app.data3.AppDatabaseQueries;
import app.bill.cloud.TaskRunnable;

public final class ScenarioListClickListener
        implements OnItemClickListener, OnItemLongClickListener, ObjectConsumer, androidx.activity.result.ActivityResultCallback {

    /** Selects which action {@link #accept(Object)} performs. */
    public final int kind;
    public final BillTrackStageDetailFragment fragment;

    public ScenarioListClickListener(BillTrackStageDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        final BillTrackStageDetailFragment fragment = this.fragment;
        // position indexes the fragment's own adapter data, not the adapter passed in.
        BillTrackScenarioBean bean = (BillTrackScenarioBean) fragment.adapter.getData().get(position);
        if (bean != null) {
            // When getActivity() is not an Activity (a null activity included), NEW_TASK is added
            // to the intent.
            Intent intent = fragment.getActivity() instanceof Activity
                    ? new Intent(fragment.getActivity(), BillTrackScenarioEditActivity.class)
                    : new Intent(fragment.getActivity(), BillTrackScenarioEditActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", bean.getId());
            // Editing an existing scenario passes -1 as the default stage, while creating one
            // passes the fragment's stageId.
            intent.putExtra("default_stage_id", -1L);
            // The edit screen's result comes back to the fragment's launcher callback.
            fragment.resultLauncher.launch(intent);
        }
    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        final BillTrackStageDetailFragment fragment = this.fragment;
        BillTrackScenarioBean bean = (BillTrackScenarioBean) fragment.adapter.getData().get(position);
        if (bean != null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
                    .setTitle("删除情形");
            builder.setMessage("确认删除「" + bean.getName() + "」？");
            builder.setPositiveButton("删除", new ScenarioDeleteListener(fragment, bean));
            builder.setNegativeButton("取消", null);
            builder.show();
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        }
        return false;
    }

    @Override
    public void accept(Object value) {
        final BillTrackStageDetailFragment fragment = this.fragment;
        switch (kind) {
            case 2: {
                // Reads the current stage's scenarios afresh from the database rather than from
                // the adapter.
                ArrayList<BillTrackScenarioBean> scenarios = AppDatabaseQueries.queryBillTrackScenariosByStage(fragment.requireContext(), fragment.stageId);
                // The set removes duplicates, so a search name used by several scenarios is
                // refreshed once.
                HashSet<String> refSet = new HashSet<>();
                for (BillTrackScenarioBean sc : scenarios) {
                    if (TextUtils.isEmpty(sc.getData())) continue;
                    try {
                        JSONArray arr = new JSONArray(sc.getData());
                        for (int i = 0; i < arr.length(); i++) {
                            String name = arr.getJSONObject(i).optString("search_name", "");
                            if (!TextUtils.isEmpty(name)) refSet.add(name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no names to refresh the view stays enabled and no thread is started.
                if (refSet.isEmpty()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "没有可刷新的板块");
                    return;
                }
                // The order of the codes follows HashSet iteration, which is not defined.
                ArrayList<String> refCodes = new ArrayList<>(refSet);
                ((ImageView) fragment.binding.userId).setEnabled(false);
                // Runs on a plain new thread, with the codes and the scenario list passed along.
                new Thread(new TaskRunnable(fragment, 28, refCodes, scenarios)).start();
                return;
            }
            default: {
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, BillTrackScenarioEditActivity.class);
                intent.putExtra("id", -1L);
                intent.putExtra("default_stage_id", fragment.stageId);
                // Here the context comes from requireContext(), so the flag is added only when
                // that context is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.resultLauncher.launch(intent);
            }
        }
    }

    @Override
    public void onActivityResult(Object value) {
        final BillTrackStageDetailFragment fragment = this.fragment;
        final ActivityResult result = (ActivityResult) value;
        // Any other result code, such as a cancel, leaves the list as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.refreshStage();
        }
    }
}
