/*
 * Lets the user pick at most two secondary service types and save them. The current choice arrives
 * as two comma-separated intent extras, one of names and one of codes, which initView splits into
 * the two slots. Clicks on children of the ExpandableListView, which queryServiceTypeList fills,
 * put picks into a free slot, and the remove icons clear slots again. The desc list mirrors the
 * names in the slots, and its size decides where the next pick goes. Confirming joins the
 * remaining codes and names, uploads the codes with the Type extra, and on success returns both
 * strings to the caller as the activity result.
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

public class NewSecondaryServicesActivity extends BaseActivity {
    private ImageView iv_back, ivService1, ivService2;
    private TextView common_title, common_person;
    private LinearLayout linearLayout;
    private RelativeLayout rlService1;
    private TextView tvService1;
    private RelativeLayout rlService2;
    private TextView tvService2;
    private ServiceExpandableListAdapter adapter;
    private ExpandableListView elvServiceType;
    /**
     * Parallel arrays split from the two intent extras; index i of each refers to the same service
     * type.
     */
    private String[] aServiceTypes, aServiceTypesCode;
    /**
     * typeCode1/typeName1 and typeCode2/typeName2 hold the two slots and are null when a slot is
     * empty; typeCode and typeName are the joined values built on confirm.
     */
    private String serviceType, serviceTypeCodes, type, typeCode1, typeCode2, typeName1, typeName2, typeCode, typeName;

    List<CategoryItem> categoryItemList = new ArrayList<>();
    List<TypeItem> typeItems = new ArrayList<>();
    /**
     * Names shown in the slots; its size, from 0 to 2, picks the branch taken on a child click and
     * gates the confirm button.
     */
    List<String> desc = new ArrayList<>();

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // The extras are read here because initView uses serviceType and serviceTypeCodes, so this
        // has to run before it.
        setContentView(R.layout.activity_new_main_services);
        Intent intent = getIntent();
        serviceTypeCodes = intent.getStringExtra("SecondaryServiceTypeCodes");
        serviceType = intent.getStringExtra("SecondaryServiceType");
        type = intent.getStringExtra("Type");
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("更新备选技能");
        common_title.setVisibility(View.VISIBLE);
        common_person = (TextView) findViewById(R.id.common_person);
        common_person.setText("确定");
        common_person.setVisibility(View.VISIBLE);

        // The confirm text and both remove icons share this activity as their listener; viewClick
        // tells them apart by view id.
        common_person.setOnClickListener(this);

        /*
        * 自己选择的上门服务
        * */
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        rlService1 = (RelativeLayout) findViewById(R.id.rl_service1);
        tvService1 = (TextView) findViewById(R.id.tv_service1);
        ivService1 = (ImageView) findViewById(R.id.iv_service1);
        ivService1.setOnClickListener(this);
        rlService2 = (RelativeLayout) findViewById(R.id.rl_service2);
        tvService2 = (TextView) findViewById(R.id.tv_service2);
        ivService2 = (ImageView) findViewById(R.id.iv_service2);
        ivService2.setOnClickListener(this);

        // Both extras must be non-empty; for example "A,B" with "01,02" splits into two pairs and
        // fills both slots.
        if (!serviceType.equals("") && !serviceTypeCodes.equals("")) {
            aServiceTypes = serviceType.split(",");
            aServiceTypesCode = serviceTypeCodes.split(",");

            // Slots are filled only when the counts match, so "A,B" with "01" leaves both hidden;
            // with three or more pairs the container becomes visible but neither slot is filled.
            if (aServiceTypes.length > 0 && aServiceTypesCode.length > 0
                    && aServiceTypes.length == aServiceTypesCode.length) {
                linearLayout.setVisibility(View.VISIBLE);
                if (aServiceTypes.length == 2) {
                    rlService1.setVisibility(View.VISIBLE);
                    rlService2.setVisibility(View.VISIBLE);

                    tvService1.setText(aServiceTypes[0]);
                    typeCode1 = aServiceTypesCode[0];
                    typeName1 = aServiceTypes[0];

                    tvService2.setText(aServiceTypes[1]);
                    typeCode2 = aServiceTypesCode[1];
                    typeName2 = aServiceTypes[1];

                    // Seeds desc so its size already counts the preselected slots before any child
                    // click.
                    desc.add(typeName1);
                    desc.add(typeName2);
                } else if (aServiceTypes.length == 1) {
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(aServiceTypes[0]);
                    typeCode1 = aServiceTypesCode[0];
                    typeName1 = aServiceTypes[0];
                    desc.add(typeName1);
                }

            }
        }
        adapter = new ServiceExpandableListAdapter(NewSecondaryServicesActivity.this, categoryItemList);
        elvServiceType = (ExpandableListView) findViewById(R.id.elv_service_type);
        elvServiceType.setGroupIndicator(null);
        elvServiceType.setAdapter(adapter);
        registerForContextMenu(elvServiceType);
        elvServiceType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The name and code come from the same child of the clicked group in
                // categoryItemList.
                String typeName = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeName();
                String typeCode = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeCode();

                linearLayout.setVisibility(View.VISIBLE);

                // With nothing picked yet, the new pick always goes into slot 1.
                if (desc.size() == 0) {
                    desc.add(typeName);
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(typeName);
                    typeCode1 = typeCode;
                    typeName1 = typeName;
                } else if (desc.size() == 1) {
                    if (typeName1 != null) {
                        typeCode2 = typeCode;
                        typeName2 = typeName;
                        desc.add(typeName2);
                    } else if (typeName2 != null) {
                        typeCode1 = typeCode;
                        typeName1 = typeName;
                        desc.add(typeName1);
                    }
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(typeName1);
                    rlService2.setVisibility(View.VISIBLE);
                    tvService2.setText(typeName2);
                } else {
                    showToast("仅能选择两项备选技能");
                }

                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

        // Loads the categories asynchronously; the list stays empty until the success callback
        // fills it.
        queryServiceTypeList();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.common_person:
                // At least one slot must be filled; otherwise a toast is shown and nothing is
                // sent.
                if (desc.size() > 0) {
                    NetRequest request = new NetRequest();
                    Map<String, Object> params = new HashMap<>();
                    // Joins in slot order, so codes "01" and "02" give "01,02"; if only one slot
                    // is filled, only its own code and name are used.
                    if (typeCode1 != null && typeCode2 != null) {
                        typeCode = typeCode1 + "," + typeCode2;
                        typeName = typeName1 + "," + typeName2;
                    } else if (typeCode1 != null && typeCode2 == null) {
                        typeCode = typeCode1;
                        typeName = typeName1;
                    } else if (typeCode1 == null && typeCode2 != null) {
                        typeCode = typeCode2;
                        typeName = typeName2;
                    }

                    params.put("TypeCodes", typeCode);
                    params.put("Type", type);
                    // The result is set only in success, so a failed upload keeps the screen open
                    // with the current slots.
                    request.upLoadData(Constant.UPDATE_SERVICE_TYPES_URL, null, params, new NetRequest.OnUploadListener() {
                        @Override
                        public void success() {
                            // Returns the same joined codes and names that were uploaded.
                            Intent intent = new Intent(NewSecondaryServicesActivity.this, RegisteredActivity.class);
                            intent.putExtra("ServiceTypeCodes", typeCode);
                            intent.putExtra("ServiceType", typeName);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(String err) {
                            showToast(err);
                        }
                    });
                } else {
                    showToast("请至少选择一项次要技能");
                }
                break;
            case R.id.iv_service1:
                // Clearing slot 1 removes its name from desc and nulls its fields, so the next
                // child click can fill this slot again.
                rlService1.setVisibility(View.GONE);
                desc.remove(typeName1);
                typeCode1 = null;
                typeName1 = null;

                break;
            case R.id.iv_service2:
                // Same for slot 2.
                rlService2.setVisibility(View.GONE);
                desc.remove(typeName2);
                typeCode2 = null;
                typeName2 = null;
                break;
        }
    }

    private void queryServiceTypeList() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<CategoryItem> request = new NetRequest<>();
        request.queryList(Constant.GET_SERVICE_TYPE_LIST_URL, CategoryItem.class, params, new NetRequest.OnQueryListListener<CategoryItem>() {
            @Override
            public void success(List<CategoryItem> t) {
                // Replaces the contents of categoryItemList in place, the list object the adapter
                // was built with, then tells the adapter to redraw.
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
