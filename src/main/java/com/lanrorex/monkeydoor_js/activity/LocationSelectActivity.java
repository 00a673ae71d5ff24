/*
 * Lets the user pick a location and returns it to the caller as "name", "lat" and "lng" extras
 * with RESULT_OK. Startup requests a location fix. On success the map camera moves there, and
 * every finished camera move starts a reverse geocode. That geocode fills the main list with a
 * built current-position row followed by nearby points of interest. Typing in the search box
 * instead requests input tips limited to the located city, keeps those within 100 km of the fix,
 * and shows them in a separate overlay list. The activity forwards its lifecycle callbacks to the
 * map view.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.utils.LD_SystemUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页
 */
public class LocationSelectActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, TextWatcher, Inputtips.InputtipsListener{
    public AMapLocationClient mLocationClient = null;//定位
    public AMapLocationClientOption mLocationOption = null;//定位配置
    private MapView mapView;
    private AMap aMap;
    /**
     * Set only by a successful fix; used as the city limit for input tips.
     */
    private String City;//定位获得到当前城市
    /**
     * Together with lng, holds the last fix; this is the origin for tip distances and for the 100
     * km tip filter.
     */
    private double lat;//位点纬度
    private double lng;//位点经度

    private ListView listView;
    private LD_CommonAdapter<PoiItem> adapter;
    /**
     * Backing list for the main adapter; after a successful reverse geocode, index 0 holds the
     * current-position row.
     */
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private EditText etSearch;//地址搜索关键词
    private String Area;
    /**
     * Query with empty keyword and type; onPoiSearched compares returned queries against this
     * field.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private int currentPage = 0;
    private GeocodeSearch geocoderSearch;

    private LinearLayout tip_layout;//输入搜索条件提示

    /**
     * Holds only the tips that passed the distance filter in onGetInputtips; tipAdapter renders
     * this list.
     */
    private List<Tip> pptipList = new ArrayList<Tip>();
    private TextView tvNotice;
    private ListView lvTips;
    private LD_CommonAdapter<Tip> tipAdapter;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // The layout must be set before initMap, which looks up the map view by id.
        setContentView(R.layout.activity_location_select_layout);
        initMap(savedInstanceState);
    }

    @Override
    protected void initView() {
        listView = (ListView)findViewById(R.id.lvlocations) ;
        // The first row gets the marker icon, a "[当前位置]" prefix and fake bold text. Other rows
        // hide the icon with INVISIBLE, which keeps its space, and reset bold so a reused row view
        // does not keep it.
        adapter = new LD_CommonAdapter<PoiItem>(this, poiItems, R.layout.location_item) {
            @Override
            public void convert(LD_ViewHolder helper, PoiItem item, int position) {
                ImageView imageView = helper.getView(R.id.location_Image);
                if(position == 0)
                    imageView.setVisibility(View.VISIBLE);
                else
                    imageView.setVisibility(View.INVISIBLE);
                TextView tvTitle = helper.getView(R.id.location_Title);
                TextPaint tp = tvTitle.getPaint();
                if(position == 0) {
                    tvTitle.setText("[当前位置]"+item.getTitle());
                    tp.setFakeBoldText(true);
                }
                else {
                    tvTitle.setText(item.getTitle());
                    tp.setFakeBoldText(false);
                }
                TextView tvContent = helper.getView(R.id.location_Content) ;
                tvContent.setText(item.getSnippet());

                // Shows the inherited back button each time a row is bound.
                iv_back.setVisibility(View.VISIBLE);
            }
        };
        listView.setAdapter(adapter);

        // High-accuracy mode with address lookup, so the fix carries a city name; the listener
        // stops the client after the first good fix.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(LocationSelectActivity.this);
        //设置定位的相关配置
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        //开启定位
        mLocationClient.startLocation();

        // Page size 20 and page 1; the search object is built on this query and reports to
        // onPoiSearched.
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(1);//设置查询页码

        poiSearch = new PoiSearch(LocationSelectActivity.this, query);
        poiSearch.setOnPoiSearchListener(LocationSelectActivity.this);


        // Reverse geocode results arrive in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(LocationSelectActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(LocationSelectActivity.this);

        initPopLocation();
        //地址选择后返回结果
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = poiItems.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", item.getTitle());
                if(item.getLatLonPoint() != null ) {
                    intent.putExtra("lat", item.getLatLonPoint().getLatitude());
                    intent.putExtra("lng", item.getLatLonPoint().getLongitude());

                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    showToast("当前位置不可用，请重新选择");
                }
            }
        });

        etSearch = (EditText)findViewById(R.id.locationsearch);
        // Every edit goes to onTextChanged, which drives the tips overlay.
        etSearch.addTextChangedListener(this);
    }

    @Override
    protected void viewClick(int viewId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs these lifecycle calls forwarded from the host activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates and releases the location client before the map view is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 初始化地图资源
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState){
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // The null check attaches the camera listener only on the first map fetch.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置地图视角变化监听
     */
    private void setUpMap() {
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix; any other code, or a null fix, is ignored here.
        if(aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
            City = aMapLocation.getCity();
            tv_title.setText(City);

            //关闭当前定位
            mLocationClient.stopLocation();
            // Moving the camera fires onCameraChangeFinish, which starts the reverse geocode for
            // this point.
            resetCenter(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
    }

    //根据经纬度重新设置地图中心点
    private void resetCenter(LatLng latLng){
        // Zoom level 18, with zero tilt and zero bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {    }

    @Override
    public void onPoiSearched(PoiResult poi, int rCode) {
        // 1000 is the code every search callback here treats as success.
        if (rCode == 1000) {
            if (poi != null && poi.getQuery() != null) {//搜索poi的结果
                // The list is replaced only when the returned query differs from the stored query
                // field.
                if (!poi.getQuery().equals(query)) {//查询条件不同时更新
                    poiResult = poi;
                    poiItems.clear();
                    poiItems.addAll(poiResult.getPois());

                    adapter.notifyDataSetChanged();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();//当搜索不到poiitem数据时，会返回可能的地址

                    if ((poiItems == null || poiItems.size() <= 0) && suggestionCities != null && suggestionCities.size() > 0) {
                        //无搜索结果
                    }
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after each pan or zoom settles, so the list follows the map centre.
        geocoderSearchMethod(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    private void geocoderSearchMethod(LatLonPoint latLonPoint){
        // Radius 200 around the centre, in the map's own coordinate type; the answer arrives
        // asynchronously.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if(rCode ==1000){
            // A formatted address is required; without one a parse-error toast is shown.
            if(regeocodeResult!=null && regeocodeResult.getRegeocodeAddress()!=null && regeocodeResult.getRegeocodeAddress().getFormatAddress()!=null){
                String addressName = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet()
                        + regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber()+"附近";
                // Builds the current-position row with id "mylocation" and the street-number
                // point. Its title is the formatted address with the province, city, district and
                // township text removed, e.g. "PCDTRoad 12" becomes "Road 12". Its snippet is
                // street plus number.
                PoiItem item = new PoiItem("mylocation", regeocodeResult.getRegeocodeAddress().getStreetNumber().getLatLonPoint(), regeocodeResult.getRegeocodeAddress().getFormatAddress()
                        .replace(regeocodeResult.getRegeocodeAddress().getProvince(), "")
                        .replace(regeocodeResult.getRegeocodeAddress().getCity(), "")
                        .replace(regeocodeResult.getRegeocodeAddress().getDistrict(), "")
                        .replace(regeocodeResult.getRegeocodeAddress().getTownship(), ""),
                        regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet()
                                + regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber());
                // Clearing and then adding keeps the built row at index 0, which the row renderer
                // styles as the current position.
                poiItems.clear();
                poiItems.add(item);
                poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                adapter.notifyDataSetChanged();

            }else{
                showToast("解析错误");
            }
        }
        else{
            // Any other code is shown as the toast text.
            showToast(""+rCode);
        }
    }

    /**
     * 初始化输入提示布局
     */
    private void initPopLocation(){
        tip_layout = (LinearLayout)findViewById(R.id.pp_tiplocations) ;
        // A tap on the overlay goes to the inherited click handling; viewClick here acts on no id.
        tip_layout.setOnClickListener(this);

        tvNotice = (TextView)findViewById(R.id.pplocation_notice);
        lvTips = (ListView)findViewById(R.id.pplocation_lvtips) ;
        tipAdapter = new LD_CommonAdapter<Tip>(this, pptipList, R.layout.location_tipitem) {
            @Override
            public void convert(LD_ViewHolder helper, Tip item, int position) {
                TextView tvTitle = helper.getView(R.id.tipitem_Title);
                tvTitle.setText(item.getName());

                TextView tvContent = helper.getView(R.id.tipitem_Content) ;
                tvContent.setText(item.getAddress());

                // The distance from the last fix is treated as metres. Under 1000 it prints raw,
                // e.g. 850.5 gives "850.5m". Otherwise it prints kilometres with two decimals,
                // e.g. 1234 gives "1.23km".
                TextView tvDistance = helper.getView(R.id.tipitem_distance);
                if(item.getPoint() != null){
                    double distance = LD_SystemUtils.GetDistance(lat,lng,item.getPoint().getLatitude(),item.getPoint().getLongitude());
                    if(distance < 1000)
                        tvDistance.setText(distance + "m");
                    else
                        tvDistance.setText(String.format("%.2fkm",distance/1000));
                }else{
                    tvDistance.setText("未知");
                }
            }
        };
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns the tip's name and coordinates in the same way as the main list.
                Tip tip = pptipList.get(i);
                Intent intent = new Intent();

                intent.putExtra("name",tip.getName());
                intent.putExtra("lat",tip.getPoint().getLatitude());
                intent.putExtra("lng",tip.getPoint().getLongitude());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lvTips.setAdapter(tipAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) {   }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so whitespace-only input hides the overlay instead of querying.
        String newText = s.toString().trim();
        if (!newText.equals("")) {
            tip_layout.setVisibility(View.VISIBLE);
            // Each non-empty change fires a new asynchronous request; setCityLimit keeps the
            // results inside City.
            InputtipsQuery inputquery = new InputtipsQuery(newText, City);
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            tip_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // On other codes the previous tips stay on screen.
        if (rCode == 1000) {// 正确返回
            pptipList.clear();
            for(int i=0;i<list.size();i++){
                Tip item = list.get(i);
                // Tips without a point are dropped, and so are tips 100 km or more from the fix.
                if(item.getPoint() != null) {
                    double distance = LD_SystemUtils.GetDistance(lat, lng, item.getPoint().getLatitude(), item.getPoint().getLongitude());
                    if (distance < 100 * 1000)//对100KM以外的返回数据筛选为无效数据
                        pptipList.add(item);
                }
            }
            tipAdapter.notifyDataSetChanged();
            // When the filtered list is empty, the notice text replaces the list.
            if(pptipList.size() == 0) {
                tvNotice.setVisibility(View.VISIBLE);
                lvTips.setVisibility(View.GONE);
            }else{
                tvNotice.setVisibility(View.GONE);
                lvTips.setVisibility(View.VISIBLE);
            }
        }
    }
    private void hiddenInput() {
        // Hides the keyboard, using the window token of the currently focused view.
        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LocationSelectActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
