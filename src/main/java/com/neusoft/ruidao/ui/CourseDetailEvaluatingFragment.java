/*
 * Shows either the course's live comment stream or, for other resource types, an exam history
 * list. handleResult passes the course to bindCourse, which for courses starts
 * CheckFocusStatusTask; that task stores the course node in focusManager and starts the first
 * CommunityLoadTask refresh. The list's refresh and scroll listeners start further refresh and
 * load-more tasks, coordinated through the isLoading and isLoadingMore flags. One reply box serves
 * both new questions, through ReplyIconClickListener, and replies to a tapped message, through
 * ReplyItemClickListener. The send listeners call sendComment, which publishes to focusManager and
 * refreshes the list.
 */
package com.neusoft.ruidao.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.pubsub.ChatItem;
import com.dr.project.IM.pubsub.CourseNode;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.MessageAdapter;
import com.neusoft.ruidao.adapter.PaperListAdapter;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseNotifier;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面的动态交互页
 *
 */
public class CourseDetailEvaluatingFragment extends BaseFragment
{
    private LinearLayout commentLayout;
    /**
     * Hidden, released and nulled by CheckFocusStatusTask after the first successful focus check,
     * and released in onDestroy if it is still present.
     */
    LoadingLayout loadingLayout;
    // 回复按钮
    private ImageView replyIcon;
    // 关注状态按钮
    ImageView focusIcon;

    RefreshListView commentList;
    /**
     * Built over the comments list in createView; ReplyItemClickListener reads a message's id and
     * key from its row views.
     */
    MessageAdapter commentAdapter = null;
    // 列表底部的加载更多视图
    private View footerView;

    // 动态交互列表
    List<CourseMessage> comments = new ArrayList<CourseMessage>();

    // 历史题库的列表
    PaperListAdapter historyAdapter;
    private ListView historyList;

    // 当前课程的Id值
    String courseId;
    // 动态交互，当前课程的群组管理模块
    CourseNode focusManager = null;
    // 动态交互信息的回复框,包括被回复人的标题
    LinearLayout replyBox;
    TextView replyNameView;

    // 动态交互信息的内容框和发送按钮
    EditText replyEditText;
    ImageView sendButton;

    // 翻页
    int totalCount = 0;
    /**
     * CommentScrollListener compares comments.size() with totalCount and never asks for a page
     * while totalCount is 0.
     */
    int page = 1;
    // 记录是否滚动状态
    int scrollState;
    // 标记是否正在加载数据
    boolean isLoading = false;
    /**
     * isLoading is set by bindCourse and by pull-to-refresh, and isLoadingMore by loadMore; while
     * either is true, neither list listener starts another load.
     */
    boolean isLoadingMore = false;
    /**
     * The send action for a new question. ReplyIconClickListener installs it on the send button,
     * replacing any reply listener that showReplyBox set.
     */
    View.OnClickListener sendClickListener = new AskSendClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ReplyItemClickListener(this);

    /**
     * Shows the footer and raises isLoadingMore before starting the task, so scrolling further to
     * the end does not start a second page load.
     */
    final void loadMore()
    {
        commentList.showFooter();
        isLoadingMore = true;

        CommunityLoadTask loadTask = new CommunityLoadTask(this);
        loadTask.execute("load_more");

    }

    // 动态交互中评论函数
    boolean sendComment(String type, String refTo, String refName, String content) {
        // The message JSON carries the logged-in user's id and name plus the reply target, which
        // is empty for a question.
        String json = CourseNotifier.buildMessageJson(type,
                AppState.getUserInfo().userId, AppState.getUserInfo().userName,
                refTo, refName, content);

        // The payload is an element named message in the pubsub:course:message namespace, and the
        // item id comes from the current time in milliseconds.
        org.jivesoftware.smackx.pubsub.SimplePayload pubSubMessage = new org.jivesoftware.smackx.pubsub.SimplePayload(
                "message", "pubsub:course:message", json);
        ChatItem chatItem = new ChatItem("itemId-" + System.currentTimeMillis(), pubSubMessage);
        try {
            // focusManager is null until CheckFocusStatusTask sets it; any publish failure,
            // including that case, is logged, the list is not refreshed and false is returned.
            focusManager.publish(chatItem);
            // 重新加载数据
            CommunityLoadTask loadTask = new CommunityLoadTask(this);
            loadTask.execute("refresh");
            // Returns true as soon as the publish call returns; the refresh it started is not
            // awaited.
            return true;
        } catch (Exception e) {
            LogUtil.logError("Send Course Message Error : " + e.toString());
            return false;
        }
    }

