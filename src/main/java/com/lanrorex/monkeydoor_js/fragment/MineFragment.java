/*
 * Shows the signed-in user's account screen. When the view is created it fetches account info from
 * the server, fills the text views, and caches the area and service codes and names in fields. It
 * also registers with ListenerManager so that refreshData can re-run that query, and onDestroy
 * unregisters it. Taps open other activities, some for a result that onActivityResult writes back
 * into the fields and views. Avatar changes go from a bottom dialog to the camera or gallery, then
 * to a crop step, and the cropped bitmap is compressed, base64-encoded, uploaded and shown.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.activity.AboutUsActivity;
import com.lanrorex.monkeydoor_js.activity.BalanceActivity;
import com.lanrorex.monkeydoor_js.activity.ChangePasswordActivity;
import com.lanrorex.monkeydoor_js.activity.LinkUsActivity;
import com.lanrorex.monkeydoor_js.activity.LoginActivity;
import com.lanrorex.monkeydoor_js.activity.NewMainServicesActivity;
import com.lanrorex.monkeydoor_js.activity.NewSecondaryServicesActivity;
import com.lanrorex.monkeydoor_js.activity.PhoneActivity;
import com.lanrorex.monkeydoor_js.activity.PointInfoActivity;
import com.lanrorex.monkeydoor_js.activity.RecommendCodeActivity;
import com.lanrorex.monkeydoor_js.activity.SelectAreasActivity;
import com.lanrorex.monkeydoor_js.activity.SuggestInputActivity;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.model.AccountResult;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.CustomDialog;
import com.lanrorex.monkeydoor_js.utils.DataRefresh;
import com.lanrorex.monkeydoor_js.utils.LD_BitmapUtil;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, DataRefresh {

    /**
     * Request codes for the pickers whose results onActivityResult handles; they share one switch
     * with the avatar codes 100 to 102 below, so all seven values must stay distinct.
     */
    private static final int RESULT_AREAS = 1;
    private static final int SELECT_MAIN_SERVICE = 2;
    private static final int SELECT_SECONDARY_SERVICE = 3;
    private static final int SELECT_PHONE = 4;

    private TextView tvPhone, tvAreas, tvMainService, tvSecondaryServices, tvPoint,
            tvRecommendCode, tvPassword, tvServicePhone, tvSuggestInput, tvAboutUs, tvtitleName;
    private TextView tvBalance, tvBondAmount, tvUserName;
    private Button btnLoginOut, btn_camera, btn_picture, btn_cancel;
    private ImageButton ibCommonBack;
    private CustomDialog dialog;
    private CircleImageView profileImage;
    private AccountResult accountResult;

    /**
     * These fields are filled by queryDatas, overwritten by picker results, and sent back as
     * extras so each picker opens with the current selection.
     */
    private String areas;
    private String areasCode;
    private String mainServiceTypeCodes;
    private String mainServiceType;
    private String secondaryServiceTypeCodes;
    private String secondaryServiceType;
    private String recommendCode;
    /**
     * Base64 text of the compressed avatar; setImageToView sets it just before uploadHeadImage
     * reads it.
     */
    private String sBitmap;
    private String TAG = "MineFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine_layout, container,false);
        initViews(view);
        // queryDatas shows and dismisses the inherited progress indicator, so initViews, which
        // calls initProgressView, has to run first.
        queryDatas();
        // The key is the simple class name, "MineFragment", so other code can call refreshData
        // through ListenerManager; onDestroy removes it.
        ListenerManager.getInstance().registerListener(getClass().getSimpleName(),this);
        return view;
    }

    private void initViews(View view){
        initProgressView("正在加载...");
        //余额
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        tvBalance.setOnClickListener(this);
        //用户名
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        //手机号
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(this);
        //服务区域
        tvAreas = (TextView) view.findViewById(R.id.tv_areas);
        tvAreas.setOnClickListener(this);
        //主营服务
        tvMainService = (TextView) view.findViewById(R.id.tv_main_services);
        tvMainService.setOnClickListener(this);
        //兼营服务
        tvSecondaryServices = (TextView) view.findViewById(R.id.tv_secondary_services);
        tvSecondaryServices.setOnClickListener(this);
        //保证金
        tvBondAmount = (TextView) view.findViewById(R.id.tv_bond_amount);
        //积分
        tvPoint = (TextView) view.findViewById(R.id.tv_point);
        tvPoint.setOnClickListener(this);
        //推荐码
        tvRecommendCode = (TextView) view.findViewById(R.id.tv_recommend_code);
        tvRecommendCode.setOnClickListener(this);
        //修改密码
        tvPassword = (TextView) view.findViewById(R.id.tv_password);
        tvPassword.setOnClickListener(this);
        //客户服务电话
        tvServicePhone = (TextView) view.findViewById(R.id.tv_service_phone);
        tvServicePhone.setOnClickListener(this);
        //问题建议
        tvSuggestInput = (TextView) view.findViewById(R.id.tv_suggest_input);
        tvSuggestInput.setOnClickListener(this);
        //关于我们
        tvAboutUs = (TextView) view.findViewById(R.id.tv_about_us);
        tvAboutUs.setOnClickListener(this);
        // 注销登录
        btnLoginOut = (Button) view.findViewById(R.id.btn_login_out);
        btnLoginOut.setOnClickListener(this);
        //头像
        profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(this);

        // The avatar dialog is built once per view and its three buttons are routed to this same
        // onClick. setCancelable(false) means only the camera, picture and cancel buttons close
        // it.
        dialog = new CustomDialog(getActivity(),0,0,R.layout.dialog_photo,R.style.pop_anim_style,Gravity.BOTTOM,0);
        dialog.setCancelable(false);
        btn_camera = (Button) dialog.findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        btn_picture = (Button) dialog.findViewById(R.id.btn_picture);
        btn_picture.setOnClickListener(this);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        // The title comes from stored preferences, with "" when no user name is saved.
        tvtitleName = (TextView) view.findViewById(R.id.tv_titleName);
        tvtitleName.setText(LD_PreferencesUtil.getStringData("userName", ""));
    }

    /**
     * 查询数据
     */
    private void queryDatas() {
        // The account query is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        NetRequest<AccountResult> request = new NetRequest<>();
        // Both the success and fail callbacks dismiss this indicator, so it never stays up after a
        // reply.
        progress.show();
        request.queryModel(Constant.GET_ACCOUNT_INFO_URL, AccountResult.class, params, new NetRequest.OnQueryModelListener<AccountResult>() {
            @Override
            public void success(AccountResult result) {
                progress.dismiss();
                // The codes and names are cached here so onClick can pass them to the pickers
                // without another request.
                accountResult = result;
                areas = result.getAreas();
                areasCode = result.getAreaCodes();
                mainServiceTypeCodes = result.getMainServiceCodes();
                mainServiceType = result.getMainServices();
                secondaryServiceTypeCodes = result.getSecondaryServiceCodes();
                secondaryServiceType = result.getSecondaryServices();
                recommendCode = result.getRecommendCode();
                tvBalance.setText(result.getBalance());
                tvUserName.setText(result.getUserName());
                tvPhone.setText(result.getMobile());
                tvAreas.setText(result.getAreas());
                tvMainService.setText(result.getMainServices());
                tvSecondaryServices.setText(result.getSecondaryServices());
                tvBondAmount.setText(result.getBondAmount());
                tvPoint.setText(result.getPoint());
                // The image is loaded only for a non-null, non-empty URL; otherwise the image view
                // keeps whatever the layout gives it.
                if(accountResult.getHeadImage() != null && !accountResult.getHeadImage().equals("")){
                    Picasso.with(getActivity()).load(accountResult.getHeadImage()).into(profileImage);
                }
            }
            @Override
            public void fail(String err) {
                progress.dismiss();
                Log.e(TAG,err);
                showToast(err);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the fragment's views and the dialog's buttons, because every one
        // of them was given this listener.
        switch (v.getId()) {
            case R.id.tv_balance:// 我的余额
                Intent intentBalance = new Intent(getActivity(), BalanceActivity.class);
                startActivity(intentBalance);
                break;
            case R.id.tv_phone:// 我的手机号
                Intent intentPhone = new Intent(getActivity(), PhoneActivity.class);
                // The result comes back under SELECT_PHONE, and the new number is read from the
                // "Tel" extra.
                startActivityForResult(intentPhone,SELECT_PHONE);
                break;
            case R.id.tv_areas:// 我的区域
                Intent intentAreas = new Intent(getActivity(), SelectAreasActivity.class);
                // The picker is sent "AreaNames" but returns the names under "Areas" (see
                // onActivityResult).
                intentAreas.putExtra("AreaCodes", areasCode);
                intentAreas.putExtra("AreaNames", areas);
                startActivityForResult(intentAreas, RESULT_AREAS);
                break;
            case R.id.tv_main_services:// 我的服务
                Intent intentMainService = new Intent(getActivity(), NewMainServicesActivity.class);
                intentMainService.putExtra("MainServiceTypeCodes", mainServiceTypeCodes);
                intentMainService.putExtra("MianServiceType", mainServiceType);
                // The "Type" extra is "01" here and "02" for secondary services. Both pickers
                // reply with the same extra keys, so only the request code tells them apart.
                intentMainService.putExtra("Type","01");
                startActivityForResult(intentMainService,SELECT_MAIN_SERVICE);
                break;
            case R.id.tv_secondary_services:// 我的服务
                Intent intentSecondaryService = new Intent(getActivity(), NewSecondaryServicesActivity.class);
                intentSecondaryService.putExtra("SecondaryServiceTypeCodes", secondaryServiceTypeCodes);
                intentSecondaryService.putExtra("SecondaryServiceType", secondaryServiceType);
                intentSecondaryService.putExtra("Type","02");
                startActivityForResult(intentSecondaryService,SELECT_SECONDARY_SERVICE);
                break;
            case R.id.tv_point:// 我的积分
                Intent intentPoint = new Intent(getActivity(), PointInfoActivity.class);
                startActivity(intentPoint);
                break;
            case R.id.tv_recommend_code:// 我的推荐码
                Intent intentCode = new Intent(getActivity(), RecommendCodeActivity.class);
                intentCode.putExtra("RecommendCode", recommendCode);
                startActivity(intentCode);
                break;
            case R.id.tv_password: // 修改密码
                Intent changePasswordIntent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.tv_service_phone: // 客户服务电话
                Intent intentServicePhone = new Intent(getActivity(), LinkUsActivity.class);
                startActivity(intentServicePhone);
                break;
            case R.id.tv_suggest_input:  // 问题建议
                Intent intentSuggest = new Intent(getActivity(), SuggestInputActivity.class);
                startActivity(intentSuggest);
                break;
            case R.id.tv_about_us: // 关于我们
                Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.btn_login_out: // 注销登录
                Intent intentOut = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentOut);
                // Finishing the host activity keeps Back on the login screen from returning to
                // this account screen.
                getActivity().finish();
                break;
            case R.id.profile_image://设置头像
                dialog.show();
                break;
            case R.id.btn_camera://照相
                toCamera();
                break;
            case R.id.btn_picture://相册
                toPicture();
                break;
            case R.id.btn_cancel://取消
                dialog.dismiss();
                break;

        }
    }

    /**
     * The avatar flow uses request codes 100, 101 and 102, handled in the same switch as 1 to 4.
     */
    public static final String PHOTO_IMAGE_FILE_NAME = "fileImg.jpg";
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int IMAGE_REQUEST_CODE = 101;
    public static final int RESULT_REQUEST_CODE = 102;
    /**
     * Set only on the camera path, where the photo is written to a file, and deleted after
     * cropping succeeds.
     */
    private File tempFile = null;

    private void toCamera(){
        //用于保存调用相机拍照后所生成的文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to a fixed file in the external storage root. The result
        // handler rebuilds the same path, because the photo is read from that file rather than
        // from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,        //指定存储图像的uri
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_IMAGE_FILE_NAME)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
        // The dialog is dismissed right after launching so it is gone when the user comes back.
        dialog.dismiss();
    }

    private void toPicture(){
        // Any image type may be picked; the chosen image's Uri arrives as data.getData() under
        // IMAGE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
        dialog.dismiss();
    }

    // 截取照片（照片缩放）
    private void startPhotoZoom(Uri uri) {
        // With a null Uri no crop is launched, and the avatar stays unchanged.
        if (uri != null) {
            // The crop asks for a 1:1 aspect at 320x320, with "return-data" true so the result
            // comes back inline as a "data" bitmap extra rather than as a file.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }

    private void setImageToView(Intent data) {
        // With no extras nothing is decoded, uploaded or shown.
        Bundle bundle = data.getExtras();  //取出 return-data 保存的值
        if (bundle != null) {
            // The bitmap is compressed and base64-encoded into sBitmap before the upload call,
            // because uploadHeadImage reads that field rather than taking a parameter.
            Bitmap bitmap = bundle.getParcelable("data");   //将data封装为bitmap
            //压缩图片
            sBitmap= LD_BitmapUtil.Bitmap2String(LD_BitmapUtil.compressImage(bitmap));//（进行base64转码）
            //上传图片
            uploadHeadImage();
            // The new avatar is shown at once, whatever the upload outcome; a failed upload only
            // raises a toast.
            profileImage.setImageBitmap(bitmap);  //显示取出来的图片
        }
    }

    //上传图片
    private void uploadHeadImage(){
        // The upload sends a single "Base64" entry holding the encoded image.
        Map<String,Object> params =new HashMap<>();
        params.put("Base64",sBitmap);
        // The progress indicator is set up again with an empty message before being shown for the
        // upload.
        initProgressView("");
        progress.show();
        NetRequest uploadHeadImage = new NetRequest<>();
        // On success the callback only dismisses progress; account data is not queried again.
        uploadHeadImage.upLoadData(Constant.UPDATE_TEL_URL,null,params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, camera or crop, are ignored
        // for every request code.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case RESULT_AREAS:
                    // The names come back under "Areas" and the codes under "AreaCodes"; both are
                    // cached so the next tap passes them back.
                    areas = data.getStringExtra("Areas");
                    areasCode = data.getStringExtra("AreaCodes");
                    tvAreas.setText(areas);
                    break;
                case SELECT_MAIN_SERVICE:
                    // The main and secondary pickers both reply with "ServiceTypeCodes" and
                    // "ServiceType"; the request code decides which pair of fields is updated.
                    mainServiceTypeCodes = data.getStringExtra("ServiceTypeCodes");
                    mainServiceType = data.getStringExtra("ServiceType");
                    tvMainService.setText(mainServiceType);
                    break;
                case SELECT_SECONDARY_SERVICE:
                    secondaryServiceTypeCodes = data.getStringExtra("ServiceTypeCodes");
                    secondaryServiceType = data.getStringExtra("ServiceType");
                    tvSecondaryServices.setText(secondaryServiceType);
                    break;
                case SELECT_PHONE:
                    // The phone number is shown but not cached in a field.
                    String phone = data.getStringExtra("Tel");
                    tvPhone.setText(phone);
                    break;
                case CAMERA_REQUEST_CODE:   //相机
                    // The photo is reopened from the same file name given in EXTRA_OUTPUT and then
                    // sent to the crop step.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case IMAGE_REQUEST_CODE:   //相册
                    // A gallery pick goes straight to cropping using the returned content Uri.
                    startPhotoZoom(data.getData());
                    break;
                case RESULT_REQUEST_CODE:
                    // After the cropped bitmap is applied, the camera file is deleted if the
                    // camera path set tempFile.
                    if (data != null) {
                        setImageToView(data);
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    }
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerListener call in onCreateView.
        ListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void refreshData() {
        // This reloads everything from the server, replacing any picker values already applied on
        // this screen.
        queryDatas();
    }
}
