/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (old WeChat SDK, not served): a shared
 * message with its object (e.g. a WXWebpageObject), title, description and thumbnail, which
 * setThumbImage keeps as PNG bytes in thumbData.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }

    public interface IMediaObject {
    }
}
