package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;

import app.trackselection.ClickDispatcher;

/**
 * GrowthActivity's home page (the "首页" crumb): an entry that opens the life rule list
 * (ClickDispatcher's default branch calls GrowthActivity.showRuleList()).
 */
public class ContentFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_growth_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_life_rule).setOnClickListener(new ClickDispatcher(this, 29));
    }
}
