// Stand-in for the Android-PickerView library's WheelOptions: the row of wheels inside the picker.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

public class WheelOptions<T> {

    private final LinearLayout view;
    private final WheelView wvOption1;

    public WheelOptions(LinearLayout view) {
        this.view = view;
        wvOption1 = new WheelView(view.getContext());
        view.addView(wvOption1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** The LinearLayout holding the WheelViews. */
    public View getView() {
        return view;
    }

    public void setPicker(List<? extends T> options1Items) {
        wvOption1.setItems(options1Items);
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
    }

    public void setCurrentItems(int option1) {
        wvOption1.setCurrentItem(option1);
    }

    /** The chosen index of each wheel; the second and third are 0 with one wheel. */
    public int[] getCurrentItems() {
        return new int[]{wvOption1.getCurrentItem(), 0, 0};
    }
}
