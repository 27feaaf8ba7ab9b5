package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.ProductTagModel.Rst.Data.MPList;
import com.rennenix.rennenix.model.ProductTagModel.Rst.Data.MPList.PList;
import com.rennenix.rennenix.widget.PickerCallback;

class ProductTagSelectListener implements PickerCallback {

	final ProductTagActivity	activity;
	final MPList list;
	
	ProductTagSelectListener(ProductTagActivity activity, MPList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onSelected(int index) {
		PList item = list.plist.get(index);
		// Items that are already selected are ignored, so repeated picks add nothing.
		if (!activity.headerView.isSelected(item.pdid)) {
			PList model = list.plist.get(index);
			model.belong_tid = list.tid;
			// Moves the pick to the front of plist; an item that is already first is not moved or
			// prepended.
			if (!model.pdid
					.equals(list.plist.get(0).pdid)) {

				list.plist.remove(index);
				list.plist.add(0, model);
				activity.headerView.prependSelected(model);
			}

			// add runs in both cases, after any prepend.
			activity.headerView.add(model);
			list.isselected = true;
			activity.tagAdapter.notifyDataSetChanged();

			activity.headerView.refresh();
			activity.refreshPriceViews();
		}
	}

	@Override
	public void onCancel() {
	}
}
