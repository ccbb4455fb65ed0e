/*
 * Checks the update endpoint with a GET request and turns its JSON reply into an UpdateBean for
 * the caller's listener. The listener receives either the network error or onResponse with the
 * parsed result. That result is null whenever no new version is reported or the body cannot be
 * parsed. A new version is recognised only when Status.Code equals "1" and a Data object is
 * present.
 */
package com.view.dazhu.dazhu.presenter;

import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.bean.UpdateBean;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.BaseBehavior;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JSProvider extends BaseProvider {


    /**
     * The listener is a raw ResultListener, so its onResponse receives an UpdateBean even though
     * the inner listener is typed String.
     */
    public void checkUpdate(ResultListener listener) {
        BaseBehavior.Clause clause = new BaseBehavior.Clause()
                .method(BaseBehavior.Clause.Method.GET);

        setUrl(Constant.URL_UPDATE)
                .addClause(clause)
                .execute(new ResultListener<String>() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i(TAG, "checkUpdateError : ");
                        listener.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(TAG, "doUpdate " + response);

                        listener.onResponse(ParseUpMessage(response),id);
                    }
                });
    }


   private UpdateBean ParseUpMessage(String response) {
        UpdateBean bean = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject mStatus = jsonObject.optJSONObject("Status");
            if (mStatus != null) {
                // optString turns a numeric value into its text, so a Code sent as the number 1
                // also matches "1".
                String Code = mStatus.optString("Code");
                // 有新版本
                if ("1".equals(Code)) {
                    JSONObject mData = jsonObject.optJSONObject("Data");
                    if (mData != null) {
                        String name = mData.optString("Name");
                        String Version = mData.optString("Version");
                        String Url = mData.optString("Url");
                        // Absent Name, Version or Url fields become empty strings rather than
                        // null, because optString defaults to empty.
                        bean = new UpdateBean(name, Version, Url);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
