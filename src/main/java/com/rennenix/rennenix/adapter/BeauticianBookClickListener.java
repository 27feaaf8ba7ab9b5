/*
 * Handles a tap on a beautician's book button by calling back into the hosting activity, which
 * must be a BeauticianListActivity for the cast to hold. A beautician whose local_area is "0" gets
 * the not-in-service dialog. Any other value, null included, opens the time choice for that row's
 * position.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;

import com.rennenix.rennenix.activity.BeauticianListActivity;
import com.rennenix.rennenix.model.BeauticianListModel;

class BeauticianBookClickListener implements View.OnClickListener {
    final BeauticianListAdapter owner;
    final BeauticianListModel.Rst.Model model;
    final int position;

    BeauticianBookClickListener(BeauticianListAdapter owner, BeauticianListModel.Rst.Model model, int position) {
        this.owner = owner;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BeauticianListActivity activity = (BeauticianListActivity) owner.context;
        if (!"0".equals(model.local_area)) {
            activity.openTimeChoice(position);
        } else {
            activity.showNotInServiceDialog();
        }
    }
}