    // 从列表中重新刷新的时候重新设置标题
    public void finishRefresh()
    {
        // commentList is null once the fragment is destroyed, and then this does nothing.
        if (commentList != null)
        {
            commentList.resetHeader();
        }
    }

    // 重新启用回复按钮
    public void resetReplyIcon()
    {
        if (replyIcon != null)
        {
            // Only a disabled icon is switched back, and its normal image is restored along with
            // the enabled state.
            if (!replyIcon.isEnabled())
            {
                replyIcon.setImageResource(R.drawable.reply_icon);
                replyIcon.setEnabled(true);
            }
        }
    }


    // 在检测关注状态时，才让用户可以点击焦点按钮
    public void enableFocus()
    {
        focusIcon.setEnabled(true);
    }

    // 检测当前的回答按钮的状态
    public boolean isReplyEnabled()
    {
        return replyIcon.isEnabled();
    }

    // 如果回复框正在显示，则清空并隐藏它，返回true
    public boolean hideReplyBox()
    {
        // Also clears the target name and the text, so a reopened box starts empty. Returns false
        // when the box is already gone or the view has been destroyed.
        boolean hidden;
        if (replyBox != null && replyBox.getVisibility() == View.VISIBLE)
        {
            replyNameView.setText("");
            replyEditText.setText("");
            replyBox.setVisibility(View.GONE);
            hidden = true;
        }
        else
        {
            hidden = false;
        }
        return hidden;
    }


