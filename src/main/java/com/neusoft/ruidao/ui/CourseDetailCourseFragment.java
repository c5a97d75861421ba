/*
 * Shows a course's author, category, charge, duration, credit and description, and lets the user
 * look up the author's profile. handleResult passes the course to bindCourse, which fills the
 * views that createView found, so createView has to run first. Tapping the add-friend icon calls
 * searchFriend, which shows a floating loading view, sends a user search over one reused
 * HttpRequest, and lets UserInfoCallback end the search through openPersonalCard, showSearchEmpty
 * or dismissLoading. onDestroy cancels any pending search and releases the loading view.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.manager.PersonalCardActivity;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.UserSearchApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 课程详情界面的课程信息页
 *
 */
public class CourseDetailCourseFragment extends BaseFragment
{
    TextView authorView;

    private ImageView addFriendIcon;
    private TextView subjectView;
    private TextView costView;
    private TextView creditHoursView;
    private TextView creditView;
    private TextView abstractView;
    /**
     * The host activity's window manager, used to place the loading popup; it is set in
     * createView.
     */
    private WindowManager windowManager = null;

    // 用于显示加载数据的自定义提示框
    private FloatingWindowHelper loadingPopup = null;
    /**
     * Created on the first search and reused afterwards; it is cancelled and cleared in onDestroy.
     */
    private HttpRequest httpRequest;
    // 添加好友按钮单击响应
    private View.OnClickListener authorClickListener = new CourseAuthorClickListener(this);
    // 显示等待进度的提示
    private LoadingView loadingDialog;

    /**
     * Passes the request to the loading view, shows that view as a wrap-content floating window
     * with a y offset of minus the waiting_view_y_offset dimension, and starts its timer.
     */
    private void sendRequest(HttpRequest request)
    {
        loadingDialog.setHttpRequest(request);
        int pixel = getResources().getDimensionPixelSize(
                R.dimen.waiting_view_y_offset);
        loadingPopup.show(windowManager, loadingDialog,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, -pixel);

        loadingPopup.show();
        loadingDialog.start();
    }

    // 隐藏加载提示框
    final void dismissLoading()
    {
        // Stops both the popup and the loading view's timer; each ending path in UserInfoCallback
        // reaches this, either directly or through openPersonalCard or showSearchEmpty.
        loadingPopup.hide();
        loadingDialog.stopTimer();
    }

