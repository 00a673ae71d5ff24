/*
 * Edits a user's existing main skills, at most two. It prefills two slots from comma-separated
 * names and codes passed in the starting intent, lets the user delete picks or add new ones from a
 * server-loaded two-level list, then posts the chosen codes and returns them to the caller.
 * setContentLayout reads the extras, initView prefills the slots and wires up the list,
 * queryServiceTypeList fills categoryItemList, and viewClick handles delete and submit. All the
 * handlers share the slot fields typeCode1/2 and typeName1/2 and the desc list; desc.size() says
 * how many slots are filled, and a null typeName marks a free slot.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.ServiceExpandableListAdapter;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.CategoryItem;
import com.lanrorex.monkeydoor_js.model.TypeItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新主要技能
 */

public class NewMainServicesActivity extends BaseActivity {
    private ImageView iv_back;//返回键
    private TextView common_title;//标题
    private TextView common_person;//保存按钮
    private ImageView ivService1;//删除第一个主要技能
    private ImageView ivService2;//删除第二个主要技能
    private TextView tvService1;//显示第一个主要技能的name
    private TextView tvService2;//显示第二个主要技能的name
    private RelativeLayout rlService1;//显示第一个主要技能的布局
    private RelativeLayout rlService2;//显示第二个主要技能的布局
    private LinearLayout linearLayout;//显示第一个主要技能和第二个主要技能的外层布局
    /**
     * Comma-separated codes from the "MainServiceTypeCodes" extra, matched by position with the
     * names in mainServiceType.
     */
    private String mainServiceTypeCodes;//主要技能项目Codes
    private String mainServiceType;//主要技能项目
    private String[] serviceTypesCode;//主要技能项目Codes数组
    private String[] serviceTypes;//主要技能项目数组
    /**
     * Read from the "Type" extra and sent unchanged as the Type parameter when saving.
     */
    private String type;//修改类别
    private ServiceExpandableListAdapter adapter;//适配器
    private ExpandableListView elvServiceType;//二级列表
    List<CategoryItem> categoryItemList = new ArrayList<>();//二级列表的数据来源
    List<TypeItem> typeItems = new ArrayList<>();
    /**
     * Holds the type name of each filled slot; its size, 0 to 2, limits the user to two picks.
     */
    List<String> desc = new ArrayList<>();//在添加和删除主要技能的时候，用来计数的
    private String typeCode1;//第一个子项typeCode
    private String typeCode2;//第二个子项typeCode
    private String typeName1;//第一个子项typeName
    private String typeName2;//第二个子项typeName
    /**
     * The joined result built in viewClick; it is a field because the upload callback reads it
     * after the request completes.
     */
    private String typeCode;
    private String typeName;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_main_services);
        // The extras are read here, before initView uses them; the names arrive under the key
        // "MianServiceType", which the caller must use exactly.
        Intent intent = getIntent();
        mainServiceTypeCodes = intent.getStringExtra("MainServiceTypeCodes");
        mainServiceType = intent.getStringExtra("MianServiceType");
        type = intent.getStringExtra("Type");
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("更新主要技能");
        common_title.setVisibility(View.VISIBLE);
        common_person = (TextView) findViewById(R.id.common_person);
        common_person.setText("确定");
        common_person.setVisibility(View.VISIBLE);
        common_person.setOnClickListener(this);
        //两项主要技能的外层布局
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //显示第一个主要技能
        rlService1 = (RelativeLayout) findViewById(R.id.rl_service1);
        tvService1 = (TextView) findViewById(R.id.tv_service1);
        ivService1 = (ImageView) findViewById(R.id.iv_service1);
        ivService1.setOnClickListener(this);
        //显示第二个主要技能
        rlService2 = (RelativeLayout) findViewById(R.id.rl_service2);
        tvService2 = (TextView) findViewById(R.id.tv_service2);
        ivService2 = (ImageView) findViewById(R.id.iv_service2);
        ivService2.setOnClickListener(this);
        //默认显示已有的主要技能，可选择删除和添加
        if (!mainServiceType.equals("") && !mainServiceTypeCodes.equals("")) {
            // split drops trailing empty parts, so "A," gives one name; prefilling happens only
            // when names and codes split into the same count.
            serviceTypes = mainServiceType.split(",");
            serviceTypesCode = mainServiceTypeCodes.split(",");
            if (serviceTypes.length > 0
                    && serviceTypesCode.length > 0
                    && serviceTypes.length == serviceTypesCode.length) {
                linearLayout.setVisibility(View.VISIBLE);
                // Example: names "A,B" and codes "01,02" fill slot 1 with A/01 and slot 2 with
                // B/02 and put both names into desc. A count above two shows the outer layout but
                // fills no slot.
                if (serviceTypes.length == 2) {
                    rlService1.setVisibility(View.VISIBLE);
                    rlService2.setVisibility(View.VISIBLE);
                    tvService1.setText(serviceTypes[0]);
                    typeCode1 = serviceTypesCode[0];
                    typeName1 = serviceTypes[0];
                    tvService2.setText(serviceTypes[1]);
                    typeCode2 = serviceTypesCode[1];
                    typeName2 = serviceTypes[1];
                    desc.add(typeName1);
                    desc.add(typeName2);
                } else if (serviceTypes.length == 1) {
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(serviceTypes[0]);
                    typeCode1 = serviceTypesCode[0];
                    typeName1 = serviceTypes[0];
                    desc.add(typeName1);
                }
            }
        }
        // The adapter is given the field list that queryServiceTypeList refills in place.
        adapter = new ServiceExpandableListAdapter(this, categoryItemList);
        elvServiceType = (ExpandableListView) findViewById(R.id.elv_service_type);
        elvServiceType.setGroupIndicator(null);
        elvServiceType.setAdapter(adapter);
        registerForContextMenu(elvServiceType);
        //二级列表被点击时
        elvServiceType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //第二项item name
                String typeName = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeName();
                //第二项item code
                String typeCode = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeCode();
                // Only the type name is shown and stored, without its category, which is the same
                // form as the prefilled names held in desc.
                linearLayout.setVisibility(View.VISIBLE);
                //控制添加主要技能的逻辑
                if (desc.size() == 0) {
                    //若desc的size为0则将第一个item加入到desc
                    desc.add(typeName);
                    // With no slot filled, the pick always goes to slot 1.
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(typeName);
                    //将第一个item的typecode和typename提交给后台
                    typeCode1 = typeCode;
                    typeName1 = typeName;
                }else if (desc.size() == 1) {
                    //若desc的size为1则将第二个item加入到desc
                    if (typeName1 != null) {
                        //将第二个item的typecode提交给后台
                        typeCode2 = typeCode;
                        // Slot 1 holds a pick, so this one fills slot 2.
                        typeName2 = typeName;
                        desc.add(typeName2);
                    } else if (typeName2 != null) {
                        //将第一个item的typecode提交给后台
                        typeCode1 = typeCode;
                        // Slot 1 was deleted while slot 2 remains, so the pick refills slot 1. For
                        // example, with A and B prefilled, deleting A and then picking C puts C in
                        // slot 1.
                        typeName1 = typeName;
                        desc.add(typeName1);
                    }
                    //修改对应的tv
                    rlService1.setVisibility(View.VISIBLE);
                    // Both slots are redrawn from the fields, which now both hold a pick.
                    tvService1.setText(typeName1);
                    rlService2.setVisibility(View.VISIBLE);
                    tvService2.setText(typeName2);
                } else {
                    // Two slots are filled, so the pick is refused until one is deleted.
                    showToast("仅能选择两项主要技能");
                }
                // Returning false leaves the click unconsumed for the list's own handling.
                return false;
            }
        });
        queryServiceTypeList();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            //提交更新后的主要技能
            case R.id.common_person:
                // desc is empty only when both slots were deleted, or when nothing was prefilled
                // or picked.
                if (desc.size() > 0) {
                    final NetRequest request = new NetRequest();
                    Map<String, Object> params = new HashMap<>();
                    if (typeCode1 != null && typeCode2 != null) {
                        //两个主要技能都被选中
                        typeCode = typeCode1 + "," + typeCode2;
                        typeName = typeName1 + "," + typeName2;
                    }else if (typeCode1 != null && typeCode2 == null) {
                        //第一个主要技能被选中，第二个主要技能对应值为空
                        typeCode = typeCode1;
                        typeName = typeName1;
                    }else if (typeCode1 == null && typeCode2 != null) {
                        //第二个主要技能被选中，第一个主要技能对应值为空
                        typeCode = typeCode2;
                        typeName = typeName2;
                    }
                    // The server receives the joined codes and the unchanged Type extra; the names
                    // are not sent.
                    params.put("TypeCodes", typeCode);
                    params.put("Type", type);
                    request.upLoadData(Constant.UPDATE_SERVICE_TYPES_URL, null, params, new NetRequest.OnUploadListener() {
                        @Override
                        public void success() {
                            //返回主页面显示技能item
                            Intent intent = new Intent(NewMainServicesActivity.this, RegisteredActivity.class);
                            // The caller gets the saved codes and names back under keys that
                            // differ from the ones this screen was started with.
                            intent.putExtra("ServiceTypeCodes", typeCode);
                            intent.putExtra("ServiceType", typeName);
                            // This runs only after the server reports success; on failure the
                            // screen stays open and shows the error. setResult followed by finish
                            // returns to the starting screen and does not launch
                            // RegisteredActivity.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(String err) {
                            showToast(err);
                        }
                    });
                } else {
                    showToast("请至少选择一项主要技能");
                }
                break;
            //删除第一个主要技能
            case R.id.iv_service1:
                rlService1.setVisibility(View.GONE);
                // Removing the name from desc lowers the count, so the next pick can refill this
                // slot.
                desc.remove(typeName1);
                typeCode1 = null;
                typeName1 = null;
                break;
            //删除第二个主要技能
            case R.id.iv_service2:
                rlService2.setVisibility(View.GONE);
                desc.remove(typeName2);
                typeCode2 = null;
                typeName2 = null;
                break;
        }
    }

    /**
     * 请求所有服务项目类别列表
     */
    private void queryServiceTypeList() {
        // No query parameters are sent, so the full category list comes back.
        Map<String, Object> params = new HashMap<>();
        NetRequest<CategoryItem> request = new NetRequest<>();
        request.queryList(Constant.GET_SERVICE_TYPE_LIST_URL, CategoryItem.class, params,
                new NetRequest.OnQueryListListener<CategoryItem>() {
                    @Override
                    public void success(List<CategoryItem> t) {
                        // Clears and refills the same list object the adapter was given, then asks
                        // the adapter to redraw.
                        if (categoryItemList != null && categoryItemList.size() > 0) {
                            categoryItemList.clear();
                        }
                        categoryItemList.addAll(t);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String err) {
                        showToast(err);
                    }
                });
    }
}