    // 创建视图
    private View createView(LayoutInflater inflater, ViewGroup container) {


        View v = inflater.inflate(R.layout.course_detail_evaluating_fragment_layout, container, false);

        // 加载中的提示布局
        loadingLayout = (LoadingLayout)v.findViewById(R.id.community_loading_layout);
        // The loading animation starts as soon as the view is created; CheckFocusStatusTask hides
        // it.
        loadingLayout.startAnimation();

        // 初始化交互列表
        commentLayout = (LinearLayout)v.findViewById(R.id.community_layout);
        // 回复按钮
        replyIcon = (ImageView)v.findViewById(R.id.reply_icon);
        replyIcon.setOnClickListener(new ReplyIconClickListener(this));
        // 关注按钮
        focusIcon = (ImageView)v.findViewById(R.id.focus_icon);
        focusIcon.setOnClickListener(new FocusClickListener(this));
        commentList = (RefreshListView) v.findViewById(R.id.community_list);
        commentAdapter = new MessageAdapter(getActivity(), comments);
        commentList.setAdapter(commentAdapter);
        footerView = View.inflate(getActivity(), R.layout.list_refresh_view_footer, null);
        commentList.setFooterView(footerView);

        // 滚动时事件处理
        commentList.setOnScrollListener(new CommentScrollListener(this));
        // 点击条目时在下面弹出回复框
        commentList.setOnItemClickListener(itemClickListener);
        // 重新加载课程的动态交互信息
        commentList.setonRefreshListener(new CommentRefreshListener(this));

        //回复框显示
        replyBox = (LinearLayout)v.findViewById(R.id.course_detail_reply_layout);
        replyNameView = (TextView)v.findViewById(R.id.reply_name);
        // 回复内容编辑框
        replyEditText = (EditText)v.findViewById(R.id.reply_edittext);
        // 发送按钮
        sendButton = (ImageView)v.findViewById(R.id.send);

        // 初始化历史题库列表
        historyList = (ListView)v.findViewById(R.id.exam_history_list);
        // 历史题库列表显示
        historyAdapter = new PaperListAdapter(getActivity(), new ArrayList<>());
        historyList.setAdapter(historyAdapter);


        return v;
    }
    // 弹出回复框,和被回复人的标题
    void showReplyBox(final String targetId, final String targetName)
    {
        // Each call installs a fresh ReplySendClickListener holding this target and replaces the
        // previous send listener, so Send acts for the box that was opened last.
        replyBox.setVisibility(View.VISIBLE);
        replyNameView.setText(targetName + " : ");
        replyEditText.setText("");
        // 点击"发送"按钮去回复其他用户
        sendButton.setOnClickListener(new ReplySendClickListener(this, targetId, targetName));
    }
    // 根据课程类型绑定控件和数据
    public void bindCourse(CourseEntity route)
    {
        // 获取当前课程id
        courseId = route.id;
        // 没有回复对象时，禁用回复和关注
        if (route.id.equals(""))
        {
            // id must not be null; an empty one disables both reply and focus.
            replyIcon.setEnabled(false);
            replyIcon.setImageResource(R.drawable.reply_icon_disable);
            focusIcon.setEnabled(false);
        }
        else
        {
            // 启用回复按钮
            replyIcon.setEnabled(true);
            replyIcon.setImageResource(R.drawable.reply_icon);
            // 启用关注按钮
            focusIcon.setEnabled(true);
        }

        // Set on both paths, so pull-to-refresh and load-more stay off while it holds.
        isLoading = true;
        // 如果是课程
        if (route.resourceTypeCode.equals("COURSE"))
        {
            // 创建异步类实现检测当前用户对此动态群组的关注状态
            CheckFocusStatusTask checkFocusStatusTask = new CheckFocusStatusTask(this);
            // Runs off the main thread. The comment list is not loaded here but by that task, once
            // the focus state is known.
            checkFocusStatusTask.execute();
            // 当前是课程状态，则显示动态交互列表
            commentLayout.setVisibility(View.VISIBLE);
            // 隐藏历史题库列表
            historyList.setVisibility(View.GONE);

        }
        // 其他类型
        else
        {
            commentLayout.setVisibility(View.GONE);
            // 显示考试历史列表
            historyList.setVisibility(View.VISIBLE);
            // Non-course types never run CheckFocusStatusTask, so focusManager stays null on this
            // path; this loads the exam history, whose analysis follows the review rule.
            loadComments(route.analyseRule);
        }
    }

    // 加载考试历史的题库信息, key: 查看解析的规则 (Always/Submited/Forbid)
    public void loadComments(String key) {
        // 创建异步类实现课程历史列表的加载
        CachedListLoadTask loadTask = new CachedListLoadTask(this);
        // The key reaches CachedListLoadTask unchanged as its only argument.
        loadTask.execute(key);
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
        com.d.a.f.a("CourseDetailEvaluatingFragment");
    }



    @Override
    public void onPause()
    {
        super.onPause();

        // 统计SDK, 记录关闭界面
        com.d.a.f.b("CourseDetailEvaluatingFragment");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drops the views, the adapters, the comment list and the course node; only loadingLayout
        // needs an explicit release.
        commentLayout = null;
        replyIcon = null;
        focusIcon = null;
        commentList = null;
        commentAdapter = null;
        footerView = null;
        comments = null;
        focusManager = null;
        replyBox = null;
        replyNameView = null;

        replyEditText = null;
        sendButton = null;
        historyAdapter = null;
        historyList = null;

        if (loadingLayout != null)
        {
            loadingLayout.release();
            loadingLayout = null;
        }

    }
    // 重新加载动态交互信息
    public void refreshComments()
    {
        // Starts a refresh without checking or setting isLoading, unlike the pull-to-refresh
        // listener.
        CommunityLoadTask loadTask = new CommunityLoadTask(this);
        loadTask.execute("refresh");
    }
}
