/*
 * Final registration step: the user photographs or picks a certificate image, which is saved to a
 * cache file, shown, uploaded and attached to the current doctor's record before returning to
 * login. choiceImg starts a camera or gallery activity. onActivityResult turns the result into a
 * bitmap and sets certificate. upload will not start uploadTask until certificate is set.
 * uploadTask uploads the file first, then sends the returned path in a second request. A failure
 * at either step shows a message and leaves the user on this screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomChoiceFile;
import cn.galnotro.cloud.d002.util.BitmapHelper;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册最后一步：上传执业证书，提交审核
 */
public class RegisterUploadActivity extends BaseActivity {
    @Bind(R.id.register_upload_img)
    protected ImageView imgCertificate;
    private Doctor doctor;
    /**
     * Null until an image has been chosen and saved; upload uses it as the only check that a
     * certificate exists.
     */
    private File certificate;
    private ProssDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_upload);
        // Supplies the id and keys used by the update request in uploadTask.
        doctor = getCurUser();
        progressDialog = ProssDialogHelper.getInstance(this);
        setDoubleExit(true);
    }

    @OnClick(R.id.register_upload_img)
    public void choiceImg(View view) {
        final CustomChoiceFile choiceFile = CustomChoiceFile.getInstance(this);
        choiceFile.setTakeEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceFile.dismiss();
                // Request code 1 marks a camera capture; onActivityResult reads the bitmap for
                // this code from the returned extras under "data".
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
        choiceFile.setSelectEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceFile.dismiss();
                // Any request code other than 1, such as this 2, is treated as a gallery pick, and
                // the bitmap is loaded from the returned content URI.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        });
        choiceFile.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a missing intent leaves the previous image and certificate
        // untouched.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = null;
            try {
                bitmap = requestCode == 1 ? (Bitmap) data.getExtras().get("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                // On a read failure bitmap stays null, so the save step below is skipped and
                // nothing changes.
                LogHelper.e("choiceImg:" + e.getMessage());
            }
            if (bitmap != null) {
                // Every pick writes to the same certificate.jpg in the cache folder, replacing the
                // earlier image.
                certificate = new File(FileHelper.getCacheDire(this, "file"), "certificate.jpg");
                BitmapHelper.getInstance().storeBitmap(bitmap, certificate.getAbsolutePath());
                imgCertificate.setImageBitmap(bitmap);
            }
        }
    }

    @OnClick(R.id.btn_register_upload)
    public void upload(View view) {
        if (certificate == null) {
            ToastHelper.showToast(this, "请上传执业证书照片");
        } else {
            new uploadTask().execute();
        }
    }

    @OnClick(R.id.head_exit)
    public void prevIntent(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private class uploadTask extends AsyncTask<Object, Void, ResponseResult<String>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ResponseResult<String> doInBackground(Object[] params) {
            String path = FileHelper.getInstance().uploadFile("http://cloud.example/d002/api/file/uploadCertificate.file", certificate);
            // uploadFile reports failure with the string "error"; any other value is taken as the
            // stored path and sent in the next request.
            if (path.equals("error")) {
                return new ResponseResult<String>(false, "上传失败");
            }
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("doctorId", doctor.getId());
            paramsMap.put("certificate", path);
            // The doctor id is sent twice, as doctorId and as userid.
            paramsMap.put("userid", doctor.getId());
            return GalnotroHelper.requestSigle(String.class, "doctor/update/certificate.json", paramsMap, doctor.getKeys(), new ArrayList<String>(), false);
        }

        @Override
        protected void onPostExecute(ResponseResult<String> result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the user is sent back to login with a message that the data is under
            // review. On failure the server message is shown and the screen stays open, so the
            // user can retry.
            if (result.getSuccess()) {
                ToastHelper.showToast(getApplicationContext(), "资料已提交，正在审核中");
                Intent intent = new Intent(RegisterUploadActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastHelper.showToast(RegisterUploadActivity.this, result.getMsg());
            }
        }
    }
}
