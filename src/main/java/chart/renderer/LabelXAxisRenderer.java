package chart.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.reflection.MonthBillFragment;

/** The x-axis renderer of MonthBillFragment's trend chart, whose labels come from that fragment. */
public final class LabelXAxisRenderer extends XAxisRenderer {
    public final MonthBillFragment fragment;

    public LabelXAxisRenderer(MonthBillFragment fragment, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.fragment = fragment;
    }
}
