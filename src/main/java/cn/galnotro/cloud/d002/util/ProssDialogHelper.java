/*
 * Provides one ProgressDialog per Context, reusing it while it is still reachable and creating a
 * new one otherwise.
 */
package cn.galnotro.cloud.d002.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 进度对话框，每个 Context 一个
 */
public class ProssDialogHelper extends ProgressDialog {

    /**
     * Weak keys and weakly referenced values keep the dialog, which holds its Context, from
     * pinning that Context in the map.
     */
    private static final Map<Context, WeakReference<ProssDialogHelper>> dialogs = new WeakHashMap<Context, WeakReference<ProssDialogHelper>>();

    private ProssDialogHelper(Context context) {
        super(context);
        setMessage(null);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Synchronized so that two threads asking for the same context cannot create two dialogs for
     * it.
     */
    public static synchronized ProssDialogHelper getInstance(Context context) {
        WeakReference<ProssDialogHelper> ref = dialogs.get(context);
        ProssDialogHelper dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new ProssDialogHelper(context);
            dialogs.put(context, new WeakReference<ProssDialogHelper>(dialog));
        }
        return dialog;
    }
}
