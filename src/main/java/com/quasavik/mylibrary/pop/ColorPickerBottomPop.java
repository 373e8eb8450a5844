/*
 * Shows a bottom sheet with a colour-picker wheel and a wrapping grid of fourteen preset swatches,
 * and reports a chosen preset position to the callback when the sheet closes. The wheel's colour
 * listener, the swatch click handler and the close-link subscriber are separate classes, and each
 * is given this popup. They reach it through its public fields: colorText, colorAdapter and
 * selectedIndex. selectedIndex starts at -1, and onDismiss calls the callback only if it holds
 * another value by then.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.lxj.xpopup.core.BottomPopupView;
import com.skydoves.colorpickerview.ColorPickerView;

import app.adapter.ItemAdapter;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ColorPickerBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public final SelectionListener colorCallback;
    public final String initialColor;
    public ItemAdapter colorAdapter;
    public TextView colorText;
    /**
     * -1 means no preset has been picked; onDismiss reads it that way and then skips the callback.
     */
    public int selectedIndex = -1;

    public ColorPickerBottomPop(Context context, String initialColor,
                                SelectionListener colorCallback) {
        super(context);
        this.initialColor = initialColor;
        this.colorCallback = colorCallback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_color_picker_bottom;
    }

    @Override
    public final void onCreate() {
        colorText = findViewById(R.id.tv_color);
        ColorPickerView colorPickerView = findViewById(R.id.color_picker_view);
        // initialColor must be a string Color.parseColor accepts, such as "#dc8a78"; any other
        // value makes it throw before the sheet is built.
        colorPickerView.setInitialColor(Color.parseColor(initialColor));
        // Colour changes on the wheel go to ColorPickerCallback, which is handed this popup.
        colorPickerView.setColorListener(new ColorPickerCallback(this));
        RecyclerView rv = findViewById(R.id.recycler_view);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager,
            0,
                1,
                0);
        rv.setLayoutManager(flexboxLayoutManager);
        colorAdapter = new ItemAdapter(21);
        // The presets go to the adapter in this order, so their positions run 0 to 13, and every
        // swatch starts unselected.
        List<SelectionState> list = new ArrayList<>();
        list.add(new SelectionState("#dc8a78", false));
        list.add(new SelectionState("#dd7878", false));
        list.add(new SelectionState("#ea76cb", false));
        list.add(new SelectionState("#8839ef", false));
        list.add(new SelectionState("#d20f39", false));
        list.add(new SelectionState("#e64553", false));
        list.add(new SelectionState("#fe640b", false));
        list.add(new SelectionState("#df8e1d", false));
        list.add(new SelectionState("#40a02b", false));
        list.add(new SelectionState("#179299", false));
        list.add(new SelectionState("#04a5e5", false));
        list.add(new SelectionState("#209fb5", false));
        list.add(new SelectionState("#1e66f5", false));
        list.add(new SelectionState("#7287fd", false));

        colorAdapter.setList(list);

        // Swatch taps go to PopupCallbacks, which is given this popup.
        colorAdapter.setOnItemClickListener(new PopupCallbacks(this, 16));
        rv.setAdapter(colorAdapter);

        // Only the first tap on the close label in each 300 ms window is passed on, so a double
        // tap dispatches once.
        HabitUtils.clicksOf(findViewById(R.id.tv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 7));
        TextView textView = findViewById(R.id.tv_close);
        // Underline is added to the flags already set on the paint.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public final void onDismiss() {
        // Only report when a preset colour has been chosen
        if(selectedIndex == -1) return;
        // The callback receives the position in the preset list, not the colour string.
        colorCallback.onPositionSelected(selectedIndex);
    }
}
