/*
 * Handles the reply to the about-info request for AboutActivity. A parsed success copies the site
 * names into the activity's link texts, stores the site URLs and service phone, then binds the
 * links. An HTTP 401 failure re-logs in and closes the activity; any other failure shows a retry
 * control on the loading layout.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.api.user.AboutApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class AboutInfoCallback extends RequestCallback {
    final AboutActivity activity;

    AboutInfoCallback(AboutActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public void onSuccess(Object object) {
        // When parsing fails nothing is stored and no links are bound; the AboutApi getters below
        // are read only after a successful parse.
        if(AboutApi.parseAboutResponse((String) object)) {
            // A null linkTexts array means nothing at all is stored, not even the URLs or phone.
            if (activity.linkTexts == null) {
                return;
            }
            String[] linkNames = AboutApi.getSiteNames();

            int i;
            // linkTexts needs at least as many slots as there are site names: with 3 names, slots
            // 0 to 2 are overwritten and any later slots keep their old text.
            for (i = 0; i < linkNames.length; i++) {
                activity.linkTexts[i] = linkNames[i];
            }

            activity.unusedTexts = AboutApi.getSiteUrls();
            activity.servicePhone = AboutApi.getServiceTelephone();

            // bindLinks runs last so it sees the names, URLs and phone together.
            activity.bindLinks();
        }
    }


    @Override
    public void onFailure(Throwable error, int statusCode, String content) {
        LogUtil.logError("GetAboutInfo Error strMsg=" + content);
        if (statusCode == 401) {
            AppState.relogin();
            activity.finish();
        } else {
            if (activity.loadingLayout != null) {
                activity.loadingLayout.showRetry(new RankingListErrorRetryListener(this));
            }
        }
    }
}
