/*
 * Shows the server's service areas as a list of checkboxes and lets the user change the selection,
 * then uploads it and returns it. setContentLayout builds checkedAreaItems from the
 * comma-separated codes and names passed in, and this runs before initView creates the adapter.
 * Each row binds its checkbox from that list and toggles membership by area code when tapped.
 * queryDatas fills areaItemList, the list given to the adapter. On confirm the chosen codes are
 * joined and posted, and both strings are returned only after the upload succeeds.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.fragment.MineFragment;
import com.lanrorex.monkeydoor_js.model.AreaItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 修改常驻区域页面
 */
public class SelectAreasActivity extends BaseActivity {

    private TextView tvCommonTitle;
    private TextView tvCommonPerson;
    private ListView lvAreas;
    /**
     * Given to the adapter and refilled in place by queryDatas.
     */
    private List<AreaItem> areaItemList = new ArrayList<>();
    private LD_CommonAdapter<AreaItem> adapter;
    /**
     * The current selection. Entries are matched by area code, not by object. Preset entries are
     * new objects built from the extras, while entries ticked on screen are the server's list
     * items.
     */
    private List<AreaItem> checkedAreaItems = new ArrayList<>();
    /**
     * Set on confirm and read inside the upload callback. These are separate from the locals of
     * the same names in setContentLayout.
     */
    private String areaCodes;
    private String areaNames;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_ares_layout);
        Intent intent = getIntent();
        //主页上展示的常驻区域Code
        String areaCodes = intent.getStringExtra("AreaCodes");
        //主页上展示的常驻区域Name
        String areaNames = intent.getStringExtra("AreaNames");
        //判断是否有默认的常驻区域信息
        if (!areaCodes.equals("") && !areaNames.equals("")) {
            //切割Code
            String[] areaCodesArray = areaCodes.split(",");
            //切割Name
            String[] areaNamesArray = areaNames.split(",");
            //封装默认区域信息
            for (int i = 0; i < areaCodesArray.length; i++) {
                AreaItem areaItem = new AreaItem();
                areaItem.setAreaCode(areaCodesArray[i]);
                areaItem.setAreaName(areaNamesArray[i]);
                checkedAreaItems.add(areaItem);
            }
        }

    }

    @Override
    protected void initView() {

        tvCommonTitle = (TextView) findViewById(R.id.common_title);
        tvCommonTitle.setText("修改服务区域");
        tvCommonTitle.setVisibility(View.VISIBLE);

        tvCommonPerson = (TextView) findViewById(R.id.common_person);
        tvCommonPerson.setText("确定");
        tvCommonPerson.setVisibility(View.VISIBLE);
        tvCommonPerson.setOnClickListener(this);

        lvAreas = (ListView) findViewById(R.id.lv_areas);
        adapter = new LD_CommonAdapter<AreaItem>(this, areaItemList, R.layout.list_areas_item) {
            @Override
            public void convert(LD_ViewHolder helper, final AreaItem item, int position) {
                final CheckBox cbAreasName = helper.getView(R.id.cb_areas_name);
                // The box is set on every bind from checkedAreaItems. It is cleared first, then
                // checked if any selected entry has this row's code.
                cbAreasName.setChecked(false);
                if (checkedAreaItems.size() > 0) {
                    for (AreaItem areaItem : checkedAreaItems) {
                        if (areaItem.getAreaCode().equals(item.getAreaCode())) {
                            cbAreasName.setChecked(true);
                        }
                    }
                }
                RelativeLayout rlAreas = helper.getView(R.id.rl_areas);
                rlAreas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking removes every selected entry with this code. Going through the
                        // Iterator lets entries be removed while looping without a
                        // ConcurrentModificationException.
                        if (cbAreasName.isChecked()) {
                            Iterator<AreaItem> it = checkedAreaItems.iterator();
                            while (it.hasNext()) {
                                AreaItem area = it.next();
                                if (area.getAreaCode().equals(item.getAreaCode())) {
                                    it.remove();
                                }
                            }
                            cbAreasName.setChecked(false);
                        } else if (!cbAreasName.isChecked()) {
                            // Ticking adds the server item itself to the selection.
                            checkedAreaItems.add(item);
                            cbAreasName.setChecked(true);
                        }
                    }
                });
                TextView tvAreasName = helper.getView(R.id.tv_areas_name);
                tvAreasName.setText(item.getAreaName());
            }

        };
        lvAreas.setAdapter(adapter);

        //加载数据
        queryDatas();
    }

    /**
     * 请求数据
     */
    private void queryDatas() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<AreaItem> request = new NetRequest<>();
        // The area list is requested with no parameters.
        request.queryList(Constant.GET_AREAS_URL, AreaItem.class, params, new NetRequest.OnQueryListListener<AreaItem>() {
            @Override
            public void success(List<AreaItem> t) {

                // Clearing and then adding keeps the same list object that the adapter reads.
                if (areaItemList.size() > 0) {
                    areaItemList.clear();
                }
                areaItemList.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                Log.e(TAG, err);
                showToast(err);
            }
        });
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            //确定
            case R.id.common_person:
                //用来存储服务区域信息
                StringBuffer sbCodes = new StringBuffer();
                StringBuffer sbNames = new StringBuffer();
                if (checkedAreaItems != null && checkedAreaItems.size() > 0) {
                    for (AreaItem area : checkedAreaItems) {
                        // Each value gets a trailing comma, and the last character is then cut
                        // off. Codes 11 and 12 give "11,12," and then "11,12".
                        sbCodes.append(area.getAreaCode() + ",");
                        sbNames.append(area.getAreaName() + ",");
                    }
                    areaCodes = sbCodes.toString();
                    areaCodes = areaCodes.substring(0, areaCodes.length() - 1);
                    areaNames = sbNames.toString();
                    areaNames = areaNames.substring(0, areaNames.length() - 1);

                    //更新修改的服务区域
                    NetRequest request = new NetRequest<>();
                    Map<String, Object> params = new HashMap<>();
                    params.put("AreaCodes", areaCodes);
                    request.upLoadData(Constant.UPDATE_AREAS_URL, null, params, new NetRequest.OnUploadListener() {
                        @Override
                        public void success() {
                            //将更新之后的区域信息展示在主页上
                            Intent intent = new Intent(SelectAreasActivity.this, MineFragment.class);
                            intent.putExtra("Areas", areaNames);
                            intent.putExtra("AreaCodes", areaCodes);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(String err) {
                            showToast(err);
                        }
                    });
                } else {
                    // An empty selection is never uploaded.
                    showToast("请至少选择一个服务区域");
                }
                break;
        }
    }

}
