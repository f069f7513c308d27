/*
 * Bundles what a click on a voice item carries: server and local paths, the clicked ImageView, and
 * a direction code.
 */
package cn.galnotro.cloud.d002.event;

import android.widget.ImageView;

public class ClickPlayVoiceEvent {

    private String serverPath;
    private String localPath;
    private ImageView imageView;
    private int direction;

    /**
     * Stores the four values as given without checks; only serverPath and imageView have getters.
     */
    public ClickPlayVoiceEvent(String serverPath, String localPath, ImageView imageView, int direction) {
        super();
        this.serverPath = serverPath;
        this.localPath = localPath;
        this.imageView = imageView;
        this.direction = direction;
    }

    public String getServerPath() {
        return serverPath;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
