/*
 * Shows one course or evaluation, chosen by the courseID intent extra, and drives its download.
 * onCreate registers a receiver for three course broadcasts, builds the image loader and the views
 * (two fragments in a ViewPager with a tab indicator), and issues a resource-info GET whose
 * callback gets this activity. bindCourse then fills the header, derives courseEntity.state from
 * the local file and any AppState download task, and stores a DownloadItem in AppState under
 * courseId. It also hands the entity to both fragments. The package-visible onDownload* methods
 * and updateProgress keep state, the operation icon and the progress ring in step. onDestroy
 * unregisters the receiver, cancels the request, closes the loader and removes the DownloadItem
 * from AppState.
 */
package com.neusoft.ruidao.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.course.question.PaperActivity;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CircleProgress;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ResourceInfoApi;
import com.neusoft.ruidao.download.DownloadItem;
import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程/评估详情
 */
public class CourseDetailActivity extends FragmentActivity {
    
    /** 课程id **/
    String courseId = null;
    
    ImageView coverImage;
    private CircleProgress progress;
    ImageView statusIcon, operationIcon;
    
    private TextView titleText,  praiseNum, downloadNum;
    private LinearLayout shareLayout, praiseLayout, downloadLayout;
    private ViewPager pager;
    TabPageIndicator tabIndicator;
    String[] tabNames;
    
    /**
     * windowManager and waitingPopup together host loadingDialog as a floating window in
     * showWaiting.
     */
    private WindowManager windowManager = null;  
    private FloatingWindowHelper waitingPopup = null;

    private ImageLoader imageLoader;
    /**
     * The order is significant: index 0 is courseFragment and index 1 is studyFragment, and
     * bindCourse addresses them by position.
     */
    List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private CourseDetailCourseFragment courseFragment = new CourseDetailCourseFragment();
    CourseDetailEvaluatingFragment studyFragment = new CourseDetailEvaluatingFragment();
    CourseEntity courseEntity;
    private LoadingView loadingDialog;
    LoadingLayout loadingLayout;
    private HttpRequest request;
    private View.OnClickListener praiseClickListener = new PraiseClickListener(this);
    /**
     * This listener is shared by the download layout and the operation icon, so both respond
     * identically.
     */
    View.OnClickListener downloadClickListener = new CourseActionClickListener(this);
    
