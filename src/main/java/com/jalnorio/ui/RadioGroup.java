/*
 * Makes RadioButtons anywhere inside this layout, however deeply nested, act as one group. After
 * inflation, attach walks the whole tree, gives each button an id if it has none, records a
 * checked one and installs a shared listener. When a button becomes checked, the listener unchecks
 * the previously checked button by id, stores the new id and notifies the group listener. Buttons
 * added after inflation are not part of the group.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: exactly one RadioButton anywhere inside it
 * is checked, whether by a tap or by setChecked(true).
 */
public class RadioGroup extends LinearLayout {
    /**
     * NO_ID until some button is checked. Unchecking the checked button directly leaves its id
     * here.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * Set while the previous button is being unchecked, so the callback this triggers is ignored.
     */
    private boolean mUpdating;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Callbacks for unchecking are ignored. mCheckedId changes only when a button becomes
            // checked.
            if (mUpdating || !isChecked) {
                return;
            }
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                // Searches the whole subtree, so the previous button is found at any depth. Ids
                // must be unique within the group for this lookup to hit the right button.
                View previous = findViewById(mCheckedId);
                if (previous instanceof RadioButton) {
                    mUpdating = true;
                    ((RadioButton) previous).setChecked(false);
                    mUpdating = false;
                }
            }
            mCheckedId = buttonView.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(RadioGroup.this, mCheckedId);
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so every button in the layout is seen.
        attach(this);
    }

    private void attach(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.getId() == View.NO_ID) {
                    // A generated id lets a button with no id still be found again by
                    // findViewById.
                    button.setId(View.generateViewId());
                }
                // If several buttons are checked in XML, the last one visited depth-first is the
                // one recorded.
                if (button.isChecked()) {
                    mCheckedId = button.getId();
                }
                // This replaces any listener already set on the button.
                button.setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                attach((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
