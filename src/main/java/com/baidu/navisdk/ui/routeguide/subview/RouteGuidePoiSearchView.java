/*
 * Shows the nearby-search panel used during route guidance. The constructor inflates the layout,
 * wires the four category buttons, the result tip and the via-point controls to onClick, and
 * registers a SpaceSearchObserver with the shared BNPoiSearcher. A category click stores a catalog
 * code and searchMode, then searchNearbySpace starts an asynchronous search; the observer returns
 * results through updateBkgLayer2, which draws them on map layer 4 and recentres the map.
 * selectPoi recentres on one result from the shared PoiSearchModel and shows its tip, and tapping
 * that tip adds it as a via point. inViaMode decides whether back leaves via picking or only
 * forwards the back event to RouteGuideFSM.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideEngineController;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideMapController;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.rennenix.rennenix.R;

import java.util.ArrayList;

public class RouteGuidePoiSearchView extends RouteGuideSubView implements View.OnClickListener {
  /**
   * Index of the last category clicked, 0 to 3, or -1 before any click; it goes with results to
   * the searcher's cache, and mode 3 widens the radius.
   */
  private int searchMode = -1;
  /**
   * Package-private, like queryButton, searchCircle, catalog, searchCount and spaceSearched, so
   * SpaceSearchObserver can read or update it.
   */
  Activity activity;
  private ViewGroup container;
  private View rootView;
  private LinearLayout backLayout;
  private TextView headerText;
  private LinearLayout bottomLayout;
  private RelativeLayout topLayout;
  private ImageView leftIcon;
  private TextView leftText;
  private RelativeLayout leftLayout;
  private ImageView rightIcon;
  private TextView rightText;
  private RelativeLayout centerLayout;
  private ImageView centerIcon;
  private TextView centerText;
  private RelativeLayout endLayout;
  private ImageView endIcon;
  private TextView endText;
  private View[] dividers;
  private RelativeLayout tipLayout;
  private TextView distanceText;
  private TextView nameText;
  private ImageView poiIcon;
  private LinearLayout bottomPanel;
  ImageButton queryButton;
  /**
   * Centre and radius of the latest search; the observer reuses it for the online retry, and
   * moveMapToSearchCenter recentres on its centre.
   */
  SearchCircle searchCircle;
  int catalog;
  /**
   * Incremented by the observer on each successful search; while it is 0 the search centres on the
   * current location, afterwards on the screen centre.
   */
  int searchCount = 0;
  /**
   * onClick reads entries 0 to 3 as hex text, so this array must hold at least four parseable
   * entries.
   */
  private String[] catalogIds;
  private String[] catalogNames;
  /**
   * Result last picked by selectPoi and sent to the engine by addViaPoint; an out-of-range index
   * leaves it as a fresh empty SearchPoi.
   */
  private SearchPoi selectedPoi;
  /**
   * Set by the observer after a successful search; resumeSearch only searches again once it is
   * true.
   */
  boolean spaceSearched;
  /**
   * True between startViaPicking and handleBackClick; it decides what back does and which bottom
   * controls selectPoi shows.
   */
  private boolean inViaMode = false;
  /**
   * Created at field initialisation, so it exists before the constructor registers it and destroy
   * can remove the same instance.
   */
  private BNPoiSearcherObserver poiSearcherObserver = new SpaceSearchObserver(this);

  public RouteGuidePoiSearchView(Activity activity, ViewGroup container, RouteGuideCallback cb) {
    this.activity = activity;
    callback = cb;
    this.container = container;

    rootView = JarUtils.inflate(activity, R.layout.route_guide_view_poi_search, null);
    backLayout = (LinearLayout) rootView.findViewById(R.color.material_deep_teal_500);
    headerText = (TextView) rootView.findViewById(R.color.primary);
    bottomLayout = (LinearLayout) rootView.findViewById(R.color.primary_dark_material_light);
    topLayout = (RelativeLayout) rootView.findViewById(R.color.primary_material_dark);
    leftIcon = (ImageView) rootView.findViewById(R.color.primary_material_light);
    leftText = (TextView) rootView.findViewById(R.color.primary_text_default_material_dark);
    leftLayout =
        (RelativeLayout) rootView.findViewById(R.color.primary_text_disabled_material_dark);
    rightIcon = (ImageView) rootView.findViewById(R.color.primary_text_disabled_material_light);
    rightText = (TextView) rootView.findViewById(R.color.ripple_material_dark);
    centerLayout =
        (RelativeLayout) rootView.findViewById(R.color.secondary_text_default_material_dark);
    centerIcon = (ImageView) rootView.findViewById(R.color.secondary_text_default_material_light);
    centerText = (TextView) rootView.findViewById(R.color.secondary_text_disabled_material_dark);
    endLayout = (RelativeLayout) rootView.findViewById(R.color.switch_thumb_normal_material_dark);
    endIcon = (ImageView) rootView.findViewById(R.color.switch_thumb_normal_material_light);
    endText = (TextView) rootView.findViewById(R.color.text_333);
    dividers = new View[3];
    dividers[0] = rootView.findViewById(R.color.primary_text_default_material_light);
    dividers[1] = rootView.findViewById(R.color.ripple_material_light);
    dividers[2] = rootView.findViewById(R.color.secondary_text_disabled_material_light);
    tipLayout = (RelativeLayout) rootView.findViewById(R.color.text_666);
    distanceText = (TextView) rootView.findViewById(R.color.text_bbb);
    nameText = (TextView) rootView.findViewById(R.color.text_eee);
    poiIcon = (ImageView) rootView.findViewById(R.color.text_999);
    bottomPanel =
        (LinearLayout) rootView.findViewById(R.color.primary_dark_material_dark);

    // Starts with no tip and with the back layout shown in place of the bottom panel.
    tipLayout.setVisibility(View.GONE);
    switchPanel(false);

    // The query button stays hidden and unclickable until the observer enables it after a
    // successful search; setButtonIcon needs queryButton assigned first.
    queryButton = (ImageButton) rootView.findViewById(R.color.time_tab_green);
    queryButton.setVisibility(View.INVISIBLE);
    queryButton.setClickable(false);
    setButtonIcon(R.mipmap.g6);
    queryButton.setOnClickListener(new QueryButtonClickListener(this));

    catalogIds = JarUtils.getResources().getStringArray(R.id.action_bar_custom);
    catalogNames = JarUtils.getResources().getStringArray(R.id.action_bar_activity_content);

    backLayout.setOnClickListener(this);
    topLayout.setOnClickListener(this);
    leftLayout.setOnClickListener(this);
    centerLayout.setOnClickListener(this);
    endLayout.setOnClickListener(this);
    poiIcon.setOnClickListener(this);
    tipLayout.setOnClickListener(this);
    bottomPanel.setOnClickListener(this);

    // The searcher is a shared singleton, so destroy must remove this observer again.
    BNPoiSearcher.getInstance().setObserver(poiSearcherObserver);
    spaceSearched = false;
    this.container.addView(rootView);
  }

  /**
   * Called by the observer with each result list. An empty list pushes an empty cache, then clears
   * it and layer 4, so markers from the previous search disappear. Otherwise the view points are
   * collected, layer 4 is shown, the cache is refreshed before the layer redraws, and the map
   * moves to the search centre.
   */
  void updateBkgLayer2(ArrayList<SearchPoi> poiList) {
    LogUtil.e("RouteGuide", "updateBkgLayer()");
    ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
    list.clear();

    if (poiList.size() == 0) {
      BNPoiSearcher.getInstance().updateBkgCache(list, this.searchMode);
      BNPoiSearcher.getInstance().clearBkgCache();
      RouteGuideMapController.getInstance().clearLayer(4);
    } else {
      for (SearchPoi poi : poiList) {
        list.add(poi.mViewPoint);
      }

      BNMapController.getInstance().showLayer(4, true);
      BNPoiSearcher.getInstance().updateBkgCache(list, this.searchMode);
      BNMapController.getInstance().updateLayer(4);
      moveMapToSearchCenter(poiList);
    }
  }

  /**
   * Centres on searchCircle, not on the results, at level 15 with rotation 1, no tilt and no
   * offset, animated over 500 ms. searchNearbySpace sets searchCircle before any search starts.
   */
  private void moveMapToSearchCenter(ArrayList<SearchPoi> poiList) {
    MapStatus curStatus = RouteGuideMapController.getInstance().getMapStatus();
    if (null != curStatus) {
      // The E6 coordinates are divided by 100000.00 before conversion, e.g. 11640000 becomes
      // 116.4; the returned Bundle's MCx and MCy become the map centre.
      Bundle centerLL = JNITools.LL2MC(searchCircle.mCenter.getLongitudeE6() / 100000.00,
          searchCircle.mCenter.getLatitudeE6() / 100000.00);

      curStatus._CenterPtX = centerLL.getInt("MCx");
      curStatus._CenterPtY = centerLL.getInt("MCy");
      curStatus._Level = 15.f;
      curStatus._Rotation = 1;
      curStatus._Overlooking = 0;
      curStatus._Xoffset = 0;
      curStatus._Yoffset = 0;
    }
    RouteGuideMapController.getInstance().setMapStatus(curStatus, 500);
  }

  /**
   * true shows the bottom panel and makes the back layout INVISIBLE, keeping its space; false
   * swaps them. The null guard returns early when either view was not found.
   */
  private void switchPanel(boolean state) {
    if (bottomPanel == null || backLayout == null) {
      return;
    }

    if (state) {
      bottomPanel.setVisibility(View.VISIBLE);
      backLayout.setVisibility(View.INVISIBLE);
    } else {
      bottomPanel.setVisibility(View.INVISIBLE);
      backLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs one catalog search: hides the tip, shows a progress dialog, cancels any pending query and
   * rebuilds searchCircle. When the query starts, the dialog stays open until SpaceSearchObserver
   * reports success or failure; it is closed here only when no query was started.
   */
  private void searchNearbySpace() {
    if (tipLayout != null) {
      tipLayout.setVisibility(View.GONE);
    }

    RouteGuideViewController.getInstance()
        .showProgressDialog(JarUtils.getResources().getString(R.dimen.actionbar_margin));
    BNPoiSearcher.getInstance().cancelQuery();

    GeoPoint center = new GeoPoint();
    int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
    // The first search uses the current location when valid. Later searches, and an invalid
    // location, use the point under the middle of the area below the status bar, e.g. height 1920
    // and status bar 60 give y = 930.
    if (this.searchCount == 0) {
      center = RouteGuideEngineController.getInstance().getCurrentLocation();

      if (!center.isValid()) {
        center =
            RouteGuideMapController.getInstance().getGeoPosByScreenPos(ScreenUtil.getWidth(activity) / 2,
                (ScreenUtil.getHeight(activity) - statusBarHeight) / 2);
      }
    } else {
      center =
          RouteGuideMapController.getInstance().getGeoPosByScreenPos(ScreenUtil.getWidth(activity) / 2,
              (ScreenUtil.getHeight(activity) - statusBarHeight) / 2);
    }

    // search mode 3 uses a much wider radius
    int radius = 5000;
    if (this.searchMode == 3) {
      radius = 60000;
    }

    this.searchCircle = new SearchCircle(center, radius);

    // net mode: 0 = offline, 1 = online
    int netMode;
    // Offline search is chosen whenever the local searcher was created, allowing up to 100
    // results; otherwise the search goes online with up to 20.
    boolean isSupportLocalSearch =
        BNPoiSearcher.getInstance().isCreateSuccess(0);

    LogUtil.e("RouteGuide", "searchSpace. isSupportLocalSearch = " + isSupportLocalSearch);

    int resultCountLimit = 0;
    if (isSupportLocalSearch) {
      netMode = 0;
      LogUtil.e("RouteGuide", "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OffLine");
    } else {
      netMode = 1;
      LogUtil.e("RouteGuide", "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OnLine");
    }

    if (netMode == 0) {
      resultCountLimit = 100;
    } else if (netMode == 1) {
      resultCountLimit = 20;
    }

    // Only an online search needs the network; without one a toast is shown, the dialog closes and
    // no query starts.
    if (!NetworkUtils.isNetworkAvailable(activity)
        && netMode == 1) {
      TipTool.onCreateToastDialog(activity,
          JarUtils.getResources().getString(
              R.dimen.actionbar_actiontext_size));
      RouteGuideViewController.getInstance().dismissProgressDialog();
    } else {
      LogUtil.e("RouteGuide", "searchSpace by catalog:" + catalog + " center:" + searchCircle
          + " in netMode:" + netMode);
      boolean ret =
          BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(catalog, searchCircle,
              resultCountLimit, netMode);
      // The query did not start, so the dialog is closed here.
      if (!ret) {
        RouteGuideViewController.getInstance().dismissProgressDialog();
      }
    }
  }

  /**
   * A failed via-point add is only logged; the tip and panels stay as they were.
   */
  private void addViaPoint() {
    boolean ret = RouteGuideEngineController.getInstance().addViaPtToCalcRoute(selectedPoi);
    if (!ret) {
      LogUtil.e("RouteGuide", "addViaPtToCalcRoute Failed");
    }
  }

  private void zoomToRouteBound2() {
    BNRoutePlaner.getInstance().zoomToRouteBound();
  }

  /**
   * Leaves via picking: forwards the back-click event string to the FSM, exits via-pick mode,
   * restores map layers, and clears inViaMode so the next back only goes to the FSM.
   */
  private void handleBackClick() {
    RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
    RouteGuideViewController.getInstance().exitViaPickMode();
    RouteGuideViewController.getInstance().restoreMapLayers();
    this.inViaMode = false;
  }

  public void setButtonIcon(int resId) {
    queryButton.setImageDrawable(JarUtils.getResources().getDrawable(resId));
  }

  /**
   * Hiding uses GONE, unlike the constructor's INVISIBLE, so the button's space is released.
   */
  public void setButtonVisible(boolean visiable) {
    if (this.queryButton != null) {
      if (visiable) {
        this.queryButton.setVisibility(View.VISIBLE);
      } else {
        this.queryButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Reads the shared PoiSearchModel list; a null list or an index past its end leaves selectedPoi
   * empty and changes no view. For a valid index the map recentres on the POI over 300 ms, keeping
   * the current zoom level, and the tip shows its name; switchPanel(inViaMode) shows the bottom
   * panel only while picking a via point.
   */
  public void selectPoi(int poiIndex) {
    LogUtil.e("RouteGuide", "poiIndex = " + poiIndex);

    PoiSearchModel poiSearchModel =
        (PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel");
    selectedPoi = new SearchPoi();

    if (poiSearchModel.getPoiList() != null && poiIndex <= poiSearchModel.getPoiList().size() - 1) {
      selectedPoi = (SearchPoi) poiSearchModel.getPoiList().get(poiIndex);

      MapStatus curStatus = RouteGuideMapController.getInstance().getMapStatus();
      if (null != curStatus) {
        Bundle centerLL = JNITools.LL2MC(selectedPoi.mViewPoint.getLongitudeE6() / 100000.00,
            selectedPoi.mViewPoint.getLatitudeE6() / 100000.00);

        curStatus._CenterPtX = centerLL.getInt("MCx");
        curStatus._CenterPtY = centerLL.getInt("MCy");
        curStatus._Rotation = 1;
        curStatus._Overlooking = 0;
        curStatus._Xoffset = 0;
        curStatus._Yoffset = 0;
      }

      RouteGuideMapController.getInstance().setMapStatus(curStatus, 300);

      tipLayout.setVisibility(View.VISIBLE);
      switchPanel(inViaMode);
      poiIcon.setVisibility(View.VISIBLE);
      nameText.setText(selectedPoi.mName);
    }
  }

  /**
   * Recolours the panel for night or day. It returns before changing anything if one of the
   * checked views is null.
   */
  public void applyTheme(boolean isNight) {
    if (backLayout == null || queryButton == null
        || queryButton == null || bottomLayout == null) {
      return;
    }

    if (tipLayout == null) {
      return;
    }

    if (leftText == null || rightText == null || endText == null || centerText == null) {
      return;
    }

    if (distanceText == null || nameText == null) {
      return;
    }

    if (headerText == null) {
      return;
    }

    backLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.abc_btn_switch_to_on_mtrl_00001) : JarUtils
        .getResources()
        .getDrawable(R.drawable.abc_btn_radio_to_on_mtrl_015));
    queryButton.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.abc_btn_switch_to_on_mtrl_00001) : JarUtils
        .getResources()
        .getDrawable(R.drawable.abc_btn_radio_to_on_mtrl_015));
    if (queryButton.isClickable()) {
      queryButton
          .setImageDrawable(isNight ? JarUtils
              .getResources().getDrawable(R.mipmap.g7) : JarUtils
              .getResources().getDrawable(R.mipmap.g6));
    } else {
      queryButton
          .setImageDrawable(isNight ? JarUtils
              .getResources().getDrawable(R.mipmap.g7) : JarUtils
              .getResources().getDrawable(R.mipmap.g6));
    }
    bottomLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.abc_btn_switch_to_on_mtrl_00001) : JarUtils
        .getResources()
        .getDrawable(R.drawable.abc_btn_radio_to_on_mtrl_015));
    tipLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.abc_btn_switch_to_on_mtrl_00001) : JarUtils
        .getResources()
        .getDrawable(R.drawable.abc_btn_radio_to_on_mtrl_015));
    topLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_red) : JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_yellow));
    leftLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_red) : JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_yellow));
    endLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_red) : JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_yellow));
    centerLayout.setBackgroundDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_red) : JarUtils
        .getResources().getDrawable(R.drawable.bg_rating_yellow));

    // Night and day text colours are ARGB values with full alpha.
    leftText.setTextColor(isNight ? 0xff3f484b : 0xff88969e);
    rightText.setTextColor(isNight ? 0xff3f484b : 0xff88969e);
    endText.setTextColor(isNight ? 0xff3f484b : 0xff88969e);
    centerText.setTextColor(isNight ? 0xff3f484b : 0xff88969e);

    distanceText.setTextColor(isNight ? 0xff3f484b : 0xff7d8487);
    nameText.setTextColor(isNight ? 0xff333333 : 0xffb2ddc1);

    rightIcon.setImageDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.mipmap.g_g3) : JarUtils
        .getResources().getDrawable(R.mipmap.g_g2));
    leftIcon.setImageDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.mipmap.g_k3) : JarUtils
        .getResources().getDrawable(R.mipmap.g_k2));
    centerIcon.setImageDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.mipmap.g_dx3) : JarUtils
        .getResources().getDrawable(R.mipmap.g_dx2));
    endIcon.setImageDrawable(isNight ? JarUtils
        .getResources().getDrawable(R.mipmap.g_y3) : JarUtils
        .getResources().getDrawable(R.mipmap.g_y2));

    headerText.setTextColor(isNight ? 0xff3f484b : 0xff88969e);

    // Null dividers are skipped, so a layout without one still themes the rest.
    for (int i = 0; i < dividers.length; ++i) {
      if (dividers[i] != null) {
        dividers[i].setBackgroundDrawable(isNight ? JarUtils
            .getResources().getDrawable(R.drawable.divider_v3) : JarUtils
            .getResources().getDrawable(R.drawable.divider_v));
      }
    }
  }

  /**
   * Detaches and nulls the root view once, so later show and hide calls skip the visibility
   * change; the observer is removed on every call.
   */
  public void destroy() {
    if (container != null && rootView != null) {
      container.removeView(rootView);
      rootView = null;
    }
    BNPoiSearcher.getInstance().deleteObserver(poiSearcherObserver);
  }

  @Override
  protected void show() {
    if(rootView != null){
      rootView.setVisibility(View.VISIBLE);
    }
    super.show();
  }

  @Override
  protected void hide() {
    if(rootView != null){
      rootView.setVisibility(View.GONE);
    }
    super.hide();
  }

  /**
   * Repeats the last category search with the stored catalog and searchMode; since searchCount is
   * above 0 by then, it centres on the screen centre.
   */
  public void resumeSearch() {
    if (this.spaceSearched) {
      searchNearbySpace();
    }
  }

  /**
   * Shows the bottom panel, fits the map to the route, refreshes and shows layers 3 and 4 and
   * hides layer 14; handleBackClick leaves this mode.
   */
  public void startViaPicking() {
    this.inViaMode = true;
    switchPanel(true);
    zoomToRouteBound2();
    RouteGuideMapController.getInstance().updateLayer(3);
    RouteGuideMapController.getInstance().showLayer(3, true);
    RouteGuideMapController.getInstance().showLayer(4, true);
    RouteGuideMapController.getInstance().showLayer(14, false);
  }

  /**
   * Outside via picking, back only forwards the same event string to the FSM.
   */
  public void goBack() {
    if (this.inViaMode) {
      handleBackClick();
    } else {
      RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
    }
  }

  /**
   * Dispatches on view id. Each category button parses its catalogIds entry, e.g. "1a" becomes
   * 0x1a = 26, stores its index as searchMode, then searches. The poi icon closes the tip, the tip
   * adds the selected POI as a via point, and the bottom panel leaves via picking.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();

    // catalog ids are stored as hex strings
    if (R.color.material_deep_teal_500 == id) {
      goBack();
    } else if (R.color.primary_material_dark == id) {
      catalog = Integer.decode("0x" + this.catalogIds[0]);
      searchMode = 0;
      searchNearbySpace();
    } else if (R.color.primary_text_disabled_material_dark == id) {
      catalog = Integer.decode("0x" + this.catalogIds[1]);
      searchMode = 1;
      searchNearbySpace();
    } else if (R.color.secondary_text_default_material_dark == id) {
      catalog = Integer.decode("0x" + this.catalogIds[2]);
      searchMode = 2;
      searchNearbySpace();
    } else if (R.color.switch_thumb_normal_material_dark == id) {
      catalog = Integer.decode("0x" + this.catalogIds[3]);
      searchMode = 3;
      searchNearbySpace();
    }

    else if (R.color.text_999 == id) {
      tipLayout.setVisibility(View.GONE);
    } else if (R.color.text_666 == id) {
      addViaPoint();
    } else if (R.color.primary_dark_material_dark == id) {
      handleBackClick();
    }

  }
}
