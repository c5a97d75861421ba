/*
 * Holds one upload request. The constructor sets the course, URL, method and token, while status
 * stays 0 until something else sets it.
 */
package com.neusoft.ruidao.makecourse.upload;

import com.neusoft.ruidao.makecourse.main.MediaItem;

/**
 * 一个课程上传请求：要上传的课程、服务器地址、请求方法与访问令牌。
 * 以entity.taskId为键登记在TaskExecutor与CourseCache中。
 */
public class ApiRequest {
	/** 要上传的课程，上传状态消息的obj */
	public MediaItem entity;
	/** 上传地址，例如 <server>/ecrss/resource */
	public String baseUrl;
	/** 上传数据块的HTTP方法 */
	public String method;
	/** 访问令牌，重新登录后更新 */
	public String token;
	/** 任务状态：1 排队，2 已移除 */
	public int status;

	public ApiRequest(MediaItem entity, String baseUrl, String method, String token) {
		this.entity = entity;
		this.baseUrl = baseUrl;
		this.method = method;
		this.token = token;
	}
}
