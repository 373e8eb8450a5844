package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by AIMessageDebugActivity, AppRecommendationActivity, AppSceneCategorySortActivity, AppUsageLevelActivity, BillBookEditActivity, MedDiseaseListActivity, MessageSortActivity, QuizQuestionActivity, SearchAppTimeLineActivity, TodoDaySearchActivity, TodoDayTempAnalysisActivity, WorkoutLogSortActivity; layoutType tells which layout the fields were bound from. */
public final class AIMessageDebugBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final int layoutType;

    public AIMessageDebugBinding(LinearLayout root, ImageView imageView, RecyclerView recyclerView, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
