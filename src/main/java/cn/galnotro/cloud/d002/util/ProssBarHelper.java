/*
 * Shows a dialog containing only a spinning ProgressBar, and hands out at most one live dialog per
 * Context through a synchronized lookup table.
 */
package cn.galnotro.cloud.d002.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 只有转圈进度条的加载框，每个 Context 一个
 */
public class ProssBarHelper extends Dialog {

    /**
     * Keys are held weakly, so a Context that is otherwise unreachable drops its entry. The values
     * are weak too, because each dialog references its own Context, and a strong value would keep
     * the key reachable forever.
     */
    private static final Map<Context, WeakReference<ProssBarHelper>> bars = new WeakHashMap<Context, WeakReference<ProssBarHelper>>();

    private ProssBarHelper(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible instead of a dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the cached dialog for this context while it is still reachable. Otherwise it builds
     * and records a new one, for example after the previous dialog has been garbage collected.
     */
    public static synchronized ProssBarHelper getInstance(Context context) {
        WeakReference<ProssBarHelper> ref = bars.get(context);
        ProssBarHelper bar = ref == null ? null : ref.get();
        if (bar == null) {
            bar = new ProssBarHelper(context);
            bars.put(context, new WeakReference<ProssBarHelper>(bar));
        }
        return bar;
    }
}
