/*
 * Extends BaseSlider into a single-value slider whose getters and setters read and write the
 * inherited fields, Paint objects and the ShapedDrawable in r0 that hold its range, step, thumb,
 * halo, tick and track settings. Many setters first compare the new value with the stored one,
 * then store it, push it into the matching Paint or into r0, and finally post a redraw or call
 * u(). The range and step setters also raise the l0 flag before redrawing. The value is written
 * through setValues, and getValue reads back the first entry of getValues.
 */
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.List;

import org.slf4j.helpers.g_2;

import compat.ColorResources;
import corners.CornerFactory;
import shape.FixedCornerSize;
import shape.ShapeModelBuilder;
import shape.ShapedDrawable;

public class Slider extends BaseSlider {

    /** Told of each change of the slider's value. */
    public interface OnChangeListener extends BaseOnChangeListener<Slider> {
    }

    /**
     * Loads the drawable for resource id i and hands it to the Drawable overload, so the same
     * copy-and-store steps apply.
     */
    public void setCustomThumbDrawable(int i) {

        setCustomThumbDrawable(getResources().getDrawable(i));
    }

    public void setCustomThumbDrawable(Drawable drawable) {
        // The drawable is mutated and then rebuilt from its constant state, so the slider works on
        // its own instance and changes made to it are kept apart from other drawables that shared
        // the original's state; a null drawable throws NullPointerException here.
        drawable = drawable.mutate().getConstantState().newDrawable();
        a(drawable);
        // Storing the copy in s0 and emptying t0 leaves this one drawable as the only custom thumb
        // that setThumbRadius later passes to a() again.
        s0 = drawable;
        t0.clear();
        postInvalidate();
    }


