/*
 * Loads the exercise rows from a raw resource once, then keeps two chip lists and a result in step
 * with three inputs: strClass, strSubclass and the hours field. A class or subclass tap sets its
 * field and calls refreshLists, which rebuilds both lists and then calls updateResult. Each edit
 * of the hours calls updateResult directly. Closing and saving are handed to
 * AerobicExerciseListener kinds 0 and 1.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Works out the calories of an aerobic exercise for the fitness plan: exercise (class, subclass and
 * its MET from raw/aerobic_exercise_data) x body weight ("weight" extra, kg) x hours. An entry
 * handed in as "bean" is edited.
 */
public class AerobicExerciseActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ActivityAerobicExerciseBinding binding;
    public AerobicExerciseEventBean eventBean;
    public double weight;
    public String strClass = "";
    public String strSubclass = "";
    /** Rows of class, subclass, MET. */
    public final ArrayList<String[]> exercises = new ArrayList<>();
    public MultiTypeAdapter5 classAdapter;
    public MultiTypeAdapter5 subclassAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityAerobicExerciseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra gives a weight of 0, and then any result that is shown reads "0".
        weight = getIntent().getDoubleExtra("weight", 0);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.aerobic_exercise_data), StandardCharsets.UTF_8))) {
            // Each line is split on commas. Lines without exactly three fields, such as blank
            // lines, are dropped. If the read fails, the exception is only printed and the rows
            // loaded so far are kept.
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split(",");
                if (parts.length == 3) exercises.add(parts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An edited entry preselects its class and subclass. The hours are set before the text
        // watcher is attached, so this does not call updateResult; the refreshLists call below
        // computes the first result.
        if (getIntent().hasExtra("bean")) {
            eventBean = (AerobicExerciseEventBean) getIntent().getSerializableExtra("bean");
            strClass = eventBean.getStrClass();
            strSubclass = eventBean.getStrSubclass();
            binding.etHour.setText(eventBean.getHour());
        }

        binding.recyclerClass.setLayoutManager(new FlexboxLayoutManager(this));
        classAdapter = new MultiTypeAdapter5(15);
        binding.recyclerClass.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Picking a new class clears the subclass, so the result stays empty until a subclass
            // of that class is picked.
            strClass = ((SelectionState) classAdapter.getData().get(position)).title;
            strSubclass = "";
            refreshLists();
        });
        binding.recyclerSubclass.setLayoutManager(new FlexboxLayoutManager(this));
        subclassAdapter = new MultiTypeAdapter5(15);
        binding.recyclerSubclass.setAdapter(subclassAdapter);
        subclassAdapter.setOnItemClickListener((adapter, view, position) -> {
            strSubclass = ((SelectionState) subclassAdapter.getData().get(position)).title;
            refreshLists();
        });
        binding.etHour.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { updateResult(); }
        });
        refreshLists();

        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseListener(this, 0));
        HabitUtils.clicks(binding.tvSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AerobicExerciseListener(this, 1));
    }

    /**
     * Classes are listed once each, in order of first appearance, and subclasses only for the
     * chosen class; for rows "Run,Jog,7", "Run,Sprint,11" and "Swim,Crawl,8" with strClass "Run",
     * the classes are Run and Swim and the subclasses are Jog and Sprint.
     */
    public final void refreshLists() {
        ArrayList<SelectionState> classes = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        ArrayList<SelectionState> subclasses = new ArrayList<>();
        for (String[] exercise : exercises) {
            if (!seen.contains(exercise[0])) {
                seen.add(exercise[0]);
                classes.add(new SelectionState(exercise[0], exercise[0].equals(strClass)));
            }
            if (exercise[0].equals(strClass)) {
                subclasses.add(new SelectionState(exercise[1], exercise[1].equals(strSubclass)));
            }
        }
        classAdapter.setList(classes);
        subclassAdapter.setList(subclasses);
        updateResult();
    }

    /** kcal = MET x kg x hours, rounded; empty while the exercise or the hours are missing. */
    public final void updateResult() {
        // If several rows share the same class and subclass, the MET of the last one wins; with no
        // match, met stays 0 and the result is blank.
        double met = 0;
        for (String[] exercise : exercises) {
            if (exercise[0].equals(strClass) && exercise[1].equals(strSubclass)) met = Double.parseDouble(exercise[2]);
        }
        double hours;
        try {
            // Empty or non-numeric hours count as 0, which blanks the result.
            hours = Double.parseDouble(binding.etHour.getText().toString());
        } catch (NumberFormatException e) {
            hours = 0;
        }
        // Example: MET 8, weight 62.5 kg and 0.25 hours give 8 x 62.5 x 0.25 = 125.0, shown as
        // "125"; Math.round rounds halves up.
        binding.tvResult.setText(met > 0 && hours > 0 ? String.valueOf(Math.round(met * weight * hours)) : "");
    }
}
