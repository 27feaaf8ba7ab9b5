/*
 * Picker callback for lateness: a selection stores its value and label, and cancelling sets the
 * views back to on time.
 */
package com.rennenix.rennenix.activity.old;

import com.rennenix.rennenix.widget.PickerCallback;

class LateTimeSelectListener implements PickerCallback {
    final OrderInfoActivity activity;

    LateTimeSelectListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.ontimeView.setSelected(true);
        activity.lateTextView.setSelected(false);
        activity.lateTextView.setText("不准时");
    }

    @Override
    public void onSelected(int position) {
        // Stored one-based, so position 0 becomes lateTime "1".
        activity.lateTime = String.valueOf(position + 1);
        activity.lateTextView.setText(OrderInfoActivity.lateTimeOptions[position]);
    }
}
