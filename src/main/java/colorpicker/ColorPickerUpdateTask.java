/*
 * Deferred colour selection for a ColorPickerView. When run, the task passes the stored value to
 * selectByHsvColor. Both switch branches do the same thing, so variant does not change the
 * outcome. A checked IllegalAccessException is printed and swallowed, so run always returns
 * normally.
 */
package colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorPickerUpdateTask implements Runnable {
    public final int variant;
    public final ColorPickerView pickerView;
    public final int value;

    public ColorPickerUpdateTask(ColorPickerView pickerView, int value, int variant) {
        this.variant = variant;
        this.pickerView = pickerView;
        this.value = value;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        ColorPickerView pickerView = this.pickerView;
        int value = this.value;
        switch (variant) {
            case 0: {
                // getClass() is called only so that a null pickerView throws NullPointerException
                // before the selection is attempted.
                pickerView.getClass();
                try {
                    pickerView.selectByHsvColor(value);
                } catch (IllegalAccessException e) {
                    // Printing instead of rethrowing keeps the Runnable contract, which allows no
                    // checked exceptions.
                    e.printStackTrace();
                }
                return;
            }
            default: {
                pickerView.getClass();
                try {
                    pickerView.selectByHsvColor(value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

}
