/*
 * Implements BaseAsyncEvent with PullMessage as T and adds a one-argument onPreExecute.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.chat.PullMessage;

public class SendAsyncEvent implements BaseAsyncEvent<PullMessage> {

    @Override
    public void onPreExecute() {

    }

    /**
     * An overload, not an override, so calls made through a BaseAsyncEvent reference cannot reach
     * it.
     */
    public void onPreExecute(PullMessage message) {

    }

    @Override
    public void onPostExecute(PullMessage t) {

    }
}
