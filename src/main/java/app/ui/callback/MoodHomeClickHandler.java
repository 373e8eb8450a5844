/*
 * Reacts to throttled clicks on the mood home page, and kind chooses the action. Kind 0 opens
 * MoodMonthActivity with the page's types, kind 1 opens AlnoVoActivity for the first type, and any
 * other value opens the AlnoVoSelectPop picker. Before opening the picker, the code asks the note
 * repository for the "情绪回响" category and waits for the reply on a worker thread. It then builds
 * and shows the picker on the main thread. Every branch reads the host fragment and needs it
 * attached when accept runs.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MoodMonthActivity;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AlnoVoSelectPop;
import com.quasavik.mylibrary.pop.AlnoVoSelectListener;
import com.quasavik.mylibrary.pop.PopActionListener2;
import com.quasavik.mylibrary.pop.PopTextWatcher;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cloud2.NoteCloudService;
import app.dispatch.UiHelper;
import app.holder.TaggedCallback;
import app.work.ui.SearchEditorActionListener;

public final class MoodHomeClickHandler implements io.reactivex.rxjava3.functions.Consumer {

    /**
     * Selects the branch in accept. Any value other than 0 and 1 runs the default branch,
     * including the 3 given to the picker as its select listener.
     */
    public final int kind;
    public final MoodHomeFragment host;

    public MoodHomeClickHandler(MoodHomeFragment fragment, int kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MoodHomeFragment fragment = this.host;
                int count = MoodHomeFragment.initialCount;
                // The click does nothing when the host activity is not a MoodActivity.
                if (fragment.requireActivity() instanceof MoodActivity) {
                    Activity monthHost = (MoodActivity) fragment.requireActivity();
                    ArrayList types = fragment.types;
                    Intent monthIntent = new Intent(monthHost, MoodMonthActivity.class);
                    monthIntent.putExtra("beans", types);
                    monthHost.startActivity(monthIntent);
                }
                break;
            case 1:
                MoodHomeFragment fragment2 = this.host;
                ArrayList<MoodTypeBean> typeBeans = fragment2.types;
                // With no types loaded there is no first type to pass on, so the click is ignored.
                if (typeBeans == null || typeBeans.isEmpty()) return;
                // Always takes index 0, so which type opens depends on the order in which the
                // types were queried.
                MoodTypeBean selectedType = (MoodTypeBean) fragment2.types.get(0);
                Activity activity = fragment2.requireActivity();
                int i = AlnoVoActivity.DEFAULT_VALUE;
                Intent intent = new Intent(activity, AlnoVoActivity.class);
                intent.putExtra("typeBean", selectedType);
                activity.startActivity(intent);
                break;
            default:
                MoodHomeFragment fragment3 = this.host;
                int count3 = MoodHomeFragment.initialCount;
                Context context = fragment3.requireContext();
                int popValue = AlnoVoSelectPop.DEFAULT_VALUE;
                // A one-element array lets the callback leave a result that this method reads
                // after the wait. It starts as false.
                boolean[] found = new boolean[1];
                found[0] = false;
                // The count of one is for the single category reply. The wait below gives up after
                // 3 seconds.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                NoteCloudService repository = AppDataUtils.createNoteRepository(context);
                repository.createNoteCategory(new TaggedCallback(countDownLatch, 24, repository, found), "情绪回响");
                // A cloud store answers on the main thread, so the wait runs on a worker thread and
                // the picker opens back on the main thread, while the page is still open.
                Activity hostActivity = fragment3.requireActivity();
                // The activity was taken on the main thread before this thread starts. That
                // matters because requireActivity throws once the fragment is detached.
                new Thread(() -> {
                try {
                    // await returns when the latch opens or after 3 seconds, whichever comes
                    // first. On a timeout, found[0] is read as it stands, so if no reply set it,
                    // the toast is shown.
                    countDownLatch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. The main-thread step below still runs.
                    Thread.currentThread().interrupt();
                }
                hostActivity.runOnUiThread(() -> {
                // The page may have closed during the wait, and requireContext on a detached
                // fragment would throw.
                if (!fragment3.isAdded()) return;
                if (!found[0]) {
                    AppDataUtils.showLongToast(fragment3.requireContext(), "暂无数据");
                    return;
                } else {
                    Context popContext = fragment3.requireContext();
                    // The listener given to the picker has kind 3, which accept handles in its
                    // default branch.
                    MoodHomeClickHandler callback = new MoodHomeClickHandler(fragment3, 3);
                    AlnoVoSelectPop alnoVoSelectPop = new AlnoVoSelectPop(popContext);
                    alnoVoSelectPop.texts = new ArrayList<>();
                    alnoVoSelectPop.notes = new ArrayList<>();
                    alnoVoSelectPop.setContentView(R.layout.pop_emotion_echo_select);
                    alnoVoSelectPop.selectListener = callback;
                    // Clicks on the close button are throttled to one per 300 ms.
                    app.disposal.HabitUtils.clicks(alnoVoSelectPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(alnoVoSelectPop, 16));
                    EditText etSearch = (EditText) alnoVoSelectPop.findViewById(R.id.et_search);
                    // Both the editor action listener and the text watcher act on the same search
                    // field and the same picker.
                    etSearch.setOnEditorActionListener(new SearchEditorActionListener(alnoVoSelectPop, etSearch, 1));
                    etSearch.addTextChangedListener(new PopTextWatcher(alnoVoSelectPop, 5));
                    alnoVoSelectPop.setAutoShowKeyboard(etSearch, true);
                    alnoVoSelectPop.setOutSideDismiss(true);
                    // A second category query, this time feeding the picker through
                    // AlnoVoSelectListener.
                    AppDataUtils.createNoteRepository(alnoVoSelectPop.getContext()).createNoteCategory(new AlnoVoSelectListener(alnoVoSelectPop), "情绪回响");
                    RecyclerView recyclerView = (RecyclerView) alnoVoSelectPop.findViewById(R.id.recycler_view);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(alnoVoSelectPop.getContext());
                    UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                    // setFlexLayoutAndCreate returns the adapter that the picker stores and that
                    // the next lines fill, wire up and attach.
                    alnoVoSelectPop.adapter = UiHelper.setFlexLayoutAndCreate(recyclerView, flexboxLayoutManager, 12);
                    alnoVoSelectPop.adapter.setList(alnoVoSelectPop.texts);
                    alnoVoSelectPop.adapter.setOnItemClickListener(new AlnoVoSelectListener(alnoVoSelectPop));
                    recyclerView.setAdapter(alnoVoSelectPop.adapter);
                    alnoVoSelectPop.showPopupWindow();
                    return;
                }
                });
                }).start();
        }
    }
}
