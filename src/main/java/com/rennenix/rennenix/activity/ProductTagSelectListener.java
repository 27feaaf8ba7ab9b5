package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.widget.PickerCallback;

class ProductTagSelectListener implements PickerCallback {

	final ProductTagActivity	activity;
	final ProductTagModel.Rst.Data.MPList list;
	
	ProductTagSelectListener(ProductTagActivity activity, ProductTagModel.Rst.Data.MPList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onSelected(int index) {
		ProductTagModel.Rst.Data.MPList.PList item = list.plist.get(index);
		// Items that are already selected are ignored, so repeated picks add nothing.
		if (!activity.headerView.containsPdid(item.pdid)) {
			ProductTagModel.Rst.Data.MPList.PList model = list.plist.get(index);
			model.belong_tid = list.tid;
			// Moves the pick to the front of plist; an item that is already first is not moved or
			// prepended.
			if (!model.pdid
					.equals(list.plist.get(0).pdid)) {

				list.plist.remove(index);
				list.plist.add(0, model);
				activity.headerView.updatePList(model);
			}

			// addPList runs in both cases, after any prepend.
			activity.headerView.addPList(model);
			list.isselected = true;
			activity.tagAdapter.notifyDataSetChanged();

			activity.headerView.refreshItems();
			activity.refreshPriceViews();
		}
	}

	@Override
	public void onCancel() {
	}
}
