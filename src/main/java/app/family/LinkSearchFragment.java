/*
 * Search screen for saved links: an input field above a two-column result grid that stays hidden,
 * with the input centered, until there is something to show. Text changes and the keyboard action
 * are routed through SearchTextWatcher and KeyboardActionListener back to this fragment.
 * updateResults fills the adapter and switches the layout. From onResume to onPause, the host
 * window gets a visible, resizing soft keyboard, and its earlier mode is restored afterwards.
 */
package app.family;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.KeyboardActionListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.LinkManageBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemTypeAdapter;
import app.sync.CloudRepository;
import blogger.EventDispatcher;
import linkmanage.SqliteLinkStore;

public class LinkSearchFragment extends Fragment {
    public static final int DEFAULT_FLAG;

    /**
     * Built from the application context, so the store and repository hold no reference to the
     * activity.
     */
    public SqliteLinkStore linkStore;
    public CloudRepository syncService;
    public LinearLayout contentLayout;
    public EditText searchInput;
    public RecyclerView searchResults;
    public ItemTypeAdapter resultAdapter;
    public Runnable pendingSearch;
    /**
     * Window soft-input mode captured in onResume; it is only meaningful while softInputAdjusted
     * is true.
     */
    public int originalSoftInputMode = DEFAULT_FLAG;
    public boolean softInputAdjusted = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle extra) {
        return inflater.inflate(R.layout.fragment_family_link, parent, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle extra) {
        linkStore = new SqliteLinkStore(requireContext().getApplicationContext());
        syncService = new CloudRepository(requireContext().getApplicationContext(), 19);
        contentLayout = view.findViewById(R.id.ll_content);
        searchInput = view.findViewById(R.id.et_search);
        searchResults = view.findViewById(R.id.recycler_view_search);
        searchResults.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        resultAdapter = new ItemTypeAdapter(23);
        resultAdapter.setOnItemClickListener(new EventDispatcher(this, 21));
        searchResults.setAdapter(resultAdapter);
        searchInput.requestFocus();
        // The screen starts with the grid hidden and the input centered.
        setResultsVisible(false);
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 6));
        searchInput.setOnEditorActionListener(new KeyboardActionListener(this, 15));
    }

    @Override
    public final void onDestroyView() {
        // A queued search is cancelled so it cannot run after the views are cleared below.
        if (pendingSearch != null) {
            mainHandler.removeCallbacks(pendingSearch);
        }
        // The view references are nulled so later calls stop at the null checks in hideKeyboard
        // and setResultsVisible instead of touching a destroyed hierarchy.
        searchResults = null;
        contentLayout = null;
        searchInput = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        hideKeyboard();
        Activity activity = getActivity();
        // The mode is restored only if onResume changed it. Resetting the flag makes the next
        // onResume capture the window's mode afresh.
        if (activity != null && softInputAdjusted) {
            activity.getWindow().setSoftInputMode(originalSoftInputMode);
            softInputAdjusted = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // Remember the activity's mode once so it can be restored in onPause
            if (!softInputAdjusted) {
                originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                softInputAdjusted = true;
            }
            // Shows the keyboard on entry and resizes the window above it, so the input and the
            // grid stay on screen.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (searchInput != null) {
            searchInput.requestFocus();
            // Posted to the input view, so it runs on a later pass of the main loop, after the
            // focus request.
            searchInput.post(new TaskRunnable(this, 1));
        }
    }

    /**
     * Does nothing when detached or after onDestroyView, since requireContext would throw and the
     * input's window token would be gone.
     */
    public final void hideKeyboard() {
        if (!isAdded() || searchInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), DEFAULT_FLAG);
        }
    }

    /**
     * Visible clears the gravity, shows the grid and pushes the input down 60dp (180px at density
     * 3). Hidden centers the content vertically, sets the grid GONE and removes the margin. It
     * returns unchanged if any of the three views is null.
     */
    public final void setResultsVisible(boolean visible) {
        if (contentLayout == null || searchResults == null || searchInput == null) {
            return;
        }
        contentLayout.setGravity(visible ? Gravity.NO_GRAVITY : Gravity.CENTER_VERTICAL);
        searchResults.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchInput.getLayoutParams();
        int topMarginPx = visible ? Math.round(60 * getResources().getDisplayMetrics().density) : 0;
        params.topMargin = topMarginPx;
        searchInput.setLayoutParams(params);
    }

    public final void updateResults(List data) {
        // A null list is shown as empty, and the copy keeps the adapter apart from the caller's
        // list. An empty result hides the grid again.
        ArrayList nonNull = data == null ? new ArrayList<>() : new ArrayList<>(data);
        resultAdapter.setList(nonNull);
        setResultsVisible(!nonNull.isEmpty());
    }

    /**
     * Prefers the link, giving link: plus the link. An empty or null link falls back to the name,
     * so a bean named Docs with no link gives name:Docs.
     */
    public static String describeLink(LinkManageBean item) {
        if (!TextUtils.isEmpty(item.getLink())) {
            return "link:" + item.getLink();
        }
        return "name:" + item.getName();
    }
}
