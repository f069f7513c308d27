/*
 * Callback contract: a no-argument hook before work, then one receiving a result of type T.
 */
package cn.galnotro.cloud.d002.event;

public interface BaseAsyncEvent<T> {

    void onPreExecute();

    void onPostExecute(T t);
}
