/*
 * Shows a map of nearby institutions and teams around the device's position and lets the user open
 * their details, start navigation, or search by keyword. The location listener centres the camera
 * once on the first usable fix and loads markers there. After that, each finished camera move
 * clears the map and reloads markers around the new centre. Tapping a marker fills the bottom
 * card, stores the navigation parameters in the shared map, and draws a highlight marker. A
 * keyword returned from the search screen is searched around the last camera centre, and the
 * results are listed in the RecyclerView.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.ui.familyDoctor.organization.OrganiDetailActivity;
import com.briverex.patient.ui.familyDoctor.organization.OrganiSearchAdapter;
import com.briverex.patient.ui.familyDoctor.organization.TeamIntroduceActivity;
import com.briverex.patient.utils.NaviUtils;
import com.briverex.patient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图页面，展示附近机构，点击查看详情
 * 1.根据定位，拉去相应的机构或者团队，在地图上展示
 * 2.点击地图上的机构marker，弹出详情信息
 * 3.拖动地图，根据中心点再次拉去机构列表，地图上展示机构/团队图标
 * 4.根据搜索关键词，拉去机构/团队
 */
public class MapActivity extends BaseActivity {
    private AMap mAMap;
    /**
     * Position of the last tapped organisation marker; it is redrawn as the highlight after every
     * reload, because clearing the map removes it.
     */
    private LatLng markLatlng;
    private MapView mapView;
    private RecyclerView rvSearchResult;
    private CardView cvBottom;
    private TextView tvSearch;
    private TextView tvRoute;
    private TextView tvDetail;
    private ImageView ivSearch;
    private TextView mTvCurrentTitle;
    private TextView mTvAddressDetail;