    // 创建视图
    private View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.course_detail_course_fragment_layout, container, false);
        authorView = (TextView) v.findViewById(R.id.course_detail_author);
        addFriendIcon = (ImageView)v.findViewById(R.id.add_friend_icon);
        subjectView = (TextView) v.findViewById(R.id.course_detail_subject);
        costView = (TextView) v.findViewById(R.id.course_detail_cost);
        creditHoursView = (TextView) v.findViewById(R.id.course_detail_credit_hours);
        creditView = (TextView) v.findViewById(R.id.course_detail_credit);
        abstractView = (TextView) v.findViewById(R.id.course_detail_abstract);

        // The popup objects are built here, so sendRequest and dismissLoading must not run before
        // the view is created.
        windowManager = getActivity().getWindowManager();
        loadingPopup = new FloatingWindowHelper();
        loadingDialog = new LoadingView(getActivity(), loadingPopup,
                getResources().getString(R.string.loading), true, false);

        return v;
    }

    // 显示好友或者搜索到的用户的个人名片
    void openPersonalCard(UserInfo2 userInfo, boolean isContact)
    {
        // Closes the loading view before opening the card screen. The card receives the user and
        // whether that user is already a contact, and isSearch is always true.
        dismissLoading();

        Intent intent = new Intent(getActivity(), PersonalCardActivity.class);
        intent.putExtra("isSearch", true);
        intent.putExtra("isContact", isContact);
        intent.putExtra("userInfo", (java.io.Serializable) userInfo);
        startActivity(intent);
    }

    final void showSearchEmpty()
    {
        dismissLoading();

        ToastUtil.showResToast(getActivity(), R.string.search_empty);

    }

    // 通过拥有者名字查询，显示联系人界面
    void searchFriend(String username)
    {
        // A pending search on the shared request is cancelled before the same object is reused, so
        // the new search replaces it.
        if (httpRequest != null)
        {
            httpRequest.cancel();
        }
        else
        {
            httpRequest = new HttpRequest();
        }

        // The loading view appears before the GET is issued, and UserInfoCallback closes it.
        sendRequest(httpRequest);

        String url = UserSearchApi.buildUserUrl(UserSearchApi.searchMode);
        httpRequest.get(url, UserSearchApi.buildUserParams(username), new UserInfoCallback(this));
    }

    /**
     * Builds a SimpleDateFormat pattern for a duration in milliseconds, with one or two digits for
     * the leading unit. For example, 5000 gives "s" plus the second label, 45000 gives "ss" plus
     * it, 90000 gives "m", the minute label, "ss" and the second label, and 7200000 gives "hh" and
     * "mm" with the hour and minute labels.
     */
    private String formatDuration(CourseEntity courseEntity)
    {
        String pattern;
        //如果时间<1分钟，只显示秒
        if (courseEntity.duration < 60000) {
            String part1 = courseEntity.duration / 1000 < 10 ? "s" : "ss";
            pattern = part1 + getActivity().getResources().getString(R.string.time_second);
        }
        //如果时间<1小时，显示分和秒
        else if (courseEntity.duration < 1000 * 60 * 60) {
            String part1 = courseEntity.duration / (1000 * 60) < 10 ? "m" : "mm";
            pattern = part1 + getActivity().getResources().getString(R.string.time_minute) +
                    "ss" + getActivity().getResources().getString(R.string.time_second);
        } else {
            //否则显示时和分
            pattern = "hh" + getActivity().getResources().getString(R.string.time_hour) +
                    "mm" + getActivity().getResources().getString(R.string.time_minute);
        }

        return pattern;
    }

    public void bindCourse(CourseEntity route)
    {
        authorView.setText(route.submitter);
        // Hidden when the author is the logged-in user; otherwise tapping the icon searches the
        // author's name. submitter must not be null here.
        if (route.submitter.equals(AppState.getUserInfo().userName))
                addFriendIcon.setVisibility(View.GONE);
        else{
            //设置添加好友的监听事件
            addFriendIcon.setVisibility(View.VISIBLE);
            addFriendIcon.setOnClickListener(this.authorClickListener);
        }
        subjectView.setText(route.categoryTitle);
        costView.setText(String.valueOf(route.charge) + "RMB");

        //设置时间，时长按GMT格式化以免受本地时区影响
        SimpleDateFormat str = new SimpleDateFormat(formatDuration(route));
        // For example, new Date(90000) read in GMT is 00:01:30, which the minute-and-second
        // pattern shows as 1 minute and 30 seconds.
        str.setTimeZone(TimeZone.getTimeZone("GMT"));
        creditHoursView.setText(String.valueOf(str.format(new Date(route.duration))));
        creditView.setText(String.valueOf(route.credit));

        abstractView.setText(route.description);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createView(inflater, container);
    }

    @Override
    public void handleResult(Object result) {

        bindCourse((CourseEntity) result);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 统计SDK, 记录打开界面
        com.d.a.f.a("CourseDetailCourseFragment");
    }



    @Override
    public void onPause()
    {
        super.onPause();

        // 统计SDK, 记录关闭界面
        com.d.a.f.b("CourseDetailCourseFragment");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drops the views, cancels any pending search and releases the loading view; addFriendIcon
        // is not cleared.
        authorView = null;
        subjectView = null;
        costView = null;
        creditHoursView = null;
        creditView = null;
        abstractView = null;

        if (httpRequest != null)
        {
            httpRequest.cancel();
            httpRequest = null;
        }

        if (loadingDialog != null)
        {
            loadingDialog.release();
            loadingDialog = null;
        }

        windowManager = null;
        loadingPopup = null;
    }
}
