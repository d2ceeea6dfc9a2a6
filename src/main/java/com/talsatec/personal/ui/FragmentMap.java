/*
 * Shows an AMap map inside a fragment, either to pick a location or to view one. It is configured
 * by a BaiduMapConfig read from the host activity's intent. Once permissions are granted, a
 * LocationGetter fix reaches onLocationReceived, which records the origin and currentLocation,
 * starts a keyword-based nearby POI search and centres the camera through showLocationMarkers and
 * moveCameraTo. Camera drags, list taps and search-box actions all write the shared centre,
 * keyword, pageIndex and useSearchBound state that searchNearbyPois reads, and the results come
 * back to onPoiSearched, which fills a paged list. Camera centres are reverse geocoded into
 * currentLocation, and showExitDialog returns that object as the activity result when
 * needLocationBack is set. With showRoute, toolbar buttons call searchRouteResult, and the route
 * callbacks draw the first returned path as an overlay.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.talsatec.personal.R;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.OnLocationReceivedListener;
import com.talsatec.personal.thirdparty.location.LocationGetter;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.SearchView;
import com.talsatec.personal.util.LocationUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The fragment is itself the camera, POI-click, location-source, geocode, POI-search,
 * route-search, location and search-box listener, so the same instance is registered with each
 * service in initMap, requestLocation and searchNearbyPois, and all callbacks share its fields.
 */
