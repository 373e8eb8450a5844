package importer;

import android.content.Context;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;

import java.util.List;

import app.supplement.SupplementCallback;

/**
 * The outcome of one saved intake log of the habit import: the import goes on with the next log
 * either way; a success counts the log as imported.
 */
public final class ImportStepCallback implements SupplementCallback {
    public final SupplementDetailFragment fragment;
    public final Context context;
    public final HabitV2Bean habit;
    public final List logs;
    public final int index;
    public final int imported;

    public ImportStepCallback(SupplementDetailFragment fragment, Context context, HabitV2Bean habit, List logs, int index, int imported) {
        this.fragment = fragment;
        this.context = context;
        this.habit = habit;
        this.logs = logs;
        this.index = index;
        this.imported = imported;
    }

    @Override
    public void onSuccess(Object result) {
        SupplementDetailFragment.importLogs(fragment, context, habit, logs, index + 1, imported + 1);
    }

    @Override
    public void onError(String error) {
        SupplementDetailFragment.importLogs(fragment, context, habit, logs, index + 1, imported);
    }
}
