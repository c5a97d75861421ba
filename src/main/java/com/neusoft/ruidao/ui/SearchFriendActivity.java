/*
 * Searches for a user by account. A tap on the search icon goes to a listener that receives this
 * activity, and searchUser sends a GET with the account while a floating loading view is shown. A
 * callback object that also receives this activity gets the result. openPersonalCard and
 * onSearchEmpty both close the loading view first, then either open the found user's card or show
 * a toast. The single HttpRequest is reused for each search and cancelled in onDestroy.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.analytics.agent.Analytics;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.api.user.UserSearchApi;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.manager.PersonalCardActivity;
import com.neusoft.ruidao.manager.Title;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.HttpRequest;

public class SearchFriendActivity extends Activity {
	
	private Title title;
	private LoadingView loadingDialog;
	private HttpRequest httpRequest;
	private WindowManager windowManager = null;
	private FloatingWindowHelper popup = null;
	private ImageView searchIcon;

	/**
	 * Left package-private, so the listener and callback classes in this package can reach it.
	 */
	EditText searchEditText;

	private void initViews() {
		windowManager = getWindowManager();
		popup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(SearchFriendActivity.this, popup,
				getResources().getString(R.string.loading), true, false);
		title = (Title) findViewById(R.id.title);
		title.setTitle(getResources().getString(R.string.add_friend));
		searchEditText = (EditText) findViewById(R.id.search_edittext);

		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(new SearchClickListener(this));
	}

    final void openPersonalCard(UserInfo2 userInfo, boolean isContact) {
        dismissLoading();
        Intent intent = new Intent(this, PersonalCardActivity.class);
        // The card screen receives a search flag, whether the user is already a contact, and the
        // user info. The user info is cast to Serializable, so it must implement that interface or
        // the cast throws.
        intent.putExtra("isSearch", true);
        intent.putExtra("isContact", isContact);
        intent.putExtra("userInfo", (java.io.Serializable) userInfo);
        startActivity(intent);
    }

	private void showLoading(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);
		// Unlike the profile edit screens, the offset is read straight from R.dimen rather than
		// through ResourceIds.
		int yOffset = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
		popup.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);
		popup.show();
		loadingDialog.start();
	}

	void searchUser(String account) {
		// A pending search is cancelled before the same request object is reused; the object is
		// created only on the first search.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		showLoading(httpRequest);
		httpRequest.get(UserSearchApi.buildUserUrl(UserSearchApi.searchMode),
				UserSearchApi.buildUserParams(account),
				new SearchUserCallback(this));
	}

    final void onSearchEmpty() {
        dismissLoading();
        ToastUtil.showResToast(getApplicationContext(), R.string.search_empty);
    }

    final void dismissLoading() {
        popup.hide();
        loadingDialog.stopTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend_layout);
        AppState.pushActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        title = null;
        searchIcon = null;
        searchEditText = null;
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        windowManager = null;
        popup = null;
    }

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("SearchFriendActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("SearchFriendActivity");
		Analytics.onResume(this);
	}
}
