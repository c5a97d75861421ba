/*
 * Shows policy bulletins as a paged list. loadData requests pages of 10 from BulletinApi, and a
 * PropagandaDataCallback receives the activity and the load kind. showList, retryLoading and
 * onLoadFailed then settle the views and the paging state held in page, recordCount and loading.
 * loadMore shows the list footer, sets loading and asks for the next page.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.TitleListAdapter;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.BulletinApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策宣传
 */
public class DiscoveryPropagandaActivity extends Activity {

    
    LoadingLayout loadingLayout;
    private LinearLayout emptyLayout;
    private RefreshListView listView;
    private View footerView;
    TitleListAdapter adapter;
    private HttpRequest request;
    
    /** 分页显示相关 **/
    List items = new ArrayList();
    /** 当前页游标 **/
    private int page = 1;
    
    /** 偏移值 **/
    int recordCount = 0;
    /**
     * True from loadMore until showList or onLoadFailed clears it.
     */
    boolean loading = false;
    int scrollState;
    
    /** 条目单击监听器 **/
    private AdapterView.OnItemClickListener itemClickListener = new PropagandaItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_propaganda_layout);
        AppState.pushActivity(this);
        initViews();
        loadData("refresh");
    }
    
    /**
     * 初始化视图
     */
    private void initViews(){
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.startAnimation();
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        footerView = View.inflate(this, R.layout.list_refresh_view_footer, null);
        
        adapter = new TitleListAdapter(this,items);
        listView = (RefreshListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setFooterView(footerView);
        listView.setOnScrollListener(new PropagandaScrollListener(this));
        listView.setOnItemClickListener(itemClickListener);
    }
    
    final void loadData(String type) {
        // A refresh restarts from page 1 and clears recordCount. load_more moves to the next page;
        // any other string re-requests the current page.
        if (type.equals("refresh")) {
            page = 1;
            recordCount = 0;
        } else if (type.equals("load_more")) {
            page++;
        }
        
        request = new HttpRequest();
        // For example, two load_more calls after a refresh request page 3 with size 10.
        request.get(BulletinApi.getListUrl(), BulletinApi.buildListParams(String.valueOf(page), String.valueOf(10)), 
            new PropagandaDataCallback(this, type));
    }
    
    final void showList() {
        // Any exception while updating the views is swallowed and the list is left as it was.
        try{
            loading = false;
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.release();
            listView.hideFooter();
            emptyLayout.setVisibility(View.GONE);
            
            adapter.setItems(items);
        }catch(Exception e){
            return;
        }
    }
    
    /**
     * 请求失败，展示重新加载视图
     * @param type
     */
    final void retryLoading(String type) {
        if(loadingLayout != null) {
            // The failed load kind goes to the retry listener so the same load can be repeated.
            loadingLayout.showRetry(new PropagandaCategoryClickListener(this, type));
        }
    }
    
    final void onLoadFailed() {
        loading = false;
        listView.hideFooter();
        // This undoes the increment loadData made, e.g. page 2 returns to 1.
        page--;
    }
    
    final void loadMore() {
        // The footer is shown before the request starts, and onLoadFailed or showList hides it
        // again.
        listView.showFooter();
        loading = true;
        loadData("load_more");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the AppState entry is removed here; the views and the request are left as they are.
        AppState.popActivity(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.b(DiscoveryPropagandaActivity.class.getSimpleName());
        com.d.a.f.a(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.f.a(DiscoveryPropagandaActivity.class.getSimpleName());
        com.d.a.f.b(this);
    }
    
    
}
