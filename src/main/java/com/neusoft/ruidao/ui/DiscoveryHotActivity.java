/*
 * Lists hot courses or evaluations page by page. The intent supplies a title and an integer type
 * that selects the list URL. loadData requests pages of 10 items, and a ResourceListCallback
 * receives the activity and the load kind. showList, showEmpty, retryLoading and onLoadFailed
 * update the views from the shared items list. page, recordCount and loading form the paging state
 * those methods share. The image loader pauses its work in onPause and resumes it in onResume.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.DetailListAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ResourceListApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门课程/评估
 */
public class DiscoveryHotActivity extends Activity {
    
    private TextView titleText;
    LoadingLayout loadingLayout;
    private LinearLayout emptyLayout;
    private RefreshListView listView;
    private View footerView;
    DetailListAdapter adapter;
    private HttpRequest request;
    
    private String title = "";
    private int type;
    /**
     * The same list instance is handed to the adapter in initViews and again in showList.
     */
    List items = new ArrayList();
    /**
     * A refresh sets page to 1, load_more increments it before the request, and onLoadFailed
     * decrements it. For example, page 3 becomes 4 on load_more and returns to 3 on failure.
     */
    private int page = 1;
    int recordCount = 0;
    /**
     * True from loadMore until showList, showEmpty or onLoadFailed clears it.
     */
    boolean loading = false;
    int scrollState;
    private ImageLoader imageLoader;
    
    /** 热门课程条目单击监听器 **/
    private AdapterView.OnItemClickListener itemClickListener = new HotItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_resource_layout);
        AppState.pushActivity(this);
        title = getIntent().getStringExtra("title");
        // type defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        // The image loader must be built first, because initViews passes it to the adapter.
        initImageLoader();
        initViews();
        loadData("refresh");
    }
    
    /**
     * 加载图片
     */
    private void initImageLoader(){
        this.imageLoader = ImageLoader.with(this)
        .setCacheDir(StoragePaths.getUserStoragePath(this, "image_cache", false)) // 存放目录
        .setTargetWidth((int) getResources().getDimension(R.dimen.course_list_item_image_width))
        .setTargetHeight((int) getResources().getDimension(R.dimen.course_list_item_image_height))
        .setKeepRatio(true) // 是否保持比例
        .setMemoryCacheSize(60*1024*1024) // 内存缓存数
        .setIndexEnabled(true) // 是否建立索引
        .setPlaceholder(ResourceIds.getInstance().getDefaultCourseImageDrawableId()); // 图片缺失时
    }
    
    /**
     * 请求数据
     * @param type
     */
    final void loadData(String type) {
        // Any other type string leaves page unchanged and re-requests the current page.
        if (type.equals("refresh")) {
            page = 1;
            recordCount = 0;
        } else if (type.equals("load_more")) {
            page++;
        }
        
        request = new HttpRequest();
        // The page size is fixed at 10. The callback receives the load kind so it can tell a
        // refresh from an append.
        request.get(ResourceListApi.getListUrl(this.type), ResourceListApi.createListParams(String.valueOf(page), String.valueOf(10)), 
            new ResourceListCallback(this, type));
    }
    
    /**
     * 初始化视图
     */
    private void initViews(){
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.startAnimation();
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        footerView = View.inflate(this, R.layout.list_refresh_view_footer, null);
        
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(title);
        
        adapter = new DetailListAdapter(this,items, imageLoader);
        listView = (RefreshListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setFooterView(footerView);
        listView.setOnScrollListener(new HotScrollListener(this));
        listView.setOnItemClickListener(itemClickListener);
        
    }
    
    /**
     * 请求失败，展示重新加载视图
     * @param type
     */
    final void retryLoading(String type) {
        if(loadingLayout != null) {
            // The failed load kind is passed to the listener, so a retry repeats the same kind of
            // load.
            loadingLayout.showRetry(new ReloadClickListener(this, type));
        }
    }
    
    /**
     * 数据为空，展示空布局
     */
    final void showEmpty(){
        // loading is cleared before the guard, so a callback that arrives after onDestroy still
        // resets it.
        loading = false;
        if (loadingLayout == null || emptyLayout == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.release();
        emptyLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 展示列表
     */
    final void showList() {
        // Any exception, such as a NullPointerException once onDestroy has nulled the views, is
        // swallowed and the list is left unchanged.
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
     * 请求失败
     */
    final void onLoadFailed() {
        loading = false;
        if (listView != null) {
            listView.hideFooter();
        }
        // This undoes the increment loadData made, e.g. page 2 returns to 1.
        page--;
    }
    
    /**
     * 加载更多数据
     */
    final void loadMore() {
        listView.showFooter();
        loading = true;
        loadData("load_more");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        // Cancels the last request so its callback is not processed against nulled views.
        if (request != null) {
            request.cancel();
        }
        titleText = null;
        loadingLayout = null;
        emptyLayout = null;
        listView = null;
        footerView = null;
        adapter = null;
        items = null;
        if(imageLoader != null) {
            imageLoader.flush();
            imageLoader.close();
            imageLoader = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.b("HotActivity");
        com.d.a.f.a(this);
        // Image work pauses while the activity is not in the foreground and resumes in onResume.
        imageLoader.setPauseWork(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.f.a("HotActivity");
        com.d.a.f.b(this);
        imageLoader.setPauseWork(false);
    }
    
}
