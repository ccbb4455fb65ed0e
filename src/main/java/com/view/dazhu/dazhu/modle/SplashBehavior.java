/*
 * Fetches splash-screen adverts from the start API, turns the JSON reply into StartBean objects
 * ordered by sort, hands them to a listener and writes them to disk. A caller sets the listener
 * with setStartListener before requestStartPage; without one, results are still parsed and written
 * but no callback fires. Network errors, an empty body and a non-JSON body go to
 * startResponseFailed. A JSON reply without Data or adverts still counts as success, with an empty
 * list.
 */
package com.view.dazhu.dazhu.modle;

import android.text.TextUtils;

import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.bean.StartBean;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.presenter.BaseProvider;
import com.view.dazhu.dazhu.presenter.SplashProvider;
import com.view.dazhu.dazhu.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashBehavior extends BaseBehavior {

    /**
     * Optional: every callback site checks it for null, so when it is missing the results are
     * dropped without notice.
     */
    private OnStartResponse startListener;

    public SplashBehavior() {
        super(SplashProvider.class);
    }

    public void setStartListener(OnStartResponse listener) {
        this.startListener = listener;
    }

    public void requestStartPage() {
        // Plain GET with no extra parameters; the provider supplies the URL and runs the request.
        BaseBehavior.Clause clause = new BaseBehavior.Clause()
                .method(BaseBehavior.Clause.Method.GET);
        getProvider()
                .setUrl(Constant.URL_Start_API)
                .addClause(clause)
                .execute(new BaseProvider.ResultListener<String>() {
                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (startListener != null) {
                            startListener.startResponseFailed(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the delivering thread, because parsing and the listener callbacks
                        // all run on that same thread.
                        Logger.i(TAG, "Thread thread " + Thread.currentThread().getName());
                        parseStartImage(response);
                    }
                });
    }

    private void parseStartImage(String response) {
        // An empty or null body is reported as a failure rather than as an empty success.
        if (TextUtils.isEmpty(response)) {
            if (startListener != null) {
                startListener.startResponseFailed(new Exception("response is null"));
            }
        } else {
            JSONObject responseJson;
            try {
                responseJson = new JSONObject(response);
            } catch (JSONException e) {
                Logger.i(TAG, " parse json error ");
                if (startListener != null) {
                    startListener.startResponseFailed(new Exception("response is not a json"));
                }
                e.printStackTrace();
                // Returning here means no partial list is delivered or cached.
                return;
            }

            List<StartBean> startBeanList = new ArrayList<>();
            // 解析数据
            JSONObject mData = responseJson.optJSONObject("Data");
            if (mData != null) {
                JSONArray mAdverts = mData.optJSONArray("adverts");
                if (mAdverts != null && mAdverts.length() > 0) {
                    for (int i = 0; i < mAdverts.length(); i++) {
                        StartBean startBean = new StartBean();
                        JSONObject startAdvert = mAdverts.optJSONObject(i);
                        // For absent keys optString gives an empty string and optInt gives 0, so
                        // an advert without sort orders before any with a positive sort.
                        String netPath = startAdvert.optString("netPath");
                        int sort = startAdvert.optInt("sort");
                        String linkAddress = startAdvert.optString("linkAddress");
                        startBean.setNetPath(netPath);
                        startBean.setSort(sort);
                        startBean.setLinkAddress(linkAddress);
                        startBeanList.add(startBean);
                    }
                }
            }
            // 根据sort排序
            Collections.sort(startBeanList, new Comparator<StartBean>() {
                @Override
                public int compare(StartBean o1, StartBean o2) {
                    // Ascending by sort: sorts 3, 1, 2 become 1, 2, 3, and equal sorts keep their
                    // input order because Collections.sort is stable.
                    return o1.getSort() - o2.getSort();
                }
            });

            // 回调
            if (startListener != null) {
                startListener.startResponseSuccess(startBeanList);
            }
            // Runs after the listener has been notified, passing splash and home.txt as the
            // location arguments.
            Utils.writeObject(App.getInstance(), "splash", "home.txt", startBeanList);

        }
    }


    /**
     * Callback contract for requestStartPage: success gets the sorted list, which may be empty,
     * and failure gets the network exception or a message describing the bad body.
     */
    public interface OnStartResponse {
        void startResponseSuccess(List<StartBean> startBeansList);

        void startResponseFailed(Exception e);
    }
}