@RuntimePermissions
public class FragmentMap extends FragmentBase
        implements AMap.OnCameraChangeListener, AMap.OnPOIClickListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, OnLocationReceivedListener, SearchView.ActionListener {

    /**
     * Keywords for the bounded nearby search, used in array order. keywordIndex walks through them
     * when a search around the centre comes back empty while the list has no rows.
     */
    private String[] nearbyKeywords = {"街道", "大厦", "美食", "酒店","小区","景点"
    };

    private LocationGetter locationHelper;
    private View mapViewContainer;
    private View locationDisableView;
    private PullToRefreshRecyclerView<PoiItem> nearbyPoiList;
    private BaiduMapConfig mapConfig;
    /**
     * Current map centre. It is both the centre of the search bound and the point that gets
     * reverse geocoded. moveCameraTo, onLocationReceived and onCameraChangeFinish write it.
     */
    private double centerLatitude;
    private double centerLongitude;
    /**
     * Coordinates of the first successful fix, kept only while originLatitude is still 0. The
     * back-to-origin listener animates the camera back to this point.
     */
    private double originLatitude;
    private double originLongitude;
    private MapView mapView;
    private View searchContainer;
    private AMap aMap;
    /**
     * Listener the map hands over in activate. AMap fixes with error code 0 are passed to it so
     * the map can draw its my-location marker.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * The location returned by showExitDialog. It is chosen in onLocationReceived (preset or fix),
     * and each successful reverse geocode then overwrites its coordinates and address fields with
     * those of the geocoded point.
     */
    private LocationDetails currentLocation;
    private TextView locationView;

    /**
     * Set before a load-more or refresh search starts and cleared when a POI result
     * arrives. It blocks a second page request, and camera-driven searches, while one is in
     * flight.
     */
    private boolean isLoadingPoi;
    /**
     * Set in onDestroy after the marker icons are recycled. showLocationMarkers returns at once
     * when it is true, so late location callbacks add no markers.
     */
    private boolean isDestroyed;
    private PoiSearch poiSearch;
    /**
     * Next result page to request. New searches reset it to 0, and onPoiSearched increments it
     * after each non-empty page. Page 0 results replace the list instead of being appended.
     */
    private int pageIndex = 0;
    /**
     * Query text for searchNearbyPois: either an entry of nearbyKeywords or free text typed into
     * the search view. It keeps its value across camera-driven searches.
     */
    private String keyword = "";
    /**
     * Index of the next fallback keyword in nearbyKeywords. Once it reaches the array length,
     * onLocationReceived returns before searching or placing markers, and onPoiSearched stops
     * falling back.
     */
    int keywordIndex = 0;
    /**
     * Set by pull-to-refresh so that onPoiSearched redraws the whole list instead of notifying an
     * inserted range. It is cleared whenever any POI result arrives.
     */
    private boolean isRefreshing;
    private SearchView searchView;
    /**
     * While true, POI searches are limited to a circle around the centre, and the empty-result
     * keyword fallback may run. A typed search clears it; camera movement and search-view action 2
     * set it again.
     */
    private boolean useSearchBound = true;

    /**
     * Check mark on the "current location" row. onCameraChange hides it, and the back-to-origin
     * listener shows it again after its animation.
     */
    private ImageView selectedImageView;
    /**
     * Check mark of the tapped list row, or null when no row is selected. It always changes
     * together with selectedPosition.
     */
    private View selectedItemIndicator;
    /**
     * Full address of the tapped POI (province, city, area name and snippet). On exit it is copied
     * into currentLocation. It is cleared when a new first page arrives.
     */
    private String selectedAddress;
    /**
     * Street part of the tapped POI. It becomes currentLocation's detail address on exit, and is
     * set to null when returning to origin or when a new first page arrives.
     */
    private String selectedDetailAddress;

    /**
     * Adapter position of the tapped row, or -1 for none. onBindBaseViewHolder shows the check
     * mark only on this position.
     */
    private int selectedPosition = -1;

    /**
     * Set true when a touch goes down, and false once a second pointer appears or a list row is
     * tapped. onCameraChangeFinish only starts a search while it is true, so pinch zooms and
     * camera moves from row taps leave the list alone.
     */
    private boolean isSingleTouch;
    /**
     * Zoom that moveCameraTo animates to. Pinch gestures update it, and so does the marker
     * distance in showLocationMarkers, so recentring keeps the user's last zoom.
     */
    private float zoomLevel = 15;// 默认地图缩放比例值
    /**
     * Marker icons recycled and set to null in onDestroy. showLocationMarkers must not run
     * afterwards, which isDestroyed enforces.
     */
    private BitmapDescriptor otherMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.dt_03_big);
    private BitmapDescriptor myMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.dt_06_big);

    /*地图路线*/
    private LinearLayout mapToolbar, busRouteContainer;
    private TextView navigationView;
    private Button transitButton, drivingButton, walkButton;
    private TextView busDefaultView, busChangeView, busWalkView, busNoSubwayView;
    private RouteSearch mRouteSearch;
    /**
     * Route endpoints. They are set only by showLocationMarkers, when both the other location and
     * the distance are shown; searchRouteResult returns early while either is null.
     */
    private LatLng startLatLng, targetLatLng;
    /**
     * Style for the my-location marker. It is applied to the map only after a route result
     * arrives, not in initMap.
     */
    private MyLocationStyle myLocationStyle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in the inherited fragmentView field because every later view lookup in this class
        // goes through it.
        fragmentView = inflater.inflate(R.layout.fragment_map, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            return;
        }
        // 正在加载动画
        activity.showLoadingView(true);
        // The config must arrive as a serializable extra under this key. Without it the activity
        // is finished and initMap never runs, so no later method may assume the map exists.
        mapConfig = (BaiduMapConfig) activity.getIntent().getSerializableExtra("baiduMapConfig");
        if (mapConfig == null) {
            activity.finish();
            return;
        }
        mapView = (MapView) fragmentView.findViewById(R.id.mapView);
        // MapView needs its own lifecycle calls. onCreate must run before initMap reads the map
        // from it, and onResume, onPause, onSaveInstanceState and onDestroy below forward the
        // rest.
        mapView.onCreate(savedInstanceState);

        // 初始化地图控件
        initMap();


    }

    /**
     * Runs once the listed permissions are granted through the permission-dispatcher flow. It
     * first shows either the map or the disabled-location panel, then asks for a fix.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void getLocationPermission() {
        updateLocationViews();

        requestLocation();
    }

    /**
     * Creates the LocationGetter lazily, with this fragment as its listener, so repeated resumes
     * reuse one helper. A fix is requested only when LocationUtils reports location as accessible;
     * otherwise the panel from updateLocationViews stays visible.
     */
    private void requestLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationGetter(activity, this);
        }

        if (LocationUtils.isLocationAccessable(activity)) {
            locationHelper.getLocation();
        }
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void showRationaleForLocation(final PermissionRequest request) {
        if (activity == null) {
            return;
        }

        activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel),
                getString(R.string.alert_location_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                request.proceed();
                                break;
                        }
                    }
                });
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void onLocationDenied() {
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_location_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        MapPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Relies on the container fields set in initMap, so it must run after onActivityCreated. When
     * location is off, it hides the map and search box and shows the disabled panel, whose button
     * opens the system location settings; if that screen cannot be started, only a toast appears.
     * When the config disables search, the search box and nearby list are hidden whatever the
     * location state.
     */
    private void updateLocationViews() {
        if (LocationUtils.isLocationAccessable(activity)) {
            mapViewContainer.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.VISIBLE);
            locationDisableView.setVisibility(View.GONE);
        } else {
            if (activity != null) {
                activity.showLoadingView(false);
            }

            mapViewContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
            locationDisableView.setVisibility(View.VISIBLE);

            View openGpsButton = fragmentView.findViewById(R.id.openGPSBtn);
            openGpsButton.setVisibility(View.VISIBLE);
            openGpsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(gpsIntent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "启动地理位置设置页面失败，请您到设置页面手动开启", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        if (mapConfig != null && !mapConfig.enableSearch) {
            searchContainer.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.mapSearchNearbyContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Must run after mapView.onCreate. It wires gestures, UI controls, the location source, route
     * search and the search view, looks up the containers that updateLocationViews needs, and
     * builds the route toolbar only in showRoute mode.
     */
    private void initMap() {
        aMap = mapView.getMap();
        // The activity-level touch hook sees each touch event passed to this listener. It records
        // whether the current gesture uses one pointer and, on multi-pointer gestures, copies the
        // map's zoom into zoomLevel so later camera moves keep it.
        activity.setOnActivityDispatchTouchEventListener(new ActivityBase.OnActivityDispatchTouchEventListener() {
            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isSingleTouch = true;
                        break;
                }

                if (ev.getPointerCount() > 1) {
                    isSingleTouch = false;
                    if (aMap.getCameraPosition() != null) {
                        zoomLevel = aMap.getCameraPosition().zoom;
                    }
                }

                return false;
            }
        });
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Registering this fragment as location source makes the map call activate with its
        // listener, through which fixes from onLocationReceived are drawn.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(3);
        aMap.setOnPOIClickListener(this);
        // The style is only built here. The route callbacks apply it after drawing, because their
        // aMap.clear calls remove the map's overlays.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        mRouteSearch = new RouteSearch(activity);
        mRouteSearch.setRouteSearchListener(this);

        locationView = (TextView) fragmentView.findViewById(R.id.locationView);
        searchView = (SearchView) fragmentView.findViewById(R.id.mySearchView);
        searchView.setMySearchViewEditBG(R.drawable.baidumap_search_bg);
        searchView.setDoneBtnVisibility(View.GONE);
        searchView.setEditViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        searchView.setOnSearchViewActionListener(this);
        locationView.setVisibility(View.INVISIBLE);
        aMap.setOnCameraChangeListener(this);

        // 地图容器
        mapViewContainer = fragmentView.findViewById(R.id.mapViewContainer);
        searchContainer = fragmentView.findViewById(R.id.mySearchViewContainer);
        locationDisableView = fragmentView.findViewById(R.id.locationDisableView);

        /*地图路线*/
        if (mapConfig != null && mapConfig.showRoute) {
            mapToolbar = (LinearLayout) fragmentView.findViewById(R.id.toolbar_map);
            mapToolbar.setVisibility(View.VISIBLE);
            navigationView = (TextView) fragmentView.findViewById(R.id.toolbarNavigation_map);
            navigationView.setOnClickListener(this);
            transitButton = (Button) fragmentView.findViewById(R.id.toolbar_map_transit_btn);
            transitButton.setOnClickListener(this);
            drivingButton = (Button) fragmentView.findViewById(R.id.toolbar_map_driving_btn);
            drivingButton.setOnClickListener(this);
            walkButton = (Button) fragmentView.findViewById(R.id.toolbar_map_walk_btn);
            walkButton.setOnClickListener(this);
            busRouteContainer = (LinearLayout) fragmentView.findViewById(R.id.map_bus_route_container);
            busDefaultView = (TextView) fragmentView.findViewById(R.id.map_bus_default);
            busDefaultView.setOnClickListener(this);
            busChangeView = (TextView) fragmentView.findViewById(R.id.map_bus_Leasechange);
            busChangeView.setOnClickListener(this);
            busWalkView = (TextView) fragmentView.findViewById(R.id.map_bus_Leasewalk);
            busWalkView.setOnClickListener(this);
            busNoSubwayView = (TextView) fragmentView.findViewById(R.id.map_bus_nosubway);
            busNoSubwayView.setOnClickListener(this);

        }


    }

    /**
     * 根据距离计算地图缩放比例
     *
     * @param meter 距离 单位：米
     * @return 地图缩放比例值
     */
    private int zoomForDistance(float meter) {
        // 以 meter/4 在比例尺表中查找对应的缩放级别
        Map<Integer, Integer> zoomMap = new HashMap<>();
        // Keys are thresholds for meter/4. Example: 1000 m gives 250, and the smallest key not
        // below 250 is 250, so zoom 14. 3000 m gives 750, which falls to key 1000, so zoom 12.
        zoomMap.put(2, 20);
        zoomMap.put(5, 19);
        zoomMap.put(12, 18);
        zoomMap.put(25, 17);
        zoomMap.put(50, 16);
        zoomMap.put(100, 15);
        zoomMap.put(250, 14);
        zoomMap.put(500, 13);
        zoomMap.put(1000, 12);
        zoomMap.put(2000, 11);
        zoomMap.put(5000, 10);
        zoomMap.put(10000, 9);
        zoomMap.put(15000, 8);
        zoomMap.put(25000, 7);
        zoomMap.put(50000, 6);
        zoomMap.put(100000, 5);
        zoomMap.put(250000, 4);
        zoomMap.put(500000, 3);

        List<Integer> zoomList = new ArrayList<>();
        for (Integer key : zoomMap.keySet()) {
            zoomList.add(key);
        }

        // HashMap iteration order is unspecified, so the keys are sorted ascending; the first key
        // not below meter/4 then gives the zoom for the narrowest fitting scale.
        Collections.sort(zoomList);

        for (Integer aZoomList : zoomList) {
            if (meter / 4 <= aZoomList) {
                return zoomMap.get(aZoomList);
            }
        }
        // Reached only when meter/4 exceeds 500000, that is, distances over 2000000 m. Such
        // distances get zoom 20, the same as very short distances.
        return 20;
    }

    /**
     * 显示两个marker位置
     *
     * @param myLatlng    我的位置
     * @param otherLatlng 其他的位置
     */
    private void showLocationMarkers(LatLng myLatlng, LatLng otherLatlng) {
        // After onDestroy the icon descriptors are recycled and null, so no marker is built from
        // them.
        if (isDestroyed) {
            return;
        }

        // The other marker needs showOtherLocation and a non-null point. onLocationReceived leaves
        // otherLatlng null when the configured other location is missing or has latitude 0.
        if (mapConfig != null && mapConfig.showOtherLocation && otherLatlng != null) {
            // 显示商家位置
            MarkerOptions optionsOther = new MarkerOptions().anchor(0.5f, 0.5f).position(otherLatlng).icon(otherMarkerIcon).draggable(false).title("商家位置");
            aMap.addMarker(optionsOther);

            // 显示距离
            TextView distanceView = (TextView) fragmentView.findViewById(R.id.distanceView);
            distanceView.setVisibility(View.GONE);
            // With showDistance, the centre hint views are hidden, a second marker shows my
            // position, the zoom comes from the straight-line distance, and both points become the
            // route endpoints. Example: a distance of 1000 m gives zoom 14 through
            // zoomForDistance.
            if (mapConfig.showDistance) {
                locationView.setVisibility(View.GONE);
                fragmentView.findViewById(R.id.markView).setVisibility(View.GONE);

                // 显示我的位置
                MarkerOptions optionsMy = new MarkerOptions().anchor(0.5f, 0.5f).position(myLatlng).icon(myMarkerIcon).draggable(false).title("我的位置");
                aMap.addMarker(optionsMy);

                float distanceInMeters = AMapUtils.calculateLineDistance(myLatlng, otherLatlng);
                zoomLevel = zoomForDistance(distanceInMeters);
                String distance = StringUtils.m2KM(distanceInMeters);

                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText("两地相距" + distance);

                /*地图路线的起点和终点*/
                startLatLng = myLatlng;
                targetLatLng = otherLatlng;
            } else {
                // Without the distance view, the zoom returns to the default 15, and the route
                // endpoints stay unset.
                zoomLevel = 15;
            }
        }

        LogUtils.i(tag, "我的定位信息： " + myLatlng);
        // When my position is known, the camera centres on it, which also starts reverse geocoding for it.
        if (myLatlng != null) {
            moveCameraTo(myLatlng.latitude, myLatlng.longitude);
        }
    }

    /**
     * The map's listener is stored for onLocationReceived. deactivate stops the LocationGetter;
     * onPause and onDestroy call it too, so updates stop whenever the fragment leaves the
     * foreground.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
    }

    @Override
    public void deactivate() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    /**
     * Handles two kinds of callback. With isAMapLocation, the raw fix only feeds the map's
     * my-location marker, and a null fix requests again. Otherwise updates stop; a null
     * LocationDetails requests again, and a real one sets up the origin controls, chooses
     * myLatlng, starts the first nearby search and places markers.
     */
    @Override
    public void onLocationReceived(final LocationDetails details, boolean isAMapLocation, AMapLocation location) {
        if (isAMapLocation) {
            LogUtils.d(tag, "获取到了定位信息： " + location);
            if (location == null && locationHelper != null) {
                locationHelper.getLocation();
                LogUtils.d(tag, "onLocationReceived() 获取到地理位置信息为空");
            } else {
                // 隐藏加载动画
                if (activity != null) {
                    activity.showLoadingView(false);
                }

                // Fixes with a non-zero error code still hide the loading view but are not passed
                // to the map.
                if (locationChangedListener != null && location != null && location != null && location.getErrorCode() == 0) {
                    locationChangedListener.onLocationChanged(location);
                }
            }
        } else {
            LogUtils.d(tag, "获取到了定位信息： " + details);
            if (locationHelper != null) {
                // Updates stop on each LocationDetails callback. A null result asks for a new fix
                // straight away, and the loading view stays shown until a non-null one arrives.
                locationHelper.stopLocation();
                if (details == null) {
                    locationHelper.getLocation();
                    LogUtils.d(tag, "onLocationReceived() 获取到地理位置信息为空");
                } else {
                    // 隐藏加载动画
                    if (activity != null) {
                        activity.showLoadingView(false);
                    }

                    // Only the first successful fix becomes the origin. Later fixes leave it
                    // unchanged because originLatitude is then non-zero.
                    if (originLatitude == 0) {
                        originLatitude = details.getLatitude();
                        originLongitude = details.getLongitude();
                    }

                    // Shared by the current-selection row and the locate button. It clears any
                    // list selection and animates back to origin. After 600 ms, which is past the
                    // 500 ms camera animation during which onCameraChange hides the mark, it shows
                    // the current-location check mark again and drops the detail address so that
                    // none is returned on exit.
                    final View.OnClickListener backToOriginListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d(tag, "回到原来的位置..." + details.latitude + "  " + details.longitude);

                            if (selectedItemIndicator != null) {
                                selectedPosition = -1;
                                selectedItemIndicator.setVisibility(View.INVISIBLE);
                                selectedItemIndicator = null;
                            }
                            moveCameraTo(originLatitude, originLongitude);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedImageView != null) {
                                        selectedImageView.setVisibility(View.VISIBLE);
                                    }
                                    selectedDetailAddress = null;
                                }
                            }, 600);
                        }
                    };

                    ((TextView) fragmentView.findViewById(R.id.currentSelectView)).setText(details.getAddrStr());
                    fragmentView.findViewById(R.id.curSelectedContainer).setOnClickListener(backToOriginListener);
                    selectedImageView = (ImageView) fragmentView.findViewById(R.id.choosedImageView);
                    View locatieMyPositionView = fragmentView.findViewById(R.id.locatieMyPositionView);
                    locatieMyPositionView.setVisibility(View.VISIBLE);
                    locatieMyPositionView.setOnClickListener(backToOriginListener);

                    LogUtils.d(tag, "onLocationReceived() 获取当前的定位信息……" + details);
                    if (mapConfig != null) {
                        LatLng myLatlng = null;
                        LatLng otherLatlng = null;

                        // A preset location with non-zero latitude wins over the fix. Whichever is
                        // used becomes currentLocation, the object later updated by reverse
                        // geocoding and returned on exit. If showMyLocation is false, myLatlng
                        // stays null and currentLocation is not set here.
                        if (mapConfig.showMyLocation) {
                            LocationDetails presetMyLocation = mapConfig.presetMyLocation;
                            if (presetMyLocation != null && presetMyLocation.latitude != 0) {
                                LogUtils.d(tag, "onLocationReceived() 使用预设的我的定位信息……" + presetMyLocation);
                                myLatlng = new LatLng(presetMyLocation.latitude, presetMyLocation.longitude);
                                this.currentLocation = presetMyLocation;
                            } else {
                                LogUtils.d(tag, "onLocationReceived() 使用当前的定位信息……" + details);
                                myLatlng = new LatLng(details.latitude, details.longitude);
                                this.currentLocation = details;
                            }
                        }

                        if (mapConfig.showOtherLocation) {
                            LocationDetails otherLocation = mapConfig.otherLocation;
                            if (otherLocation == null || otherLocation.latitude == 0) {
                                LogUtils.d(tag, "onLocationReceived() 传入的 其他定位信息有误……");
                            } else {
                                LogUtils.d(tag, "onLocationReceived() 显示其他定位信息……" + otherLocation);
                                otherLatlng = new LatLng(otherLocation.latitude, otherLocation.longitude);
                            }
                        }

                        if (mapConfig.enableSearch) {
                            // Once every keyword has been used, a later fix returns here, before
                            // showLocationMarkers, so the camera is not recentred and no markers
                            // are added.
                            if (keywordIndex >= nearbyKeywords.length) {
                                return;
                            }

                            LogUtils.d(tag, "获取到定位信息。。。。搜索附近地址");
                            // The search uses keywordIndex without advancing it. If this page is
                            // empty, onPoiSearched searches nearbyKeywords[0] once more before
                            // moving on to index 1.
                            keyword = nearbyKeywords[keywordIndex];
                            pageIndex = 0;
                            // The centre falls back to the raw fix when myLatlng is null, which
                            // happens when showMyLocation is off.
                            centerLatitude = myLatlng != null ? myLatlng.latitude : details.latitude;
                            centerLongitude = myLatlng != null ? myLatlng.longitude : details.longitude;
                            searchNearbyPois();
                        }

                        showLocationMarkers(myLatlng, otherLatlng);
                    }
                }
            }
        }
    }

    /**
     * 移动摄像头
     *
     * @param latitude  纬度值
     * @param longitude 经度值
     */
    private void moveCameraTo(double latitude, double longitude) {
        // The centre fields are written before animating, so that searches and
        // onCameraChangeFinish compare against the new point. The 500 ms animation uses the
        // current zoomLevel, and the point is reverse geocoded into currentLocation through
        // onRegeocodeSearched.
        this.centerLatitude = latitude;
        this.centerLongitude = longitude;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(centerLatitude, centerLongitude), zoomLevel), 500, null);
        // 解析地址
        if (locationHelper != null) {
            locationHelper.geocodeToAddress(new LatLonPoint(centerLatitude, centerLongitude), this);
        }

        LogUtils.i(tag, "当前中心点位置： " + centerLatitude + "  " + centerLongitude);
    }


    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // Without needLocationBack, the activity finishes at once with no result set. Otherwise a
        // dialog shows either a failure message or the chosen address. The positive button sets
        // RESULT_OK with currentLocation under "locationResult" only when a valid location exists,
        // then finishes; the negative button finishes without setting a result here. Touching
        // outside the dialog does not dismiss it.
        DialogInterface.OnClickListener clickListener = null;
        final Intent intent = new Intent();

        if (mapConfig != null && mapConfig.needLocationBack) {
            final boolean hasLocation;
            String message = "";

            // A location counts only when currentLocation exists and both coordinates pass
            // LocationUtils validation. Otherwise the result is never attached.
            if (currentLocation == null
                    || !LocationUtils.isValidateLatitude(currentLocation.latitude)
                    || !LocationUtils.isValidateLogitude(currentLocation.longitude)) {
                hasLocation = false;
                message = "位置信息获取失败。";
            } else {
                hasLocation = true;

                // A tapped POI's address overrides the geocoded one. The detail address comes from
                // the tap, or is set to null, so a value left on the object earlier is not
                // returned.
                if (!TextUtils.isEmpty(selectedAddress)) {
                    currentLocation.setAddrStr(selectedAddress);
                }

                if (!TextUtils.isEmpty(selectedDetailAddress)) {
                    currentLocation.setDetailAddress(selectedDetailAddress);
                } else {
                    currentLocation.setDetailAddress(null);
                }

                message = "您选择的位置信息为：" + currentLocation.getAddrStr() + "。";
                // If geocoding never filled an address, only the message changes; confirming still
                // returns the coordinates.
                if (StringUtils.isEmpty(currentLocation.getAddrStr())) {
                    message = "获取您的位置坐标信息，但是未解析出具体的地理位置。";
                }
            }

            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            activity.finish();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            if (hasLocation) {
                                intent.putExtra("locationResult", currentLocation);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();

                                activity.overridePendingTransition(R.anim.open_left_in, R.anim.close_right_out);
                            } else {
                                activity.finish();
                                activity.overridePendingTransition(R.anim.open_left_in, R.anim.close_right_out);
                            }

                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setTitle(R.string.tips).setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure), clickListener)
                    .setNegativeButton(activity.getString(R.string.cancel), clickListener)
                    .create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        } else {
            activity.finish();

            activity.overridePendingTransition(R.anim.open_left_in, R.anim.close_right_out);
        }
    }

    /**
     * 公交路线
     */
    private void showTransitRoute() {
        // Only switches the mode buttons and shows the bus option row. No route is searched until
        // an option row calls selectBusRoute.
        transitButton.setBackgroundResource(R.drawable.map_route_mode_transit_on);
        drivingButton.setBackgroundResource(R.drawable.map_route_mode_driving_off);
        walkButton.setBackgroundResource(R.drawable.map_route_mode_walk_off);

        busRouteContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the four option rows, 1 to 4, to bus modes 0, 2, 3 and 5, highlights the chosen row,
     * and searches with route type 1 between the stored endpoints. Any other value only refreshes
     * location.
     */
    private void selectBusRoute(int busRoute) {
        // Each route choice refreshes location when a location helper exists, with 30000 passed to getLocationOverAgain.
        if (locationHelper != null) {
            locationHelper.getLocationOverAgain(30000);
        }
        switch (busRoute) {
            case 1:
                busDefaultView.setBackgroundResource(R.drawable.map_bus_child_selector_left_bg);
                busChangeView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busWalkView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busNoSubwayView.setBackgroundResource(R.drawable.map_bus_child_unselected_right_bg);
                searchRouteResult(1, 0, startLatLng, targetLatLng);
                break;
            case 2:
                busDefaultView.setBackgroundResource(R.drawable.map_bus_child_unselected_left_bg);
                busChangeView.setBackgroundResource(R.drawable.map_bus_child_selector_middle_bg);
                busWalkView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busNoSubwayView.setBackgroundResource(R.drawable.map_bus_child_unselected_right_bg);
                searchRouteResult(1, 2, startLatLng, targetLatLng);
                break;
            case 3:
                busDefaultView.setBackgroundResource(R.drawable.map_bus_child_unselected_left_bg);
                busChangeView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busWalkView.setBackgroundResource(R.drawable.map_bus_child_selector_middle_bg);
                busNoSubwayView.setBackgroundResource(R.drawable.map_bus_child_unselected_right_bg);
                searchRouteResult(1, 3, startLatLng, targetLatLng);
                break;
            case 4:
                busDefaultView.setBackgroundResource(R.drawable.map_bus_child_unselected_left_bg);
                busChangeView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busWalkView.setBackgroundResource(R.drawable.map_bus_child_unselected_middle_bg);
                busNoSubwayView.setBackgroundResource(R.drawable.map_bus_child_selector_right_bg);
                searchRouteResult(1, 5, startLatLng, targetLatLng);
                break;
        }
    }

    /**
     * 驾驶路线
     */
    private void showDrivingRoute() {
        // Driving uses route type 2. The mode argument 5 is not read by searchRouteResult's
        // driving branch.
        if (locationHelper != null) {
            locationHelper.getLocationOverAgain(30000);
        }
        transitButton.setBackgroundResource(R.drawable.map_route_mode_transit_off);
        drivingButton.setBackgroundResource(R.drawable.map_route_mode_driving_on);
        walkButton.setBackgroundResource(R.drawable.map_route_mode_walk_off);

        busRouteContainer.setVisibility(View.GONE);
        searchRouteResult(2, 5, startLatLng, targetLatLng);
    }

    /**
     * 步行路线
     */
    private void showWalkRoute() {
        // Walking uses route type 3. As with driving, the mode argument is not read.
        if (locationHelper != null) {
            locationHelper.getLocationOverAgain(30000);
        }
        transitButton.setBackgroundResource(R.drawable.map_route_mode_transit_off);
        drivingButton.setBackgroundResource(R.drawable.map_route_mode_driving_off);
        walkButton.setBackgroundResource(R.drawable.map_route_mode_walk_on);

        busRouteContainer.setVisibility(View.GONE);
        searchRouteResult(3, 5, startLatLng, targetLatLng);
    }

    /**
     * Dispatches clicks by view id for the toolbar and route views registered as listeners. The
     * route back view goes through onBackPressed and the right menu straight to showExitDialog, so
     * both can offer the location result before leaving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    onBackPressed();
                }
                break;
            /*地图路线 的公共交通 路线 方案*/
            case R.id.map_bus_default:
                selectBusRoute(1);
                break;
            case R.id.map_bus_Leasechange:
                selectBusRoute(2);
                break;
            case R.id.map_bus_Leasewalk:
                selectBusRoute(3);
                break;
            case R.id.map_bus_nosubway:
                selectBusRoute(4);
                break;
            case R.id.toolbarRightMenu:
                showExitDialog();
                break;
            case R.id.toolbarNavigation_map:
                LogUtils.e(tag, "click back btn.");
                onBackPressed();
                break;
            case R.id.toolbar_map_transit_btn:
                showTransitRoute();
                break;
            case R.id.toolbar_map_driving_btn:
                showDrivingRoute();
                break;
            case R.id.toolbar_map_walk_btn:
                showWalkRoute();
                break;
        }
    }

    /**
     * Back always goes through showExitDialog, so the result dialog appears first whenever
     * needLocationBack is set.
     */
    @Override
    public boolean onBackPressed() {
        showExitDialog();

        return true;
    }

    /**
     * The permission request runs on every resume, so the location check and view update can run
     * again after returning from the settings screen. In route mode the shared toolbar is hidden
     * in favour of the route toolbar. Otherwise it gets back, title and a done menu shown only
     * with needLocationBack, and the back listener is registered here and cleared in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
        MapPermissions.requestLocationPermission(this);

        if (!isHidden() && toolbarConfig != null) {
            /*地图路线*/
            if (mapConfig != null && mapConfig.showRoute) {
                toolbarConfig.toolbarVisibility = View.GONE;
            } else {
                toolbarConfig.navigationVisible = true;
                toolbarConfig.middleTitleVisible = true;
                toolbarConfig.customViewVisible = false;
                toolbarConfig.backgroundResId = 0;
                toolbarConfig.rightMenuVisible = mapConfig != null ? mapConfig.needLocationBack : false;
                toolbarConfig.rightMenuText = "完成";
                toolbarConfig.title = "地图定位";
                activity.setOnBackPressedListener(this);
            }
            setToolbar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }

        // Location updates stop while paused. The permission path in onResume requests a new fix.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.setOnBackPressedListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set first so that any later showLocationMarkers call returns before touching
        // the icons that are recycled next.
        isDestroyed = true;

        if (otherMarkerIcon != null) {
            otherMarkerIcon.recycle();
            otherMarkerIcon = null;
        }
        if (myMarkerIcon != null) {
            myMarkerIcon.recycle();
            myMarkerIcon = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
        }

        deactivate();
    }

    /**
     * 搜索附近的地址，首次调用时创建列表
     */
    private void searchNearbyPois() {
        // Does nothing unless search is enabled, and needs mapConfig to be set. The first call
        // builds the list adapter and adds it to the container. Each call then starts an
        // asynchronous query for keyword at pageIndex, with 10 items per page. Callers set
        // keyword, pageIndex and the centre beforehand, and the results arrive in onPoiSearched.
        if (mapConfig.enableSearch) {
            LinearLayout mapSearchNearbyContainer = (LinearLayout) fragmentView.findViewById(R.id.mapSearchNearbyContainer);

            if (nearbyPoiList == null) {
                if (activity != null) {
                    nearbyPoiList = new PullToRefreshRecyclerView<PoiItem>(activity) {

                        @Override
                        public int getBaseItemViewType(int position) {
                            return position;
                        }

                        @Override
                        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, final int position) {
                            // Binding is skipped for positions outside the current data.
                            if (position < 0 || position >= getDatas().size()) {
                                return;
                            }

                            TextView locationView = (TextView) holder.itemView.findViewById(R.id.locationView);
                            final View selectedImageView = holder.itemView.findViewById(R.id.choosedImageView);
                            final TextView detailAddress = (TextView) holder.itemView.findViewById(R.id.detailAddressView);

                            // Tapping a row moves the check mark to it, hides the current-location
                            // mark, records the POI's full and street addresses for the exit
                            // result, and centres the camera on it. isSingleTouch is cleared first
                            // so the resulting camera finish does not start a new search.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedItemIndicator != null) {
                                        selectedItemIndicator.setVisibility(View.INVISIBLE);
                                    }

                                    if (FragmentMap.this.selectedImageView != null) {
                                        FragmentMap.this.selectedImageView.setVisibility(View.INVISIBLE);
                                    }
                                    selectedImageView.setVisibility(View.VISIBLE);

                                    selectedItemIndicator = selectedImageView;
                                    selectedPosition = position;

                                    isSingleTouch = false;
                                    PoiItem poi = getDatas().get(position);
                                    LatLonPoint latLonPoint = poi.getLatLonPoint();

                                    String province = poi.getProvinceName();
                                    // Missing province or city names become empty strings, so
                                    // string concatenation does not insert the text "null".
                                    if (StringUtils.isEmpty(province)) {
                                        province = "";
                                    }
                                    String city = poi.getCityName();
                                    if (StringUtils.isEmpty(city)) {
                                        city = "";
                                    }
                                    String streetAddress = poi.getSnippet();
                                    selectedAddress = province + city + poi.getAdName() + streetAddress;
                                    selectedDetailAddress = streetAddress;

                                    moveCameraTo(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                }
                            });

                            // Selection is reapplied on every bind, because binds rerun on
                            // scrolling and on data changes.
                            if (selectedPosition == position) {
                                selectedImageView.setVisibility(View.VISIBLE);
                            } else {
                                selectedImageView.setVisibility(View.INVISIBLE);
                            }

                            PoiItem poiItem = nearbyPoiList.getDatas().get(position);
                            String street = poiItem.getSnippet();
                            String province = poiItem.getProvinceName();
                            if (StringUtils.isEmpty(province)) {
                                province = "";
                            }

                            String city = poiItem.getCityName();
                            if (StringUtils.isEmpty(city)) {
                                city = "";
                            }

                            detailAddress.setText(street);
                            // An empty street collapses the row. A non-empty one makes the row
                            // visible again with its vertical scale reset to 1.
                            if (StringUtils.isEmpty(street)) {
                                holder.itemView.setVisibility(View.GONE);
                            } else {
                                ViewCompat.setScaleY(holder.itemView, 1);
                                holder.itemView.setVisibility(View.VISIBLE);
                            }
                            locationView.setText(province + city + poiItem.getAdName());
                        }

                        @Override
                        public void onLoadMore() {
                            if (!isLoadingPoi) {
                                isLoadingPoi = true;
                                // 搜索附近可用地址
                                searchNearbyPois();
                            }
                        }

                        @Override
                        public void onRefreshing() {
                            if (!isLoadingPoi) {
                                isLoadingPoi = true;
                                pageIndex = 0;
                                isRefreshing = true;
                                // 搜索附近可用地址
                                searchNearbyPois();
                            }
                        }

                        @Override
                        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                            View view = inflater.inflate(R.layout.map_search_nearby_view_item, parent, false);

                            return new BaseViewHolder(view) {

                            };
                        }

                    };
                }

                if (nearbyPoiList == null) {
                    return;
                }
                nearbyPoiList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mapSearchNearbyContainer.addView(nearbyPoiList);
            }

            // Queries the keyword with empty type and city arguments, 10 results per page,
            // starting at pageIndex.
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
            query.setPageNum(pageIndex);
            query.setPageSize(10);
            try {
                poiSearch = new PoiSearch(activity, query);
                poiSearch.setOnPoiSearchListener(this);

                if (useSearchBound) {
                    // The bound is a circle of radius 2000 around centerLatitude and
                    // centerLongitude. Typed searches skip it and search without a bound.
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerLatitude, centerLongitude), 2000, true));// 设置周边搜索的中心点以及区域
                }

                poiSearch.searchPOIAsyn();
            } catch (Exception e) {
                // Exceptions from building or starting the search are only logged.
                LogUtils.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public void onAction(int action, String keyword) {
        // Action 1 with non-empty text hides the keyboard, clears the list selection and searches
        // the typed text from page 0 without a bound; empty text only hides the keyboard. Action 2
        // resets the keyword to the first nearby keyword and re-enables the bound without
        // searching. Other actions are ignored.
        switch (action) {
            case 1:
                hideSoftKeyboard();

                if (!StringUtils.isEmpty(keyword)) {
                    selectedPosition = -1;
                    selectedItemIndicator = null;

                    useSearchBound = false;
                    pageIndex = 0;
                    this.keyword = keyword;
                    searchNearbyPois();
                }
                break;
            case 2:
                this.keyword = nearbyKeywords[0];
                useSearchBound = true;
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Any camera movement re-enables the bound, so the next search is nearby again. It also
        // hides the current-location check mark.
        useSearchBound = true;
        if (selectedImageView != null) {
            selectedImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.i(tag, "当前地图的缩放比例：  " + cameraPosition.zoom);
        LatLng position = cameraPosition.target;
        // Finishes at the stored centre are ignored. For a new centre, the search runs only when
        // search is enabled, no page is loading and the last gesture used one pointer. Example:
        // after a typed search, dragging the map with one finger searches the typed text within
        // the bound, because onCameraChange set useSearchBound and the keyword was kept.
        if (centerLatitude != position.latitude || centerLongitude != position.longitude) {
            this.centerLatitude = position.latitude;
            this.centerLongitude = position.longitude;

            LogUtils.i(tag, "  onCameraChangeFinish  = " + centerLatitude + "  " + centerLongitude);
            LogUtils.i(tag, "enableSearch:" + mapConfig.enableSearch + ",isLoading:" + isLoadingPoi + ",validateStatus:" + isSingleTouch);
            if (mapConfig.enableSearch && !isLoadingPoi && isSingleTouch) {
                if (locationHelper != null) {
                    locationHelper.geocodeToAddress(new LatLonPoint(centerLatitude, centerLongitude), this);
                }
                pageIndex = 0;
                searchNearbyPois();
                LogUtils.i(tag, " onCameraChangeFinish() : 更新数据……");
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode is not inspected. Only a result with a non-empty formatted address is used.
        if (result != null && result.getRegeocodeAddress() != null
                && !StringUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            String addressName = address.getFormatAddress();
            LatLonPoint latLon = result.getRegeocodeQuery().getPoint();


            // currentLocation takes the coordinates of the geocoded query point, not of the fix,
            // so after a drag the exit result follows the map centre.
            if (currentLocation != null) {
                currentLocation.setLatitude(latLon.getLatitude());
                currentLocation.setLongitude(latLon.getLongitude());
                currentLocation.setAddrStr(addressName);
            }

            String province = address.getProvince();
            String city = address.getCity();
            String district = address.getDistrict();
            String buildingName = address.getBuilding();
            List<?> crossroads = address.getCrossroads();
            String neighborhood = address.getNeighborhood();
            String township = address.getTownship();
            List<?> roads = address.getRoads();
            LogUtils.i(tag, "  地址详情  " + buildingName + "  " + neighborhood + "  " + township + "  " + roads + "  " + crossroads);

            if (currentLocation != null) {
                currentLocation.setCity(address.getCity());
                currentLocation.setDistrict(address.getDistrict());
                currentLocation.setProvince(address.getProvince());
            }

            String streetNumberStr = address.getStreetNumber().getNumber();
            String street = address.getStreetNumber().getStreet();
            if (currentLocation != null) {
                // With a non-empty street, the stored street is the formatted address with its
                // province, city and district prefix cut off by length. If those three total 9
                // characters, the text from index 9 onwards is kept. With an empty street, that
                // empty or null value is stored as it is.
                currentLocation.setStreet(!StringUtils.isEmpty(street) ? addressName.substring((province + city + district).length()) : street);
                currentLocation.setStreetNumber(!StringUtils.isEmpty(streetNumberStr) ? streetNumberStr : "");
            }

            // The address text is set, but the view stays hidden in both branches.
            locationView.setText(addressName);
            locationView.setVisibility(View.GONE);
            LogUtils.i(tag, " 地理位置反转……" + latLon.getLatitude() + "  " + latLon.getLongitude() + "  结果为： " + currentLocation);
        } else {
            locationView.setVisibility(View.GONE);
            LogUtils.i(tag, " 地理位置反编码错误……");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A null result ends paging and clears the loading flags.
        if (result == null) {
            isRefreshing = false;
            isLoadingPoi = false;
            nearbyPoiList.setCanLoadMore(false);
        } else {
            // Loading flags are cleared for every result, so the next load-more, refresh or
            // camera-driven search may start.
            List<PoiItem> poiItems = result.getPois();

            isRefreshing = false;
            isLoadingPoi = false;

            // For an empty page, load-more stops. If the list is also empty and the search was
            // bounded with keywords left, the next fallback keyword is searched. If rows exist,
            // refreshing ends and the method returns early.
            if (poiItems == null || poiItems.size() == 0) {
                nearbyPoiList.setCanLoadMore(false);
                if (nearbyPoiList.getDatas().size() <= 0) {
                    if (useSearchBound && keywordIndex < nearbyKeywords.length) {
                        LogUtils.i(tag, "搜索到附近，关键字为：" + keyword);
                        pageIndex = 0;
                        keyword = nearbyKeywords[keywordIndex];
                        // The search starts before the increment, so it uses the current index.
                        // The first fallback therefore repeats nearbyKeywords[0], which the
                        // initial search already used.
                        searchNearbyPois();
                        keywordIndex++;
                    }
                } else {
                    nearbyPoiList.setRefreshing(false);
                    return;
                }
            } else {
                // Page 0 replaces the list, so the old selection and the addresses recorded from
                // it are dropped as well.
                if (pageIndex == 0) {
                    nearbyPoiList.getDatas().clear();

                    if (selectedItemIndicator != null) {
                        selectedPosition = -1;
                        selectedItemIndicator.setVisibility(View.INVISIBLE);
                        selectedItemIndicator = null;
                    }

                    selectedAddress = null;
                    selectedDetailAddress = null;
                }

                // POIs without a snippet are gathered into a separate list and removed afterwards,
                // so poiItems is not changed while it is being iterated.
                List<PoiItem> tempPois = new ArrayList<PoiItem>();
                for (int i = 0; i < poiItems.size(); i++) {
                    if (StringUtils.isEmpty(poiItems.get(i).getSnippet())) {
                        tempPois.add(poiItems.get(i));
                    }
                }
                poiItems.removeAll(tempPois);

                // Any non-empty page re-enables load-more and advances pageIndex, even when
                // filtering removed all of its items.
                nearbyPoiList.setCanLoadMore(true);
                int startIndex = nearbyPoiList.getDatas().size();
                nearbyPoiList.getDatas().addAll(poiItems);

                // A range insert fits only when rows were appended after existing ones. After a
                // clear, a refresh or the first fill, the whole list is redrawn. Example: with 10
                // rows present and 7 kept from the new page, notifyItemRangeInserted(10, 7) is
                // called.
                if (isRefreshing || startIndex <= 0) {
                    nearbyPoiList.notifyDataSetChanged();
                } else {
                    nearbyPoiList.notifyItemRangeInserted(startIndex, nearbyPoiList.getDatas().size() - startIndex);
                }

                pageIndex++;
            }
        }

        nearbyPoiList.setRefreshing(false);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 开始搜索路径规划方案
     *
     * @param searchRoute 路线类型：1 公交，2 驾车，3 步行
     * @param routeModel  公交路线方案
     * @param startLatLng 出发点
     * @param endLatLng   终点
     */
    public void searchRouteResult(int searchRoute, int routeModel, LatLng startLatLng, LatLng endLatLng) {
        // Overlays and markers are cleared before the endpoint check, so a call without endpoints
        // still leaves the map empty, with no loading view shown.
        aMap.clear();// 清理地图上的所有覆盖物
        if (startLatLng == null ||
                endLatLng == null
                ) {
            return;
        }
        // Loading is shown only when a search is actually started, and each route callback
        // dismisses it first.
        showLoading();
        final LatLonPoint mStartPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);// 起点
        final LatLonPoint mEndPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (searchRoute == 1) {
            int busModel = routeModel;
            // Bus routes need a city. The geocoded city of currentLocation is used when present,
            // otherwise a fixed default city name.
            String city = "北京";
            if (currentLocation != null) {
                if (!TextUtils.isEmpty(currentLocation.getCity())) {
                    city = currentLocation.getCity();
                }
            }
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busModel, city, 0);
            mRouteSearch.calculateBusRouteAsyn(query);
        } else if (searchRoute == 2) {
            // Driving uses mode 0 with no waypoints or avoid areas; routeModel is not read here.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);

        } else if (searchRoute == 3) {
            // Walking uses mode 0; routeModel is not read here either.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int retCode) {
        // Draws only the first returned path. The map is cleared and the overlay removed before
        // adding, so repeated results do not stack. Code 0 is success, and 27 and 32 show the
        // network and key error strings; anything else shows the generic error. The my-location
        // style is reapplied on success even when no path came back.
        dismissLoading();
        if (retCode == 0) {
            if (busRouteResult != null && busRouteResult.getPaths() != null
                    && busRouteResult.getPaths().size() > 0) {
                BusPath busPath = busRouteResult.getPaths().get(0);
                aMap.clear();
                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(activity, aMap, busPath,
                        busRouteResult.getStartPos(), busRouteResult.getTargetPos());
                busRouteOverlay.removeFromMap();
                busRouteOverlay.addToMap();
                busRouteOverlay.zoomToSpan();
            } else {
                MessageHelper.getInstance().showToast(activity, R.string.no_result, 1);
            }
            aMap.setMyLocationStyle(myLocationStyle);
        } else if (retCode == 27) {
            MessageHelper.getInstance().showToast(activity, R.string.error_network, 1);
        } else if (retCode == 32) {
            MessageHelper.getInstance().showToast(activity, R.string.error_key, 1);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.error_other, 1);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int retCode) {
        // Same pattern as the bus callback, except that the style is reapplied only when a path
        // was drawn and the toasts use the call without a duration argument.
        dismissLoading();
        if (retCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(activity, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                aMap.setMyLocationStyle(myLocationStyle);
            } else {
                MessageHelper.getInstance().showToast(activity, R.string.no_result);
            }
        } else if (retCode == 27) {
            MessageHelper.getInstance().showToast(activity, R.string.error_network);
        } else if (retCode == 32) {
            MessageHelper.getInstance().showToast(activity, R.string.error_key);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.error_other);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int retCode) {
        // Walking results follow the driving callback: the first path is drawn, the style is
        // reapplied after drawing, and the same return codes choose the error text.
        dismissLoading();
        if (retCode == 0) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0) {
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(activity, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
                aMap.setMyLocationStyle(myLocationStyle);
            } else {
                MessageHelper.getInstance().showToast(activity, R.string.no_result);
            }
        } else if (retCode == 27) {
            MessageHelper.getInstance().showToast(activity, R.string.error_network);
        } else if (retCode == 32) {
            MessageHelper.getInstance().showToast(activity, R.string.error_key);
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.error_other);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * 点击地图上的POI时添加带名称的标注
     *
     * @param poi 被点击的POI
     */
    @Override
    public void onPOIClick(Poi poi) {
        // Each click adds another marker, labelled by rendering a TextView bubble into its icon.
        // These markers are removed only by the aMap.clear calls of route searches.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(poi.getCoordinate());
        TextView textView = new TextView(activity);
        textView.setText(poi.getName());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.custom_info_bubble);
        markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
        aMap.addMarker(markerOptions);
    }


    /**
     * Serializable so it can travel as the "baiduMapConfig" intent extra read in
     * onActivityCreated. Its flags choose which markers, search UI, distance text, exit result and
     * route toolbar the fragment shows.
     */
    public static class BaiduMapConfig implements Serializable {
        /**
         * 是否显示我的位置
         */
        public boolean showMyLocation;

        /**
         * 是否显示其他位置
         */
        public boolean showOtherLocation;

        /**
         * 是否允许搜索
         */
        public boolean enableSearch;

        /**
         * 是否显示距离
         */
        public boolean showDistance;

        /**
         * 是否需要定位回跳
         */
        public boolean needLocationBack;

        /**
         * Position of the other marker and end point of routes. It is ignored when null or when
         * its latitude is 0.
         */
        public LocationDetails otherLocation;
        /**
         * Replaces the device fix as my position and as currentLocation when present with a
         * non-zero latitude.
         */
        public LocationDetails presetMyLocation;

        /**
         * 构造器
         */
        public BaiduMapConfig(boolean showMyLocation, boolean enableSearch, boolean showDistance,
                              boolean showOtherLocation, LocationDetails presetMyLocation, LocationDetails otherLocation, boolean needLocationBack) {
            this.showMyLocation = showMyLocation;
            this.enableSearch = enableSearch;
            this.showDistance = showDistance;
            this.showOtherLocation = showOtherLocation;
            this.presetMyLocation = presetMyLocation;
            this.otherLocation = otherLocation;
            this.needLocationBack = needLocationBack;
        }

        /* 地图路线规划：是否显示驾车、公交、步行的路线页面。*/
        public boolean showRoute;

        /**
         * Sets the same fields as the seven-argument constructor plus showRoute, which that
         * constructor leaves at its default of false.
         */
        public BaiduMapConfig(boolean showMyLocation, boolean enableSearch, boolean showDistance,
                              boolean showOtherLocation, LocationDetails presetMyLocation, LocationDetails otherLocation, boolean needLocationBack, boolean showRoute) {
            this.showMyLocation = showMyLocation;
            this.enableSearch = enableSearch;
            this.showDistance = showDistance;
            this.showOtherLocation = showOtherLocation;
            this.presetMyLocation = presetMyLocation;
            this.otherLocation = otherLocation;
            this.needLocationBack = needLocationBack;
            this.showRoute = showRoute;
        }
    }
}
