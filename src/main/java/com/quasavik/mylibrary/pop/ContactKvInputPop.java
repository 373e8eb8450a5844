/*
 * Shows a centred popup for entering a key and a value with an optional colour, plus a cancel
 * link. A delete button appears only when existing data is passed in. The constructor adds one
 * swatch per palette entry, tags it with that entry's string and sends its taps to
 * ClickDispatcher. refreshColorSelection redraws every swatch and rings the one whose tag equals
 * selectedColor. When initialData is given, its code is the starting colour and its label and
 * description fill the inputs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeNamePair;

import app.disposal.HabitUtils;
import app.store.StringUtils;
import app.habit.ui.ClickDispatcher;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ContactKvInputPop extends BasePopupWindow {
    /**
     * The empty first entry is the no-colour choice, drawn in the background colour instead of
     * being parsed.
     */
    public static final String[] colorPalette = {
            "",
            "#dd7878",
            "#ea76cb",
            "#8839ef",
            "#d20f39",
            "#fe640b",
            "#40a02b",
            "#179299",
            "#1e66f5"
    };

    public final TextView deleteButton;
    /** The delete button as ContactDetailActivity reads it. */
    public final TextView deleteView;
    public final EditText keyInput;
    public final EditText valueInput;
    /**
     * Swatch views in palette order; refreshColorSelection casts it to a list of View.
     */
    public final ArrayList colorViews = new ArrayList<>();

    /**
     * "" matches the empty palette entry, so a new pair starts with the no-colour swatch ringed.
     */
    public String selectedColor = "";
    /** The tapped swatch's colour as ClickDispatcher case 16 sets it before refreshKeyViews(). */
    public String selectedKey;
    public boolean changed = false;

    public ContactKvInputPop(Context context, String title, CodeNamePair initialData) {
        super(context);
        setContentView(R.layout.pop_contact_kv_input);

        // Center the popup
        setPopupGravity(17);
        setKeyboardGravity(17);
        // Cancel taps are throttled to 300 ms and go to PopActionListener2 with this popup.
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 10));

        ((TextView) findViewById(R.id.tv_title)).setText(title);

        keyInput = findViewById(R.id.et_key);
        valueInput = findViewById(R.id.et_value);

        LinearLayout colorContainer = findViewById(R.id.ll_colors);
        // A null initialData or a null code gives "", and a code that is not in the palette leaves
        // no swatch ringed.
        selectedColor = initialData != null && initialData.code != null ? initialData.code : "";

        colorContainer.removeAllViews();
        colorViews.clear();

        // Each swatch is a 20 dp square, with an 8 dp gap after it.
        int itemSize = dpToPx(20);
        int margin = dpToPx(8);

        for (String colorString : colorPalette) {
            View itemView = new View(getContext());
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.setMarginEnd(margin);
            itemView.setLayoutParams(params);
            itemView.setTag(colorString);
            itemView.setOnClickListener(new ClickDispatcher(this, 16));
            colorContainer.addView(itemView);
            colorViews.add(itemView);
        }
        refreshColorSelection();

        deleteButton = findViewById(R.id.tv_delete);
        deleteView = deleteButton;
        View divider = findViewById(R.id.v_divider_delete);

        // A null initialData means a new entry: delete and its divider are hidden and both inputs
        // stay empty.
        if (initialData == null) {
            deleteButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (initialData != null) {
            // With existing data, getLabel and getDescription must be non-null, because their
            // lengths place the cursor at the end of each text.
            keyInput.setText(initialData.getLabel());
            keyInput.setSelection(initialData.getLabel().length());
            valueInput.setText(initialData.getDescription());
            valueInput.setSelection(initialData.getDescription().length());
        }
        setOutSideDismiss(true);
        // The keyboard opens for the key field as soon as the popup shows.
        setAutoShowKeyboard(keyInput, true);
        setBackPressEnable(true);
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A swatch tap: its colour becomes the selection and the rings are redrawn. */
    public final void refreshKeyViews() {
        // A null selectedKey clears the selection to "", which rings the no-colour swatch.
        selectedColor = selectedKey == null ? "" : selectedKey;
        refreshColorSelection();
    }

    public final void refreshColorSelection() {
        for (View colorView : (ArrayList<View>) colorViews) {
            String colorValue = (String) colorView.getTag();
            // A new drawable on each pass means a swatch that loses the selection also loses its
            // ring, since no stroke is set on it.
            GradientDrawable drawable = StringUtils.createShape(1);
            int color;

            // An empty tag stands for "no colour"
            if (TextUtils.isEmpty(colorValue)) {
                color = getContext().getColor(R.color.color_bg_2);
            } else {
                color = Color.parseColor(colorValue);
            }

            drawable.setColor(color);
            // The ring is 3 dp wide in blue; an exact string match is needed, so the same colour
            // written in different letter case is not ringed.
            if (TextUtils.equals(colorValue, selectedColor)) {
                drawable.setStroke(dpToPx(3), getContext().getColor(R.color.color_blue));
            }
            colorView.setBackground(drawable);
        }
    }
}
