/*
 * Runs a mood-reflection flow for one mood entry. It builds eight step entries for a horizontal
 * RecyclerView and attaches a ViewPager2 whose page fragments share one AlnoVoData held in
 * echoData. When a note id arrives in the intent, onCreate passes it to repository.deleteNote and
 * builds no views. Otherwise it sets the mood type, then builds the views and click handlers.
 * Saving goes through submit(): the current page's fragment saves its input, then the user is
 * asked for a title or the data is written as markdown. saveNote chooses between creating and
 * updating a note record.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.b_2;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MultiTypeItemAdapter;
import app.adapter.TabPagerAdapter;
import app.callback.NoteIdCallback;
import app.cloud2.NoteCloudService;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.FeedFilter;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.pop.GetTextPop;
import alnovo.AlnoVoStep1Fragment;
import alnovo.AlnoVoStep3Fragment;
import alnovo.AlnoVoStep4Fragment;
import alnovo.AlnoVoStep5Fragment;
import alnovo.AlnoVoStep6Fragment;
import alnovo.AlnoVoStep7Fragment;
import alnovo.AlnoVoStep8Fragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * AlnoVoActivity - 情绪回响流程 Activity
 * 使用 ViewPager2 管理 8 个步骤
 */
public class AlnoVoActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    // 保存所有输入的数据
    public AlnoVoData echoData = new AlnoVoData();
    /**
     * Created in onCreate before the note-id branch, so saveNote and submit can rely on it.
     */
    public NoteCloudService repository;
    public ViewPager2 viewPager;
    public ImageView saveButton;
    public ArrayList<FeedFilter> steps = new ArrayList<>();
    public MultiTypeItemAdapter stepAdapter;
    public TabPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark= HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDark);
        immersionBar.init();

        setContentView(R.layout.activity_emotion_echo);

        // -1 is the value used when the extra is absent; the same -1 test is applied at 69.
        long noteId = getIntent().getLongExtra("noteId", -1);
        MoodTypeBean typeBean = (MoodTypeBean) getIntent().getSerializableExtra("typeBean");

        repository = AppDataUtils.createNoteRepository(this);

        if(noteId != -1)
            repository.deleteNote(noteId, new NoteIdCallback(this,noteId));
        else
            {
            // Must run before initViews, because initViews reads the mood type's color into every
            // step.
            if(typeBean != null)
                echoData.setMoodType(typeBean);

            initViews();
            bindClickListeners();
            }
        }

    /**
     * 初始化视图
     */
    public final void initViews() {
        viewPager = findViewById(R.id.view_pager);
        saveButton = findViewById(R.id.iv_save);

        // Eight labels, which matches the 0..7 bound in selectPage; the same label appears at
        // index 0 and index 6.
        String[] names={"表达","觉察","纠正","安抚","理解","复述","表达","双赢"};
        // 初始化步骤数据
        steps = new ArrayList<>();
        // Stays empty when no mood type was passed, so every step's sortOrder is then "".
        String color="";
        if(echoData.getMoodType()!=null)
            color=echoData.getMoodType().getColor();
        for(int i = 0; i < names.length; i++)
            {
            FeedFilter step = new FeedFilter();
            step.keyword=names[i];
            // Only the last step (i = 7) is archived and only the first (i = 0) is unread. For i =
            // 3 both flags are false.
            step.archived=i == 7;
            step.unread=i==0;
            step.sortOrder=color;
            steps.add(step);
            }

        // 设置 RecyclerView 适配器
        RecyclerView recyclerView = findViewById(R.id.recycler_view_steps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        stepAdapter = new MultiTypeItemAdapter(7);
        stepAdapter.setList(steps);
        stepAdapter.setOnItemClickListener(new AlnoVoListener(this,0));
        recyclerView.setAdapter(stepAdapter);

        // 设置 ViewPager2 适配器
        pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // 允许用户滑动切换页面
        viewPager.setUserInputEnabled(true);

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(new b_2(this,4));
    }

    /**
     * With no note id (-1), submitNoteRecord receives echoData's title, the title argument and i.
     * Otherwise only the title argument goes to updateNoteContent with the existing id.
     */
    public static void saveNote(AlnoVoActivity alnoVoActivity, int i, String title) {
        if(alnoVoActivity.echoData.getNoteId() == -1)
            alnoVoActivity.repository.submitNoteRecord(alnoVoActivity.echoData.getTitle(),title,i,new CallbackDispatcher4(alnoVoActivity,9));
        else
            alnoVoActivity.repository.updateNoteContent(alnoVoActivity.echoData.getNoteId(),title,new AdapterClickListener(alnoVoActivity,11));
        }

    /**
     * 选择页面
     */
    public final void selectPage(int index) {
        // Indexes outside 0..7 are ignored silently instead of being passed to the pager.
        if (index >= 0 && index < 8) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * 设置点击监听器
     */
    public final void bindClickListeners() {
        // throttleFirst keeps the first click and drops others within the next 300 ms, so a double
        // tap closes or saves only once.
        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new AlnoVoListener(this, 1));
        HabitUtils.clicks(saveButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new AlnoVoListener(this, 2));
    }

    public final void submit() {
        // 1. 保存当前页面数据
        int position = viewPager.getCurrentItem();
        long itemId = pagerAdapter.getItemId(position);
        // The lookup relies on the pager tagging each page fragment "f" plus its item id, as
        // ViewPager2's FragmentStateAdapter does. If no fragment is found, the chain below does
        // nothing.
        Fragment fragment =  getSupportFragmentManager().findFragmentByTag("f" + itemId);

        // Only the seven listed fragment types are asked to store their input into the shared
        // data; any other page is skipped.
        if(fragment instanceof AlnoVoStep1Fragment) {
            ((AlnoVoStep1Fragment) fragment).saveInput();
            } else if (fragment instanceof AlnoVoStep3Fragment) {
            ((AlnoVoStep3Fragment) fragment).saveState();
            } else if(fragment instanceof AlnoVoStep4Fragment) {
            ((AlnoVoStep4Fragment) fragment).handleNextStep();
            } else if(fragment instanceof AlnoVoStep5Fragment) {
            ((AlnoVoStep5Fragment) fragment).saveViewpoints();
            } else if(fragment instanceof AlnoVoStep6Fragment) {
            ((AlnoVoStep6Fragment) fragment).handleNextStep();
            } else if(fragment instanceof AlnoVoStep7Fragment) {
            ((AlnoVoStep7Fragment) fragment).handleNextStep();
            } else if(fragment instanceof AlnoVoStep8Fragment) {
            ((AlnoVoStep8Fragment) fragment).saveState();
        }

        // 2. 新笔记先输入标题，已有笔记直接保存
        if(echoData.getNoteId() == -1) {
            // A new note needs a title first, so saving continues in the popup's OK listener (code
            // 3) and not here.
            GetTextPop pop = new GetTextPop(this, "标题");
            pop.setOkListener(new AlnoVoListener(this, 3));
            pop.showPopupWindow();
        } else {
            // Markdown is built only after the current fragment has saved, so the last edits are
            // included.
            String markdown = echoData.toMarkdown();
            repository.createNoteCategory(new RecordingController(this, 4, markdown, "情绪回响"), "情绪回响");
            }
        }

    }
