/*
 * Shows one image full screen and zoomable through PhotoViewAttacher, for the URL given in the
 * launching intent. onCreate reads the fileUrl and localUrl extras and calls showImage. showImage
 * may first hand localUrl to the loader's disk store, then loads fileUrl asynchronously, showing a
 * progress dialog before the load and dismissing it afterwards. Once a bitmap arrives it is placed
 * on the view, and a tap on the photo finishes the activity.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryActivity extends AppCompatActivity {

    private ImageView gallery;
    private ProssDialogHelper progressDialog;
    private PhotoViewAttacher viewAttacher;
    private String fileUrl;
    private String localUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        full(true);
        gallery = (ImageView) findViewById(R.id.gallery);
        progressDialog = ProssDialogHelper.getInstance(this);
        viewAttacher = new PhotoViewAttacher(gallery);
        Intent intent = getIntent();
        fileUrl = intent.getStringExtra("fileUrl");
        localUrl = intent.getStringExtra("localUrl");
        showImage();
    }

    private void showImage() {

        // The local copy is stored under fileUrl, scaled to the screen size, only if localUrl was
        // supplied and the loader reports no disk entry for fileUrl; otherwise loading uses
        // fileUrl alone.
        if(localUrl != null && !AsyncImageLoader.getInstance().containsFileFromDisk(fileUrl)){
            AsyncImageLoader.getInstance().putBitMapToDisk(fileUrl,localUrl, UIHelper.getInstance().getScreenWidth(), UIHelper.getInstance().getScreenHeight(), 512,false,null);
            viewAttacher.update();
        }
        gallery.setTag(fileUrl);
        AsyncImageLoader.getInstance().loadImage(gallery, fileUrl, new BaseAsyncEvent<Bitmap>() {
            @Override
            public void onPreExecute() {
                progressDialog.show();
            }

            @Override
            public void onPostExecute(Bitmap data) {
                // 在UI线程执行
                if (data != null) {
                    AsyncImageLoader.getInstance().setImageBitMap(gallery, data, fileUrl);
                    // The attacher recomputes its zoom state for the new bitmap; without update
                    // the new image would keep the previous scale.
                    viewAttacher.update();
                    viewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                }
                // This runs whether or not a bitmap came back, so a failed load still closes the
                // dialog but registers no tap-to-close listener.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        });
    }

    /**
     * Passing false clears both flags again; this activity only calls it with true.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