    /**
     * Holds only the most recent highlight marker, so that a returned search can remove it.
     */
    private Marker marker;
    private AMapLocationClient client;
    private AMapLocationClientOption mOption;
    /**
     * Stays true until the first location fix with non-zero coordinates, so the camera is moved to
     * the user only once even though fixes keep arriving.
     */
    private boolean isFristEnter = true;
    private String currentAddress = "";
    private OrganiSearchAdapter adapter;
    /**
     * Latest device position, refreshed on every valid fix and used by the my-position button; it
     * stays null until the first valid fix.
     */
    private LatLng centerLatlng;
    /**
     * Navigation parameters for the tapped organisation, filled under the keys gd_lng, gd_lat and
     * destination and handed to NaviUtils.
     */
    private HashMap map = new HashMap();
    private String keyword = "";
    private String hosId;
    /**
     * Centre of the last finished camera move; searches are made around this point rather than the
     * device position.
     */
    private LatLng mapCenterLatlng;
    private float zoom = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned only in initView, so that must have run before this line; initMap
        // then reads the map from it, and initData registers listeners on the mAMap that initMap
        // set.
        mapView.onCreate(savedInstanceState);
        initMap();
        initData();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        mapView = findViewById(R.id.map);
        rvSearchResult = findViewById(R.id.rv_search_result);
        cvBottom = findViewById(R.id.cv_bottom);
        tvSearch = findViewById(R.id.tv_search);
        ivSearch = findViewById(R.id.iv_search);
        findViewById(R.id.iv_my_position).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_search_close).setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvRoute = findViewById(R.id.tv_route);
        tvRoute.setOnClickListener(this);
        tvDetail = findViewById(R.id.tv_map_detail);
        tvDetail.setOnClickListener(this);


        mTvCurrentTitle = findViewById(R.id.tv_current_title);
        mTvAddressDetail = findViewById(R.id.tv_address_detail);


        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrganiSearchAdapter(R.layout.item_organi_search, this);
        rvSearchResult.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Configures gestures and the my-location style, then starts the location client. The listener
     * field is already initialised by its field initializer, so it is non-null when registered
     * here.
     */
    private void initMap() {
        mAMap = mapView.getMap();
        mAMap.setMyLocationEnabled(true);
        //隐藏指南针
        UiSettings settings = mAMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);

        client = new AMapLocationClient(this);
        client.setLocationOption(getDefaultLocationClientOption());
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_hint_jkzx)));//设置定位标志
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        client.setLocationListener(listener);
        client.startLocation();


    }


    public void initData() {

        // Organisation markers carry their OrgBean through setObject in drawHospMarkers; any other
        // marker has no object and is ignored.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                OrgBean orgBean = (OrgBean) marker.getObject();
                // 定位标记没有绑定机构数据
                if (orgBean == null) {
                    // Returning false leaves the click to the map's default handling.
                    return false;
                }
                // The label chosen here is later compared in onClick to decide between the
                // institution and team detail screens: type "1" means institution, anything else
                // team.
                if (orgBean.getType().equals("1")) {
                    tvDetail.setText("机构详情");
                } else {
                    tvDetail.setText("团队详情");
                }
                if (orgBean != null) {
                    hosId = orgBean.getH_id();
                    mTvCurrentTitle.setText(orgBean.getName());

                    map.put("gd_lng", orgBean.getLng());
                    map.put("gd_lat", orgBean.getLat());
                    map.put("destination", orgBean.getAddress());

                    markLatlng = marker.getPosition();
                    cvBottom.setVisibility(View.VISIBLE);
                    mTvAddressDetail.setText(orgBean.getAddress());
                    tvRoute.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    drawClickInfoWindow(markLatlng);
                }
                return false;
            }
        });


        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {


            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                mapCenterLatlng = cameraPosition.target;

                if (cameraPosition.zoom >= 11) {
                    mAMap.clear();
                    getHospList(cameraPosition.target);
                } else {
                    mAMap.clear();
                    ToastUtils.show("请放大地图查看机构位置");
                }
            }
        });
    }

    /**
     * 根据经纬度拉去机构列表
     *
     * @param latLng
     */
    private void getHospList(LatLng latLng) {

        // Longitude is passed before latitude, both as decimal strings. On success the markers are
        // drawn first, then the highlight is put back if an organisation was tapped earlier.
        FamilyDoctorModelIml.getInstance().getHospList(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude)).subscribe(new MyObserve<List<OrgBean>>(this) {
            @Override
            protected void onSuccess(List<OrgBean> orgBeans) {
                drawHospMarkers(orgBeans);
                if (markLatlng != null) {
                    drawClickInfoWindow(markLatlng);
                }
            }
        });

    }

    /**
     * 搜索机构列表
     *
     * @param keyword
     */
    private void searchHospList(String keyword) {
        // No search is made until at least one camera move has finished and set the centre.
        if (mapCenterLatlng == null) {
            return;
        }
        FamilyDoctorModelIml.getInstance().searchHospList(String.valueOf(mapCenterLatlng.longitude), String.valueOf(mapCenterLatlng.latitude), keyword).subscribe(new MyObserve<List<OrgBean>>(this) {
            @Override
            protected void onSuccess(List<OrgBean> orgBeans) {
                // Hides the detail card and replaces the whole list with the results.
                cvBottom.setVisibility(View.GONE);
                adapter.setNewData(orgBeans);
            }
        });
    }

    /**
     * Only type "1" (institution icon) and type "2" (team icon) get a marker; other types are
     * skipped. Latitude and longitude arrive as strings, are parsed with Double.parseDouble, and
     * are converted from Baidu to AMap coordinates before placing.
     */
    private void drawHospMarkers(List<OrgBean> orgBeans) {
        for (int i = 0; i < orgBeans.size(); i++) {
            OrgBean curOrgBean = orgBeans.get(i);
            String lat = curOrgBean.getLat();
            String lng = curOrgBean.getLng();
            String type = curOrgBean.getType();
            if (type.equals("1")) {
                Marker hospMarker = mAMap.addMarker(new MarkerOptions()
                        .position(convert(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_zbjg_jgtb)))
                        .zIndex(1.0F)
                        .draggable(true));
                // Attaching the bean is what lets the marker click listener read the
                // organisation's id, name and address.
                hospMarker.setObject(curOrgBean);
            } else if (type.equals("2")) {
                Marker teamMarker = mAMap.addMarker(new MarkerOptions()
                        .position(convert(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_team)))
                        .zIndex(1.0F)
                        .draggable(true));
                teamMarker.setObject(curOrgBean);
            }
        }
    }

    /**
     * 将百度地图经纬度转换为高德经纬度
     *
     * @param sourceLatLng
     * @return 转换后的经纬度
     */
    private LatLng convert(LatLng sourceLatLng) {
        // The converter is told the source system is Baidu, so the result is in the AMap system
        // the map draws in.
        CoordinateConverter converter = new CoordinateConverter();
        // 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng);
        // 执行转换操作
        return converter.convert();
    }

    /**
     * zIndex 10 keeps the highlight above organisation markers, which use 1. The new marker
     * replaces the field reference without removing any earlier one.
     */
    private void drawClickInfoWindow(LatLng latLng) {
        marker = mAMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_zbjg_positioning)))
                .zIndex(10.0F)
                .draggable(false));
    }

    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && mapView != null) {
                // A fix with zero latitude or longitude is treated as unusable and ignored
                // entirely.
                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                    centerLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    currentAddress = location.getAddress();
                    // On the first valid fix the camera moves to zoom 15, markers are loaded at
                    // the device position, and the card shows the current address without route or
                    // detail actions.
                    if (isFristEnter) {
                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatlng, 15f, 0, 0)));
                        isFristEnter = false;
                        getHospList(centerLatlng);
                        mTvCurrentTitle.setText("我的当前位置");
                        tvRoute.setVisibility(View.GONE);
                        tvDetail.setVisibility(View.GONE);
                        mTvAddressDetail.setText(location.getAddress());
                    }
                }
            }
        }
    };


    /**
     * Lazily builds the option once: a fix every 4000 ms in high-accuracy mode.
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new AMapLocationClientOption();
            mOption.setInterval(4000L);
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        return mOption;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_position:
                // Shows the stored address of the latest fix and hides the route and detail
                // actions, because they apply only to a tapped organisation.
                mTvCurrentTitle.setText("我的当前位置");
                mTvAddressDetail.setText(currentAddress);
                tvRoute.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatlng, 15f, 0, 0)));
                break;
            case R.id.iv_search_close:
                // Clears the keyword, the text and the result list only when there is text to
                // clear.
                if (!tvSearch.getText().toString().isEmpty()) {
                    keyword = "";
                    tvSearch.setText("");
                    adapter.setNewData(new ArrayList<>());
                }
                break;
            case R.id.tv_route:
                // The title reads "我的当前位置" until an organisation is tapped, so navigation starts
                // only once the map holds an organisation's destination.
                if (!mTvCurrentTitle.getText().equals("我的当前位置")) {
                    new NaviUtils(this).startNavi(map);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // Opens the search input with type 100 and the current text, using request code 0;
                // the result comes back in onActivityResult.
                bundle.putInt("type", 100);
                bundle.putString("content", tvSearch.getText().toString());
                startActivityForResult(SearchInputActivity.class, bundle, 0);
                break;
            case R.id.tv_map_detail:
                //机构详情
                if (tvDetail.getText().equals("机构详情")) {
                    Intent intent = new Intent(this, OrganiDetailActivity.class);
                    intent.putExtra("id", hosId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TeamIntroduceActivity.class);
                    intent.putExtra("id", hosId);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The listener is unregistered before the client is stopped and destroyed, so no fix is
        // delivered after the map view is gone.
        client.unRegisterLocationListener(listener);
        client.stopLocation();
        client.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only an OK result with data triggers a search.
        if (resultCode == RESULT_OK && data != null) {
            // The old highlight is removed because the keyword results replace the
            // tapped-organisation context.
            if (marker != null) {
                marker.remove();
            }
            // The keyword is read from the "content" extra and searched around the last camera
            // centre. It is also shown in the search field.
            keyword = data.getStringExtra("content");
            searchHospList(keyword);

            tvSearch.setText(keyword);
        }
    }
}
