/*
 * Adds the product picked from one tag's plist to the header of ProductTagActivity. It moves that
 * product to the front of the list, marks the tag selected, and refreshes the list, header and
 * prices.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.widget.PickerCallback;

class ProductTagSelectListener implements PickerCallback {

	final ProductTagActivity	activity;
	final ProductTagModel.Rst.Data.MPList tag;
	
	ProductTagSelectListener(ProductTagActivity activity, ProductTagModel.Rst.Data.MPList tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onSelected(int index) {
		ProductTagModel.Rst.Data.MPList.PList item = tag.plist.get(index);
		// A product already in the header is ignored, so picking it again adds no duplicate.
		if (!activity.headerView.containsPdid(item.pdid)) {
			// belong_tid links the item to this tag before the header receives it.
			item.belong_tid = tag.tid;
			// Example: picking index 2 in [A, B, C] gives [C, A, B]. Picking the first item, or
			// one with the same pdid as the first, keeps the order and skips updatePList.
			if (!item.pdid
					.equals(tag.plist.get(0).pdid)) {

				tag.plist.remove(index);
				tag.plist.add(0, item);
				activity.headerView.updatePList(item);
			}

			// addPList runs in both cases, after any prepend.
			activity.headerView.addPList(item);
			tag.isselected = true;
			activity.tagAdapter.notifyDataSetChanged();

			activity.headerView.refreshItems();
			activity.refreshPriceViews();
		}
	}

	@Override
	public void onCancel() {
	}
}
