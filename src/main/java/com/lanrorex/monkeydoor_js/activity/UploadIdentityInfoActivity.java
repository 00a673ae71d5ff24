/*
 * Collects a real name, an ID number and three identity photos, then returns the two text fields
 * to the caller. Each photo slot has a camera and an album button; both start an activity for
 * result with the slot index 0 to 2 as the request code. onActivityResult uses that code to pick
 * the image view, the preference key in PHOTO_KEYS and the photoDone flag. The images are stored
 * in preferences as compressed base64 strings, so the result intent carries only the name and
 * number. confirm returns RESULT_OK only once both texts and all three photos are present.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.utils.LD_BitmapUtil;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;

import java.io.IOException;

/**
 * 填写身份信息：真实姓名、身份证号、三张照片
 */
public class UploadIdentityInfoActivity extends BaseActivity {

    // 照片保存的键：身份证正面、身份证反面、手持身份证
    private static final String[] PHOTO_KEYS = {"cardFace", "cardObverse", "cardAndPerson"};
    private EditText etRealName, etCardNumber;
    /**
     * Index 0, 1 and 2 mean the same slot in ivPhotos, photoDone and PHOTO_KEYS: front of the
     * card, back of the card, and the photo holding the card.
     */
    private ImageView[] ivPhotos = new ImageView[3];
    private boolean[] photoDone = new boolean[3];

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_identity_info_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("身份信息");
        tv_title.setVisibility(View.VISIBLE);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etCardNumber = (EditText) findViewById(R.id.et_card_number);
        ivPhotos[0] = (ImageView) findViewById(R.id.iv_card_face);
        ivPhotos[1] = (ImageView) findViewById(R.id.iv_card_obverse);
        ivPhotos[2] = (ImageView) findViewById(R.id.iv_card_person);
        // The six photo buttons and the confirm button all route through viewClick, which maps
        // each id to a slot index.
        int[] buttonIds = {R.id.btn_face_camera, R.id.btn_face_album, R.id.btn_obverse_camera,
                R.id.btn_obverse_album, R.id.btn_person_camera, R.id.btn_person_album, R.id.btn_confirm};
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_face_camera:
                toCamera(0);
                break;
            case R.id.btn_face_album:
                toPicture(0);
                break;
            case R.id.btn_obverse_camera:
                toCamera(1);
                break;
            case R.id.btn_obverse_album:
                toPicture(1);
                break;
            case R.id.btn_person_camera:
                toCamera(2);
                break;
            case R.id.btn_person_album:
                toPicture(2);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    /**
     * 拍照，请求码为照片序号
     */
    private void toCamera(int index) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The slot index doubles as the request code, which is how onActivityResult knows which
        // photo came back; no output file is passed, so the camera returns only a small thumbnail
        // in the result extras.
        startActivityForResult(intent, index);
    }

    /**
     * 从相册选择，请求码为照片序号
     */
    private void toPicture(int index) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // ACTION_PICK with an image type returns a content Uri in getData(), which
        // onActivityResult decodes into a bitmap.
        startActivityForResult(intent, index);
    }

    private void confirm() {
        String realName = etRealName.getText().toString().trim();
        String cardNumber = etCardNumber.getText().toString().trim();
        // Checks run in the order name, number, then photos front to back, and only the first
        // missing item is reported.
        if (TextUtils.isEmpty(realName)) {
            showToast("请填写真实姓名");
        } else if (TextUtils.isEmpty(cardNumber)) {
            showToast("请填写身份证号");
        } else if (!photoDone[0]) {
            showToast("请上传身份证正面照片");
        } else if (!photoDone[1]) {
            showToast("请上传身份证反面照片");
        } else if (!photoDone[2]) {
            showToast("请上传手持身份证照片");
        } else {
            Intent intent = new Intent();
            intent.putExtra("realName", realName);
            intent.putExtra("cardNumber", cardNumber);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data and request codes outside 0 to 2 are ignored;
        // the range check also keeps the three array lookups below inside their bounds.
        if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode > 2) {
            return;
        }
        Bitmap bitmap = null;
        // A Uri is tried first, so an album result is decoded from the chosen image; a camera
        // result without a Uri falls back to the thumbnail held in the data extra.
        if (data.getData() != null) {
            //相册返回图片地址
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (data.getExtras() != null) {
            //相机返回缩略图
            bitmap = data.getExtras().getParcelable("data");
        }
        // When decoding failed or neither source held an image, the slot stays unfilled and its
        // photoDone flag keeps its old value.
        if (bitmap == null) {
            showToast("获取图片失败");
            return;
        }
        ivPhotos[requestCode].setImageBitmap(bitmap);
        //压缩并转为base64保存
        LD_PreferencesUtil.saveStringData(PHOTO_KEYS[requestCode], LD_BitmapUtil.Bitmap2String(LD_BitmapUtil.compressImage(bitmap)));
        // Set only after the image is shown and saved, so a slot counts as done only when its
        // string exists; a later pick for the same slot overwrites the stored string under the
        // same key.
        photoDone[requestCode] = true;
    }
}