    /** 返回键标识 **/
    private boolean backKeyDown = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private BroadcastReceiver receiver = new CourseDetailReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_layout);
        AppState.pushActivity(this);
        courseId = getIntent().getStringExtra("courseID");
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("course_paper_complete");
        intentFilter.addAction("course_video_complete");
        intentFilter.addAction("course_message_send");
        registerReceiver(receiver, intentFilter);
        
        initImageLoader();
        initViews();
        // Loading starts after initViews, so the loading layout is already animating and the
        // fields bindCourse needs are assigned.
        loadCourse(courseId);
    }
    
    private void initImageLoader(){
        // The target width is the screen width (index 0 of getScreenSize). The memory cache is
        // 60*1024*1024 = 62,914,560 bytes.
        this.imageLoader = ImageLoader.with(this)
        .setCacheDir(StoragePaths.getUserStoragePath(this, "image_cache", false)) // 存放目录
        .setTargetWidth((int) AppUtil.getScreenSize(this)[0]) // 目标宽度
        .setTargetHeight((int) getResources().getDimension(R.dimen.course_detail_image_height)) // 目标高度
        .setKeepRatio(true) // 是否保持比例
        .setMemoryCacheSize(60*1024*1024) // 内存缓存数
        .setIndexEnabled(true) // 是否建立索引
        .setPlaceholder(CourseEntity.DEFAULT_IMAGE_RES); // 图片缺失时
    }

    final void loadCourse(String courseID) {
        request = new HttpRequest();
        // The request is kept in a field so onDestroy can cancel it if the response has not
        // arrived.
        request.get(ResourceInfoApi.getResourceInfoUrl(), ResourceInfoApi.createResourceInfoParams(courseID), new CourseDetailCallback2(this));
    }
    
    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The animation runs until bindCourse hides the layout or retryLoading switches it to a
        // retry view.
        loadingLayout.startAnimation();
        windowManager = getWindowManager();  
        waitingPopup = new FloatingWindowHelper();
        // The loading view is not a dialog of its own; showWaiting places it inside waitingPopup.
        loadingDialog = new LoadingView(this, waitingPopup, getResources().getString(R.string.loading), true, false);
        
        coverImage = (ImageView) findViewById(R.id.course_detail_image);
        statusIcon = (ImageView) findViewById(R.id.course_detail_status);
        operationIcon = (ImageView) findViewById(R.id.course_detail_operation_icon);
        progress = (CircleProgress) findViewById(R.id.circle_progress);
        titleText = (TextView) findViewById(R.id.course_detail_title);
        
        // 分享
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new CourseShareClickListener(this));
        // 点赞
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        praiseNum = (TextView) findViewById(R.id.praise_num);
        // 下载
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        downloadLayout.setOnClickListener(downloadClickListener);
        downloadNum = (TextView) findViewById(R.id.download_num);
        
        // 如果是评估，则不显示分享和点赞，并且改变下面的viewPager的标题栏
        if(!getIntent().getStringExtra("resourceTypeCode").equals("COURSE")) {
            shareLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            tabNames = getResources().getStringArray(R.array.evaluating_tab_fragment_name);
        } else {
            tabNames = getResources().getStringArray(R.array.course_tab_fragment_name);
        }
        
        fragments.add(courseFragment);
        fragments.add(studyFragment);
        CourseDetailPagerAdapter adapter = new CourseDetailPagerAdapter(this,
                getSupportFragmentManager(),
                tabNames.length);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments created while either is visible.
        pager.setOffscreenPageLimit(2);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new CoursePagerListener(this));
    }
    
    final void bindCourse() {
        // Returns early once onDestroy has popped this activity from AppState, since that method
        // nulls the views and courseEntity.
        if(!AppState.containsActivity(this)) {
            return;
        }
        
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.release();
        
        // 先加载头部界面信息
        imageLoader.display(coverImage, courseEntity.picturePath);
        titleText.setText(courseEntity.title);
        // Status 2 adds a marker: the done icon for COURSE and the pass icon otherwise.
        if(courseEntity.status == 2) {
            // 判断是课程还是评估
            if (getIntent().getStringExtra("resourceTypeCode").equals("COURSE")) {
                // 完成
                statusIcon.setImageResource(R.drawable.status_done);
            } else {
                // 合格
                statusIcon.setImageResource(R.drawable.status_pass);
            }
            statusIcon.setVisibility(View.VISIBLE);
        }

        praiseLayout.setOnClickListener(praiseClickListener);
        
        // 检查本地是否已经缓存了数据，判断是否可播放/下载/暂停
        File videoFile = new File(courseEntity.localPath);
        // Priority order: an existing local file wins, then a download task already known to
        // AppState, then the not-downloaded case. Each case pairs a state with an icon: 11 with
        // play, 12 with download, 14 with pause.
        if(videoFile.exists()) {
            courseEntity.state = 11;
            operationIcon.setBackgroundResource(R.drawable.play_icon);
            progress.setProgress(100, 100);
            progress.resetSubProgress();
        } else if (AppState.getDownload(courseId)!= null) {
            DownloadTask task = AppState.getDownload(courseId);
            // Task status 2 maps to state 12, 1 to 14 and 3 to 11. Any other status leaves the
            // state and icon as they were.
            if (task.status == 2) {
                courseEntity.state = 12;
                operationIcon.setBackgroundResource(R.drawable.download_icon);
            } else if (task.status == 1) {
                courseEntity.state = 14;
                operationIcon.setBackgroundResource(R.drawable.pause_icon);
            } else if (task.status == 3) {
                courseEntity.state = 11;
                operationIcon.setBackgroundResource(R.drawable.play_icon);
            }
            // Progress is downloadedSize over fileSize, e.g. 30 of 120 fills a quarter of the
            // ring.
            progress.setProgress(courseEntity.downloadedSize, (long) (courseEntity.fileSize * 1.0f));
            progress.fillSubProgress();
        } else {
            if (!videoFile.exists()) {// 视频文件不存在，需要重新下载
                courseEntity.state = 12;
                operationIcon.setBackgroundResource(R.drawable.download_icon);
                progress.setProgress(0, (long) (courseEntity.fileSize * 1.0f));
                progress.resetSubProgress();
            } else {
                courseEntity.state = 12;
                operationIcon.setBackgroundResource(R.drawable.download_icon);
                progress.setProgress(courseEntity.downloadedSize, (long) (courseEntity.fileSize * 1.0f));
                progress.resetSubProgress();
            }
        }
        
        // The DownloadItem captures the progress view and handler, and AppState keeps it under
        // courseId until onDestroy removes and releases it.
        DownloadItem item = new DownloadItem(this, courseId, courseEntity.state, progress, handler);
        AppState.putDownloadTask(courseId, item);
        
        operationIcon.setOnClickListener(downloadClickListener);
        
        // Counts are shown in parentheses, e.g. 7 becomes "(7)".
        praiseNum.setText("("+courseEntity.praiseCount+")");
        downloadNum.setText("("+courseEntity.downloadCount+")");
        
        // 调用更新UI方法
        fragments.get(0).handleResult(courseEntity);
        fragments.get(1).handleResult(courseEntity);
    }
    
    final void retryLoading() {
        if(loadingLayout != null) {
            loadingLayout.showRetry(new CourseDetailClickListener(this));
        }
    }
    
    final void refreshCounts() {
        LoadCourseTask loadCourseTask = new LoadCourseTask(this);
        loadCourseTask.execute();
    }
    
    /**
     * The count is raised locally, SaveCourseTask persists it asynchronously, and the label is
     * updated without waiting for the save.
     */
    final void praise() {
        courseEntity.praiseCount++;
        SaveCourseTask saveCourseTask = new SaveCourseTask(this);
        saveCourseTask.execute();
        praiseNum.setText("(" + courseEntity.praiseCount + ")");
        hideWaiting();
    }
    
    final void openPaper() {
        Intent intent = new Intent(this, PaperActivity.class);
        intent.putExtra("paperID", courseId);
        // The directory is the course download path for this user followed by courseId again, e.g.
        // dir + "42".
        intent.putExtra("paperDirPath", getPaperDir() + courseId);
        intent.putExtra("paperCredit", courseEntity.credit);
        intent.putExtra("passScore", courseEntity.passScore);
        intent.putExtra("answerRule", courseEntity.answerRule);
        intent.putExtra("analyseRule", courseEntity.analyseRule);
        startActivity(intent);
    }
    
    final void startDownload() {
        // For example, base "BASE" and courseId "42" give "BASE/resource/42".
        String requestUrl = StoragePaths.getRssBaseUrl()+"/resource"+"/"+courseId;
        String resId = courseEntity.localPath;
        // localPath serves as the resource id with a ".dat" extension, and the task runs through
        // CourseDetailLoadTask.
        DownloadTask req = new DownloadTask(courseId, requestUrl, "GET", null, resId, ".dat", courseEntity);
        CourseDetailLoadTask loadTask = new CourseDetailLoadTask(this);
        loadTask.execute(new DownloadTask[]{req});
    }

    /**
     * 展示错误信息
     * @param message
     */
    final void showErrorMessage(String message) {
        hideWaiting();
        ToastUtil.showTextToast(getApplicationContext(), message);
    }

    final void showWaiting() {
        final int yOffset = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
        // The y offset is negated, so the popup is moved up by the dimension value.
        waitingPopup.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);

        waitingPopup.show();
        loadingDialog.start();
    }

    private void hideWaiting() {
        waitingPopup.hide();
        loadingDialog.stopTimer();
    }
    
    /**
     * 根据课程id获取试卷存放路径
     * @return String 试卷存放路径
     */
    private String getPaperDir() {
        // AppState.getUserInfo() must return a user here, or this throws.
        return StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, courseId);
    }
    
    /**
     * 下载时暂存文件
     * @return
     */
    final String getTempFilePath(){
        // For courseId "42" this is the download path + "42.dat.tmp". onDownloadError deletes this
        // file.
        return StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, courseId) + courseId + ".dat" + ".tmp";
    }
    
    /**
     * 更新进度
     * @param currentLength
     * @param totalLength
     * @param reset 为true时结束子进度条，否则重置子进度条
     */
    void updateProgress(long currentLength, long totalLength, boolean reset){
        progress.setProgress(currentLength, totalLength);
        if(reset){
            progress.fillSubProgress();
        }else{
            // onDownloadError and onDownloadComplete pass false, which resets the sub-progress;
            // bindCourse calls fillSubProgress directly instead.
            progress.resetSubProgress();
        }
    }
    
    /**
     * 压缩bitmap
     * @param bm
     * @return 压缩后的byte数组
     */
    byte[] compressBitmap(Bitmap bm){
        // A null bitmap falls back to the default course icon. The PNG format is lossless, so the
        // quality argument 100 has no effect on the output.
        if(bm == null){
            // 如果bitmap为空，采用默认图片
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_course_icon);
        }
        ByteArrayOutputStream bos =  new  ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return bytes;
    }
    
    /**
     * Created at field initialisation, before onCreate, so it exists when bindCourse passes it to
     * the DownloadItem.
     */
    Handler handler = new CourseDetailHandler(this);
    
    final void onDownloadStarted(String courseId) {
        // Download callbacks can arrive after onDestroy has nulled these fields; then nothing is
        // updated.
        if(courseEntity == null || studyFragment == null) {
            return;
        }
        
        courseEntity.state = 14;
        operationIcon.setBackgroundResource(R.drawable.pause_icon);
        // The reply UI is reset and focused only when it is not already enabled.
        if(!studyFragment.isReplyEnabled()) {
            studyFragment.resetReplyIcon();
            studyFragment.enableFocus();
        }
        // 没有记录时发送广播
        if (courseEntity.studyRecord.equals("")) {
            Intent intent = new Intent();
            if(courseEntity.resourceTypeCode.equals("COURSE")) {
                intent.setAction("course_to_study");
                intent.putExtra("courseEntity", courseEntity);
            } else {
                intent.setAction("evaluating_to_study");
                intent.putExtra("courseEntity", courseEntity);
            }
            sendBroadcast(intent);
        }
    }
    
    final void onDownloadError(String courseId) {
        if(courseEntity == null) {
            return;
        }
        
        ToastUtil.showResToast(this, R.string.download_error);
        
        courseEntity.state = 12;
        // The partial .tmp file is discarded and the manager task is stopped. The progress ring
        // keeps showing downloadedSize.
        File file = new File(getTempFilePath());
        file.delete();
        operationIcon.setBackgroundResource(R.drawable.download_icon);
        updateProgress(courseEntity.downloadedSize, (long) (courseEntity.fileSize * 1.0f), false);
        DownloadManager.getInstance().stopTask(courseEntity.id);
    }
    
    final void onDownloadCancel(String courseId) {}
    
    /**
     * Unlike onDownloadError, this keeps the temp file and the progress ring, and only resets the
     * state, the icon and the manager task.
     */
    final void onDownloadCancelled() {
        if(courseEntity == null) {
            return;
        }
        
        courseEntity.state = 12;
        operationIcon.setBackgroundResource(R.drawable.download_icon);
        DownloadManager.getInstance().stopTask(courseEntity.id);
    }
    
    final void onDownloadComplete(String courseId) {
        // The two blocks are independent. Marking the AppState task with status 3 makes a later
        // bindCourse map it to state 11 and the play icon. AppState must still hold a task for
        // courseId here.
        if(courseEntity != null) { 
            courseEntity.state = 11;
            operationIcon.setBackgroundResource(R.drawable.play_icon);
            updateProgress(100, 100, false);
        }
        
        // 标记下载任务已完成
        if(studyFragment != null) {
            studyFragment.resetReplyIcon();
            studyFragment.enableFocus();
            AppState.getDownload(courseId).status = 3;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        unregisterReceiver(receiver);
        studyFragment = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
        
        courseEntity = null;
        coverImage = null;
        statusIcon = null;
        operationIcon = null;
        progress = null;
        titleText = null;
        shareLayout = null;
        praiseNum = null;
        praiseLayout = null;
        downloadLayout = null;
        downloadNum = null;
        
        if (imageLoader != null) {
            imageLoader.flush();
            imageLoader.close();
            imageLoader = null;
        }
        windowManager = null;
        waitingPopup = null;
        loadingDialog = null;
        if(loadingLayout != null) {
            loadingLayout.release();
            loadingLayout = null;
        }

        // The DownloadItem is removed and released so AppState no longer holds this activity's
        // progress view and handler.
        DownloadItem downloadItem = AppState.getDownloadTask(courseId);
        if(downloadItem != null) {
            AppState.removeDownloadTask(courseId);
            downloadItem.release();
        }

        courseId = null;
        fragments = null;
        tabIndicator = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.b(CourseDetailActivity.class.getSimpleName());
        com.d.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.f.a(CourseDetailActivity.class.getSimpleName());
        com.d.a.f.b(this);
    }

    /**
     * 区分返回键，主要用来退出弹出的输入框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_DOWN is remembered so that an UP without a matching DOWN is ignored. On a matched
        // UP, if studyFragment closes an open reply box, the event is consumed and the activity
        // stays. Otherwise default back handling proceeds.
        switch(event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyDown = true;
            } else if(event.getAction() == KeyEvent.ACTION_UP
                && backKeyDown) {
                backKeyDown = false;
                
                if(studyFragment.hideReplyBox()) {
                    return true;
                }
            }
            break;
        }
        return super.dispatchKeyEvent(event);
    }
    
} // End class
