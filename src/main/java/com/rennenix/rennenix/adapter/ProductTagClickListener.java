package com.rennenix.rennenix.adapter;

import android.view.View;

import com.rennenix.rennenix.activity.ProductTagActivity;
import com.rennenix.rennenix.model.ProductTagModel;

/**
 * Opens the tag chooser for one tag group. The adapter's context must be a ProductTagActivity, or
 * the cast throws.
 */
class ProductTagClickListener implements View.OnClickListener {
    final ProductTagAdapter owner;
    final ProductTagModel.Rst.Data.MPList tag;

    ProductTagClickListener(ProductTagAdapter owner, ProductTagModel.Rst.Data.MPList tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        ((ProductTagActivity) owner.context).showTagChooser(tag);
    }
}
