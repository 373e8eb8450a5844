package evaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiModeFragmentStateAdapter;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.pop.EvaluateListener;

import java.util.ArrayList;
import java.util.List;

import app.localdata.LocalDataUtils;

/**
 * EvaluateActivity's centre: one page per class of the category (the "category" argument), each a
 * v8.CategoryFragment with that class's evaluations.
 */
public final class EvaluateHolder extends Fragment {
    public String category = "";
    /** The host screen, when it hears evaluations. */
    public EvaluateListener listener;
    /** The class names of the category, in their stored order. */
    public final ArrayList<String> options = new ArrayList<>();
    /** The pager's pages: the class names it shows. */
    public List<String> pages = new ArrayList<>();
    public Binding binding;
    public MultiModeFragmentStateAdapter adapter;

    /** The views of fragment_evaluate_holder. */
    public static final class Binding {
        public final ViewPager2 viewPager;

        public Binding(ViewPager2 viewPager) {
            this.viewPager = viewPager;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate_holder, container, false);
        binding = new Binding((ViewPager2) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        category = getArguments() == null ? "" : getArguments().getString("category", "");
        if (requireActivity() instanceof EvaluateListener) {
            listener = (EvaluateListener) requireActivity();
        }
        adapter = new MultiModeFragmentStateAdapter(this, this);
        pages = (List<String>) adapter.items;
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 14));
        refresh();
    }

    /** Reads the category's classes again and rebuilds the pages. */
    public final void refresh() {
        if (binding == null) return;
        options.clear();
        for (CommonClassBean bean : LocalDataUtils.queryEvaluateClasses(requireContext(), category)) {
            if (!options.contains(bean.getMyClass())) options.add(bean.getMyClass());
        }
        pages.clear();
        pages.addAll(options);
        adapter.notifyDataSetChanged();
    }
}
