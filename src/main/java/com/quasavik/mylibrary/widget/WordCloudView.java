/*
 * Lays out up to 20 words as a cloud. Each word is sized by its count or value and placed at
 * random where it does not overlap earlier words; the result is drawn, and taps on a placed word's
 * box are reported. setWords and setMode both rerun layoutWords, which rebuilds placedWords. If
 * the view has no size yet, it sets pendingLayout and onSizeChanged reruns it. A word that finds
 * no free spot within 300 tries is dropped, and because positions are random each layout differs.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.pop.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 词云视图。
 */
public class WordCloudView extends View {
    /**
     * Palette cycled by rank: the word at sorted position i takes COLORS[i % 8].
     */
    public static final int[] COLORS = new int[]{0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE86452, 0xFF6DC8EC, 0xFF945FB9, 0xFFFF9845, 0xFF1E9493};
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Result of the last layout, read by onDraw and onTouchEvent; each entry keeps its tap box.
     */
    public final ArrayList<PlacedWord> placedWords = new ArrayList<>();
    public final Random random = new Random();
    public final float scaledDensity;
    /**
     * A 4dp gap around each word, used in both the collision box and the tap box.
     */
    public final float padding;
    public ArrayList<MetricTriple> words;
    public OnMonthSearchListener listener;
    /**
     * 0 sizes words by count; any other value sizes them by value.
     */
    public int mode = 0;
    public boolean pendingLayout;

    public WordCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        padding = 4 * density;
        setClickable(true);
    }

    public void setOnWordClickListener(OnMonthSearchListener listener) {
        this.listener = listener;
    }

    public void setWords(List<MetricTriple> words) {
        // Kept as a copy, so later changes to the caller's list do not affect the cloud until
        // setWords is called again.
        this.words = new ArrayList<>(words);
        layoutWords();
    }

    public void setMode(int mode) {
        // The same mode returns early, keeping the current placement instead of reshuffling it.
        if (this.mode == mode) return;
        this.mode = mode;
        layoutWords();
    }

    public final void layoutWords() {
        List<MetricTriple> source = words;
        placedWords.clear();
        if (source == null || source.isEmpty()) {
            invalidate();
            return;
        }
        List<MetricTriple> sorted = new ArrayList<>(source);
        if (mode == 0) {
            Collections.sort(sorted, new SortComparator(0xA));
        } else {
            Collections.sort(sorted, new SortComparator(0xB));
        }
        // Only the first 20 in sorted order are laid out; the rest are never shown.
        if (sorted.size() > 20) {
            sorted = new ArrayList<>(sorted.subList(0, 20));
        }
        // Without a size, positions cannot be picked, so the whole layout is deferred to
        // onSizeChanged. placedWords is already cleared, so nothing shows until then.
        if (getWidth() <= 0 || getHeight() <= 0) {
            pendingLayout = true;
            return;
        }
        if (sorted.isEmpty()) {
            invalidate();
            return;
        }
        // The maximum starts at 1, so if every count or value is below 1 the range is stretched
        // and all words shrink toward the minimum size.
        double maxValue = 1d;
        double minValue = Double.MAX_VALUE;
        if (mode == 0) {
            int max = 1;
            int min = Integer.MAX_VALUE;
            for (MetricTriple word : sorted) {
                max = Math.max(max, word.count);
                min = Math.min(min, word.count);
            }
            maxValue = max;
            minValue = min;
        } else {
            for (MetricTriple word : sorted) {
                maxValue = Math.max(maxValue, word.value);
                minValue = Math.min(minValue, word.value);
            }
        }
        float minTextSize = 12 * scaledDensity;
        float maxTextSize = 28 * scaledDensity;
        // Equal max and min would divide by zero. A range of 1 then gives every word ratio 0,
        // which is the 12sp minimum.
        double range = maxValue == minValue ? 1d : maxValue - minValue;
        List<RectF> occupied = new ArrayList<>();
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < sorted.size(); i++) {
            MetricTriple word = sorted.get(i);
            double value = mode == 0 ? word.count : word.value;
            float ratio = (float) ((value - minValue) / range);
            // Linear from 12sp to 28sp; for example, with counts from 2 to 10, a count of 6 gives
            // ratio 0.5 and 20sp.
            float textSize = (maxTextSize - minTextSize) * ratio + minTextSize;
            textPaint.setTextSize(textSize);
            float width = textPaint.measureText(word.text);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float height = metrics.descent - metrics.ascent;
            float paddedWidth = width + padding * 2;
            float paddedHeight = height + padding * 2;
            paddedWidth = Math.min(paddedWidth, maxWidth);
            float left = -1;
            float top = -1;
            boolean placed = false;
            // 最多随机尝试 300 次，寻找不与已放置词重叠的位置
            for (int attempt = 0; attempt < 300; attempt++) {
                // x0 and y0 are the text's top-left corner. The candidate box extends padding on
                // every side, and boxes may not intersect, so neighbouring texts end at least 8dp
                // apart.
                float x0 = getPaddingLeft() + random.nextFloat() * Math.max(0f, maxWidth - paddedWidth);
                float y0 = getPaddingTop() + random.nextFloat() * Math.max(0f, maxHeight - paddedHeight);
                float x1 = x0 + width + padding;
                float y1 = y0 + height + padding;
                RectF candidate = new RectF(x0 - padding, y0 - padding, x1, y1);
                boolean collide = false;
                for (RectF occupiedRect : occupied) {
                    if (RectF.intersects(candidate, occupiedRect)) {
                        collide = true;
                        break;
                    }
                }
                if (!collide) {
                    left = x0;
                    top = y0;
                    placed = true;
                    break;
                }
            }
            if (placed) {
                PlacedWord placedWord = new PlacedWord();
                placedWord.text = word.text;
                placedWord.x = left;
                // drawText takes a baseline, so the top is moved down by the negative ascent.
                placedWord.y = top - metrics.ascent;
                placedWord.textSize = textSize;
                // Colour follows rank i, so a skipped word leaves its colour unused.
                placedWord.color = COLORS[i % COLORS.length];
                placedWord.rect = new RectF(left - padding, top - padding, left + width + padding, top + height + padding);
                placedWords.add(placedWord);
                // Later, smaller words must avoid this box.
                occupied.add(placedWord.rect);
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PlacedWord placedWord : placedWords) {
            // The shared paint is reset for each word because layout and every word change its
            // size and colour.
            textPaint.setTextSize(placedWord.textSize);
            textPaint.setColor(placedWord.color);
            canvas.drawText(placedWord.text, placedWord.x, placedWord.y, textPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reruns only a layout that was deferred for lack of size; a later resize with no pending
        // flag keeps the existing positions.
        if (pendingLayout && words != null && !words.isEmpty()) {
            pendingLayout = false;
            layoutWords();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A tap is judged on release only, against the padded box. The first match in placement
        // order wins, and a miss falls through to the default click handling.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float touchX = event.getX();
            float touchY = event.getY();
            for (PlacedWord word : placedWords) {
                if (word.rect != null && word.rect.contains(touchX, touchY)) {
                    listener.onText(word.text);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