    public Slider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        //for xml attrs
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.value});
        // When the attribute is absent, whatever value BaseSlider set up is left unchanged.
        if (obtainStyledAttributes.hasValue(0)) {
            setValue(obtainStyledAttributes.getFloat(0, 0.0f));
        }
        // The TypedArray is recycled once the value is read and must not be used after this.
        obtainStyledAttributes.recycle();
    }


    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services are given the SeekBar class name, so they treat this view like a
        // standard seek bar.
        return SeekBar.class.getName();
    }

    /**
     * The plain getters below return the inherited fields as stored, with no conversion.
     */
    public int getActiveThumbIndex() {
        return L;
    }

    public int getFocusedThumbIndex() {
        return M;
    }

    public int getHaloRadius() {
        return D;
    }

    public ColorStateList getHaloTintList() {
        return m0;
    }

    public int getLabelBehavior() {
        return z;
    }

    public float getStepSize() {
        return N;
    }

    public float getThumbElevation() {
        // The thumb getters read elevation, stroke and fill from the drawableState of r0 instead
        // of from fields here, so they reflect whatever the thumb setters last wrote into r0.
        return r0.drawableState.elevation;
    }

    public int getThumbRadius() {
        return C;
    }

    public ColorStateList getThumbStrokeColor() {
        return r0.drawableState.strokeColor;
    }

    public float getThumbStrokeWidth() {
        return r0.drawableState.strokeWidth;
    }

    public ColorStateList getThumbTintList() {
        return r0.drawableState.fillColor;
    }

    public int getTickActiveRadius() {
        return h0;
    }

    public ColorStateList getTickActiveTintList() {
        return n0;
    }

    public int getTickInactiveRadius() {
        return i0;
    }

    public ColorStateList getTickInactiveTintList() {
        return o0;
    }

    public ColorStateList getTickTintList() {
        // A single list can be returned only when the active and inactive tick lists are equal by
        // equals(); otherwise this throws. setTickTintList sets both, after which this call
        // returns.
        if (o0.equals(n0)) {
            return n0;
        }
        throw new IllegalStateException("The inactive and active ticks are different colors. Use the getTickColorInactive() and getTickColorActive() methods instead.");
    }

    public ColorStateList getTrackActiveTintList() {
        return p0;
    }

    public int getTrackHeight() {
        return A;
    }

    public ColorStateList getTrackInactiveTintList() {
        return q0;
    }

    public int getTrackSidePadding() {
        return B;
    }

    public ColorStateList getTrackTintList() {
        // Same rule as for ticks: only one list can be returned while both track lists are equal,
        // as setTrackTintList leaves them.
        if (q0.equals(p0)) {
            return p0;
        }
        throw new IllegalStateException("The inactive and active parts of the track are different colors. Use the getInactiveTrackColor() and getActiveTrackColor() methods instead.");
    }

    public int getTrackWidth() {
        return j0;
    }

    public float getValue() {
        // Returns the first entry of getValues unboxed to a float.
        return getValues().get(0).floatValue();
    }

    @Override
    public float getValueFrom() {
        return I;
    }

    @Override
    public float getValueTo() {
        return J;
    }

    public void setFocusedThumbIndex(int i) {
        // Valid indexes run from 0 to K.size() - 1; with one entry only 0 is accepted.
        if (i < 0 || i >= K.size()) {
            throw new IllegalArgumentException("index out of range");
        }
        M = i;
        g.w(i);
        postInvalidate();
    }


    @Override
    public void setHaloRadius(int i) {
        // An unchanged radius does no work at all.
        if (i != D) {
            D = i;
            Drawable background = getBackground();
            // With a RippleDrawable background the radius goes into the ripple itself and no
            // redraw is posted; any other background gets a redraw so the halo is drawn with the
            // new D.
            if (getBackground() instanceof RippleDrawable && background instanceof RippleDrawable) {
                ((RippleDrawable) background).setRadius(D);
            } else {
                postInvalidate();
            }
        }
    }

    public void setHaloRadiusResource(int i) {
        setHaloRadius(getResources().getDimensionPixelSize(i));
    }

    @Override
    public void setHaloTintList(ColorStateList colorStateList) {
        // equals() is called on the new list, so passing null throws NullPointerException.
        if (!colorStateList.equals(m0)) {
            m0 = colorStateList;
            Drawable background = getBackground();
            if (getBackground() instanceof RippleDrawable && background instanceof RippleDrawable) {
                ((RippleDrawable) background).setColor(colorStateList);
            } else {
                Paint paint = d;
                // f(colorStateList) supplies the int color for paint d.
                paint.setColor(f(colorStateList));
                // The alpha is set after setColor because setColor replaces the alpha too; 63 of
                // 255 is about a quarter of full opacity.
                paint.setAlpha(63);
                invalidate();
            }
        }
    }

    @Override
    public void setLabelBehavior(int i) {
        if (z != i) {
            z = i;
            requestLayout();
        }
    }

    public void setLabelFormatter(LabelFormatter formatter) {
    }

    public void setStepSize(float f) {
        // Only the sign is checked here: zero and any positive size pass.
        if (f < 0.0f) {
            throw new IllegalArgumentException(String.format("The stepSize(%s) must be 0, or a factor of the valueFrom(%s)-valueTo(%s) range", Float.valueOf(f), Float.valueOf(I), Float.valueOf(J)));
        }
        if (N != f) {
            N = f;
            // l0 is raised whenever the step, valueFrom or valueTo changes, before the redraw is
            // posted.
            l0 = true;
            postInvalidate();
        }
    }

    @Override
    public void setThumbElevation(float f) {
        // The elevation goes through r0.setElevation; no view redraw is posted here.
        r0.setElevation(f);
    }

    public void setThumbElevationResource(int i) {
        setThumbElevation(getResources().getDimension(i));
    }

    //拖动的点
    @Override
    public void setThumbRadius(int pixels) {
        // An unchanged radius skips rebuilding the shape and the calls to a() and u().
        if (pixels != C) {
            C = pixels;
            ShapedDrawable thumb = this.r0;
            // The shape model uses the same corner object for all four corners, and each corner
            // size is fixed at the radius C.
            ShapeModelBuilder builder = new ShapeModelBuilder();
            float f = this.C;
            g_2 corner = CornerFactory.createCorner(0);
            builder.topLeftCorner = corner;
            ShapeModelBuilder.cornerTreatmentSize(corner);
            builder.topRightCorner = corner;
            ShapeModelBuilder.cornerTreatmentSize(corner);
            builder.bottomRightCorner = corner;
            ShapeModelBuilder.cornerTreatmentSize(corner);
            builder.bottomLeftCorner = corner;
            ShapeModelBuilder.cornerTreatmentSize(corner);
            builder.topLeftCornerSize = new FixedCornerSize(f);
            builder.topRightCornerSize = new FixedCornerSize(f);
            builder.bottomRightCornerSize = new FixedCornerSize(f);
            builder.bottomLeftCornerSize = new FixedCornerSize(f);
            thumb.setShapeAppearanceModel(builder.build());
            // The bounds form a square whose side is twice the radius: C = 10 gives bounds 0, 0,
            // 20, 20.
            int i = C * 2;
            thumb.setBounds(0, 0, i, i);
            // The custom drawable in s0, if any, and each one in t0 are passed to a() again after
            // the new radius is stored.
            Drawable drawable = s0;
            if (drawable != null) {
                a(drawable);
            }
            for (Drawable drawable2 : (List<Drawable>) t0) {
                a(drawable2);
            }
            // u() runs only after the shape, bounds and custom drawables are all updated.
            u();
        }
    }

    public void setThumbRadiusResource(int i) {
        setThumbRadius(getResources().getDimensionPixelSize(i));
    }

    @Override
    public void setThumbStrokeColor(ColorStateList colorStateList) {
        r0.setStrokeColor(colorStateList);
        postInvalidate();
    }

    public void setThumbStrokeColorResource(int i) {
        // Resource id 0 is ignored and leaves the stroke color as it is.
        if (i != 0) {
            setThumbStrokeColor(ColorResources.getColorStateList(getContext(), i));
        }
    }

    @Override
    public void setThumbStrokeWidth(float f) {
        ShapedDrawable thumb = this.r0;
        // The width is written straight into drawableState, so invalidateSelf is needed for r0 to
        // redraw; postInvalidate then redraws the view.
        thumb.drawableState.strokeWidth = f;
        thumb.invalidateSelf();
        postInvalidate();
    }

    public void setThumbStrokeWidthResource(int i) {
        // Resource id 0 is ignored and leaves the stroke width as it is.
        if (i != 0) {
            setThumbStrokeWidth(getResources().getDimension(i));
        }
    }

    public void setThumbTintList(ColorStateList colorStateList) {
        ShapedDrawable thumb = this.r0;
        // An equal list leaves r0 untouched and posts no redraw.
        if (!colorStateList.equals(thumb.drawableState.fillColor)) {
            thumb.setFillColor(colorStateList);
            invalidate();
        }
    }

    @Override
    public void setTickActiveRadius(int i) {
        if (h0 != i) {
            h0 = i;
            // The paint's stroke width is twice the radius: a radius of 3 gives a stroke of 6
            // pixels.
            f.setStrokeWidth(i * 2);
            u();
        }
    }

    @Override
    public void setTickActiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(n0)) {
            n0 = colorStateList;
            f.setColor(f(colorStateList));
            invalidate();
        }
    }

    @Override
    public void setTickInactiveRadius(int i) {
        if (i0 != i) {
            i0 = i;
            // The inactive tick paint e follows the same doubling rule as the active one.
            e.setStrokeWidth(i * 2);
            u();
        }
    }

    @Override
    public void setTickInactiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(o0)) {
            o0 = colorStateList;
            e.setColor(f(colorStateList));
            invalidate();
        }
    }

    public void setTickTintList(ColorStateList colorStateList) {
        // Setting both lists makes them equal, so getTickTintList no longer throws.
        setTickInactiveTintList(colorStateList);
        setTickActiveTintList(colorStateList);
    }

    public void setTickVisible(boolean z) {
        if (g0 != z) {
            g0 = z;
            postInvalidate();
        }
    }

    @Override
    public void setTrackActiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(p0)) {
            p0 = colorStateList;
            b.setColor(f(colorStateList));
            invalidate();
        }
    }

    @Override
    public void setTrackHeight(int i) {
        if (A != i) {
            A = i;
            // Paints a and b both take the track height as their stroke width.
            a.setStrokeWidth(i);
            b.setStrokeWidth(A);
            u();
        }
    }

    @Override
    public void setTrackInactiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(q0)) {
            q0 = colorStateList;
            a.setColor(f(colorStateList));
            invalidate();
        }
    }

    public void setTrackTintList(ColorStateList colorStateList) {
        // Setting both lists makes them equal, so getTrackTintList no longer throws.
        setTrackInactiveTintList(colorStateList);
        setTrackActiveTintList(colorStateList);
    }

    //值
    public void setValue(float f) {
        // The single value is boxed and passed to setValues.
        setValues(Float.valueOf(f));
    }

    //范围
    public void setValueFrom(float f) {
        I = f;
        l0 = true;
        postInvalidate();
    }

    public void setValueTo(float f) {
        // J is replaced as given, without comparing it with I; the l0 flag is raised before the
        // redraw.
        J = f;
        l0 = true;
        postInvalidate();
    }
}
