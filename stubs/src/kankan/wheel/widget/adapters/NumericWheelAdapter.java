/*
 * Stand-in for the kankan android-wheel widget (not served by a registry): only the members this app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue, each shown through a String.format pattern (or plainly when it is null).
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
