/*
 * Supplies one page of a ConvenientBanner carousel: createView inflates the banner layout and
 * keeps its ImageView in a field, then UpdateUI fills that same ImageView from the given image
 * address, showing a placeholder until the asynchronous load delivers a bitmap. Because both
 * methods share the field, createView must run before UpdateUI. Taps are passed to the subclass
 * through onImageClick with the page position.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;

import com.bigkoo.convenientbanner.holder.Holder;

public abstract class BannerAdapter implements Holder<String> {

    private ImageView view;

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.banner, null);
        view = (ImageView) v.findViewById(R.id.banner_img);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the ImageView is returned, not the inflated root, so the carousel shows that view
        // itself.
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, String data) {
        view.setTag(data);
        AsyncImageLoader.getInstance().loadImage(view, data,
                new BaseAsyncEvent<Bitmap>() {

                    @Override
                    public void onPreExecute() {
                        view.setImageResource(R.mipmap.hold_page);
                    }

                    @Override
                    public void onPostExecute(Bitmap t) {
                        view.setImageBitmap(t);
                    }

                });
        // Each update sets a new listener in place of the old one, so a tap reports the position
        // of the latest bound page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(position);
            }
        });
    }

    public abstract void onImageClick(int index);

}
