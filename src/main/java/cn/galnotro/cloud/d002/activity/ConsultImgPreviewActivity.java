/*
 * Shows one chat image full screen and closes when the image is tapped. onCreate reads the
 * "fileUrl" and "localUrl" extras and may first copy the local picture to disk under fileUrl. It
 * then asks the shared AsyncImageLoader for fileUrl, keeping a progress dialog up from the start
 * of the load until the result arrives.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.galnotro.cloud.d002.ChatImagePreview;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

public class ConsultImgPreviewActivity extends BaseActivity {
    protected ChatImagePreview chatImagePreview;
    private ProssDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_img_preview);

        progressDialog = ProssDialogHelper.getInstance(this);
        chatImagePreview = (ChatImagePreview) findViewById(R.id.consult_item_image_preview);

        Intent intent = getIntent();
        final String fileUrl = intent.getStringExtra("fileUrl");
        String localUrl = intent.getStringExtra("localUrl");

        // The copy happens only when a local path exists and nothing is yet on disk for fileUrl,
        // so a later visit does not write it again.
        if (localUrl != null && !AsyncImageLoader.getInstance().containsFileFromDisk(fileUrl)) {
            // The stored picture is bounded by the screen width and height taken from UIHelper.
            AsyncImageLoader.getInstance().putBitMapToDisk(fileUrl, localUrl, UIHelper.getInstance().getScreenWidth(), UIHelper.getInstance().getScreenHeight(), 512, false, null);
        }

        chatImagePreview.setTag(fileUrl);
        AsyncImageLoader.getInstance().loadImage(chatImagePreview, fileUrl, new BaseAsyncEvent<Bitmap>() {

            @Override
            public void onPreExecute() {
                progressDialog.show();
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // A null bitmap leaves the view empty, but the dialog is still dismissed below.
                if (bitmap != null)
                    AsyncImageLoader.getInstance().setImageBitMap(chatImagePreview, bitmap, fileUrl);
                // The isShowing check means dismiss is called only on a dialog that is actually
                // visible.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

        // Any tap on the image ends the activity, even while the load is still running.
        chatImagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
