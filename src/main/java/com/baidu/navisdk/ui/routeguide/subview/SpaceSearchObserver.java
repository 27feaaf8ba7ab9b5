/*
 * Receives BNPoiSearcher events for RouteGuidePoiSearchView and writes results into the view's
 * package-private state. Only type 3 events are handled: 258 reports a finished search, 259 a
 * failed one, and any other value is ignored. When an offline search fails and a network is
 * available, it retries the same catalog and circle online with a 20-result limit.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.rennenix.rennenix.R;

class SpaceSearchObserver implements BNPoiSearcherObserver {
  /**
   * View the callbacks update; it is set once by the constructor, which the view calls while
   * initialising its fields.
   */
  final RouteGuidePoiSearchView owner;

  SpaceSearchObserver(RouteGuidePoiSearchView page) {
    this.owner = page;
  }

  @Override
  public void update(BNSubject subject, int type, int what, Object info) {
    LogUtil.e("RouteGuide", "event:" + what);

    if (3 == type) {
      switch (what) {
        // Success draws the results, closes the dialog, switches the button icon, makes the button
        // clickable, marks a search done and increments searchCount.
        case 258:
          LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog success, netmode = "
              + ((BNPoiSearcherObserver.SearchArg) info).mNetMode);

          if (((BNPoiSearcherObserver.SearchArg) info).mPoiList.size() > 0) {
            String title =
                JarUtils.getResources().getString(R.dimen.activity_horizontal_margin)
                    + ((BNPoiSearcherObserver.SearchArg) info).mPoiList.size()
                    + JarUtils.getResources().getString(
                        R.dimen.activity_vertical_margin);
          } else {
            JarUtils.getResources().getString(R.dimen.actionbar_titlesize);
          }

          this.owner.updateBkgLayer2(((BNPoiSearcherObserver.SearchArg) info).mPoiList);
          RouteGuideViewController.getInstance().dismissProgressDialog();
          this.owner.setButtonIcon(R.mipmap.g7);
          this.owner.spaceSearched = true;
          this.owner.queryButton.setClickable(true);
          owner.searchCount++;
          break;
        case 259:
          LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog failed, netmode = "
              + ((BNPoiSearcherObserver.SearchArg) info).mNetMode);
          // offline search failed: fall back to online when a network is available
          if (((BNPoiSearcherObserver.SearchArg) info).mNetMode == 0) {
            // With no network after an offline failure, the search ends with a toast and the
            // dialog closed.
            if (!NetworkUtils.isNetworkAvailable(this.owner.activity)) {

              TipTool
                  .onCreateToastDialog(
                      this.owner.activity,
                      JarUtils.getResources().getString(
                          R.dimen.actionbar_actiontext_size));
              RouteGuideViewController.getInstance().dismissProgressDialog();
            } else {
              LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog try ONLINE");
              boolean ret =
                  BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(owner.catalog,
                      owner.searchCircle,
                      20, 1);
              // The retry did not start, so the dialog is closed here.
              if (!ret) {
                RouteGuideViewController.getInstance().dismissProgressDialog();
              }
            }
          } else {
            // An online failure shows a toast, closes the dialog and makes no further retry.
            LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
            TipTool.onCreateToastDialog(this.owner.activity,
                JarUtils.getResources().getString(
                    R.dimen.abc_text_size_title_material_toolbar));
            RouteGuideViewController.getInstance().dismissProgressDialog();
          }
          break;
        default:
          break;
      }
    }
  }
}
