package com.cynerio.baselib.ui.delegate;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Indexes count only the group's RadioButton children, in layout order.
 */
public class RadioGroupD extends ViewD<RadioGroup> {

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        mView.setOnCheckedChangeListener(listener);
    }

    /**
     * Index of the checked button, -1 when none is checked.
     */
    public int checkedIndex() {
        int checkedId = mView.getCheckedRadioButtonId();
        int index = 0;
        for (int i = 0; i < mView.getChildCount(); i++) {
            View child = mView.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Checks the button at the index, which calls the checked-change listener.
     */
    public void toIndex(int index) {
        int n = 0;
        for (int i = 0; i < mView.getChildCount(); i++) {
            View child = mView.getChildAt(i);
            if (child instanceof RadioButton) {
                if (n == index) {
                    mView.check(child.getId());
                    return;
                }
                n++;
            }
        }
    }
}
