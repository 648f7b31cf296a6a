/*
 * Serves a fixed String array to a WheelView, returning null instead of throwing for any index
 * outside the array.
 */
package cn.tellefen.app.adapter;

import cn.tellefen.app.widget.WheelView;

public class StringsAdapter implements WheelView.WheelAdapter {
    private String[] unitString;
    private String format;

    public StringsAdapter(String[] unitString) {
        this.unitString = unitString;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return unitString[index];
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The array must be non-null, since both this count and getItem read its length.
        return unitString.length;
    }

    @Override
    public int getMaximumLength() {
        return 0;
    }
}
