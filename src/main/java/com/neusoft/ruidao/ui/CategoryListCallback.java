/*
 * Handles the category-list response for DiscoveryFragment. A successful parse draws the
 * categories and saves them to the cache in the background, while a failed parse falls back to the
 * cached copy. A 401 failure triggers re-login and clears the third tab's enabled state; other
 * failures offer a retry that repeats the request.
 */
package com.neusoft.ruidao.ui;


import com.neusoft.ruidao.api.user.CategoryApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class CategoryListCallback extends RequestCallback {

    final DiscoveryFragment fragment;

    CategoryListCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object object) {
        // The parse is given fragment.categories as its target, and that list already holds the
        // six fixed entries from initCategories.
        if (CategoryApi.parseCategories((String) object, fragment.categories)) {

            fragment.showCategories();

            // Caching runs after showCategories, so the saved list is the one just drawn.
            CategoryCacheTask task = new CategoryCacheTask(fragment);
            task.execute(new Void[0]);

        } else {
            fragment.loadCategoriesFromCache();
        }
    }


    @Override
    public void onFailure(Throwable error, int statusCode, String content) {
        LogUtil.logError("getCategoryList Error strMsg=" + content);
        if (statusCode == 401) {
            // 重新登陆
            AppState.relogin();
            ((MainScreenActivity) fragment.getActivity()).clearTabEnabled(MainScreenActivity.TAB_THIRD);
        } else {
            if (fragment.loadingLayout != null) {
                fragment.loadingLayout.showRetry(new RetryClickListener(this));
            }
        }

    }
}
