/*
 * Picker callback for the lateness choice on OrderCommentAct.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.widget.PickerCallback;

class OrderCommentPickerListener implements PickerCallback {
    final OrderCommentAct activity;

    OrderCommentPickerListener(OrderCommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancelling reverts to on-time: onTimeView is selected, lateView is deselected and its
        // label is reset.
        activity.onTimeView.setSelected(true);
        activity.lateView.setSelected(false);
        activity.lateView.setText("不准时");
    }

    @Override
    public void onSelected(int position) {
        // lateTime is one-based: picking position 0 stores 1 and shows lateTimeOptions[0].
        activity.lateTime = String.valueOf(position + 1);
        activity.lateView.setText(OrderCommentAct.lateTimeOptions[position]);
    }
}
