/*
 * Maps named getters to Android resource identifiers and a few plain integers, so callers can get
 * them all from one shared object. A single instance is created when the class loads and handed
 * out by getInstance. No method changes any state, so every call is a pure constant lookup and the
 * order of calls never matters. Most getters return one constant from the generated R class, and
 * its kind (view id, layout, string, dimension, drawable or color) decides how a caller must
 * resolve it. Two getters return int arrays held by StyleableAttrs, and seven return literal
 * numbers that are not resource ids.
 */
package com.neusoft.ruidao.filecache;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.StyleableAttrs;

public class ResourceIds {
	
	/**
	 * Built once during class initialization, which the JVM runs a single time under its own lock,
	 * so getInstance needs no null check or synchronization and every caller shares this object.
	 */
	private static ResourceIds instance = new ResourceIds();
	
	public static ResourceIds getInstance(){
		return instance;
	}
	
	/**
	 * Returns a view id from R.id, for findViewById on a view that is already inflated, not a
	 * layout to inflate; getFillInLayoutId is the fill-in getter that returns an R.layout value.
	 */
	public int getFillinQuestionDescriptionId() {
		return R.id.question_type_fillin_question_description;
	}

	public int getImage1Id() {
		return R.id.image1;
	}

	public int getImage2Id() {
		return R.id.image2;
	}

	public int getFillinAnswerEditTextId() {
		return R.id.question_type_fillin_question_answer_edittext;
	}

	/**
	 * Despite the Layout in its name this is an R.id value, a view to look up, not a layout
	 * resource to inflate.
	 */
	public int getAnalyseLayoutId() {
		return R.id.analyse_layout;
	}

	public int getAnalyseLabelId() {
		return R.id.analyse_label;
	}

	/**
	 * A string resource id, not text; it becomes a string only through Context.getString or
	 * Resources.getString, which also take any format arguments.
	 */
	public int getCorrectAnswerStringId() {
		return R.string.correct_answer_c_s;
	}

	public int getAnalyseContentId() {
		return R.id.analyse_content;
	}

	/**
	 * An R.layout value to inflate, while the judgement getters that follow return R.id values for
	 * views looked up after inflation.
	 */
	public int getJudgementLayoutId() {
		return R.layout.question_type_judgement_layout;
	}

	public int getJudgementQuestionIndexId() {
		return R.id.question_type_judgement_question_index;
	}

	public int getJudgementQuestionDescriptionId() {
		return R.id.question_type_judgement_question_description;
	}

	public int getJudgementCorrectBtnId() {
		return R.id.judgement_correct_btn;
	}

	public int getJudgementIncorrectBtnId() {
		return R.id.judgement_incorrect_btn;
	}

	/**
	 * A color resource id, not an ARGB value; it must go through Resources.getColor before being
	 * handed to something like setTextColor, which would otherwise read the id itself as a color.
	 */
	public int getBabyBlueColorId() {
		return R.color.babyblue;
	}

	public int getPaperLayoutId() {
		return R.layout.paper_layout;
	}

	/**
	 * A dimension resource id; Resources.getDimensionPixelSize turns it into whole pixels for the
	 * current screen density, so the int returned here is not a size.
	 */
	public int getPaperQuestionImageWidthId() {
		return R.dimen.paper_question_image_width;
	}

	public int getPaperQuestionImageHeightId() {
		return R.dimen.paper_question_image_height;
	}

	public int getPaperSubmittingStringId() {
		return R.string.paper_submiting;
	}

	public int getSubmitId() {
		return R.id.submit;
	}

	public int getTimeLabelId() {
		return R.id.time_label;
	}

	public int getPaperNameId() {
		return R.id.paper_name;
	}

	public int getElapseStringId() {
		return R.string.elapse_c;
	}

	public int getMinuteStringId() {
		return R.string.minute;
	}

	public int getCourseQuestionLastId() {
		return R.id.course_question_last;
	}

	public int getCourseQuestionNextId() {
		return R.id.course_question_next;
	}

	/**
	 * An R.id value, not a layout to inflate, even though the name ends in Layout; the same holds
	 * for getPaperPromptLayoutId below.
	 */
	public int getQuestionAreaLayoutId() {
		return R.id.question_area_layout;
	}

	public int getPaperPromptLayoutId() {
		return R.id.paper_prompt_layout;
	}

	public int getPaperSubmitStringId() {
		return R.string.paper_submit;
	}

	public int getDoneStringId() {
		return R.string.done;
	}

	public int getSubmitConfirmStringId() {
		return R.string.submit_confirm;
	}

	/**
	 * Every getter returns a bare int, so the compiler cannot tell this view id from the string id
	 * of getPromptStringId; mixing them up compiles and only fails, or finds the wrong resource,
	 * at run time.
	 */
	public int getPromptId() {
		return R.id.prompt;
	}

	public int getPromptStringId() {
		return R.string.prompt_string;
	}

	public int getConfirmStringId() {
		return R.string.confirm;
	}

	public int getPaperErrorStringId() {
		return R.string.paper_error;
	}

	public int getSubmitFailedStringId() {
		return R.string.submit_failed;
	}

	public int getCancelStringId() {
		return R.string.cancel;
	}

	/**
	 * An R.layout value to inflate; getResultScoreLayoutId, despite its similar name, returns an
	 * R.id view id.
	 */
	public int getPaperResultLayoutId() {
		return R.layout.paper_result_layout;
	}

	public int getResultIconId() {
		return R.id.result_icon;
	}

	public int getResultScoreLayoutId() {
		return R.id.result_score_layout;
	}

	public int getResultExplainId() {
		return R.id.result_explain;
	}

	public int getAgainBtnId() {
		return R.id.again_btn;
	}

	public int getAnalyzeBtnId() {
		return R.id.analyze_btn;
	}

	/**
	 * A drawable resource id, usable directly with ImageView.setImageResource or resolved through
	 * Resources.getDrawable.
	 */
	public int getEvaluatingFailedDrawableId() {
		return R.drawable.evaluating_score_failed;
	}

	public int getExamFailedStringId() {
		return R.string.exam_failed;
	}

	public int getEvaluatingPassDrawableId() {
		return R.drawable.evaluating_score_pass;
	}

	public int getExamPassStringId() {
		return R.string.exam_pass;
	}

	public int getCreditStringId() {
		return R.string.get_credit;
	}

	/**
	 * These five R.dimen getters each need Resources.getDimensionPixelSize or getDimension to
	 * become a pixel value; the ids alone carry no size.
	 */
	public int getPaperResultScoreNumHeightId() {
		return R.dimen.paper_result_layout_score_num_height;
	}

	public int getPaperResultScoreNumWidthId() {
		return R.dimen.paper_result_layout_score_num_width;
	}

	public int getPaperResultScoreCharWidthId() {
		return R.dimen.paper_result_layout_score_char_width;
	}

	public int getPaperResultScoreCharHeightId() {
		return R.dimen.paper_result_layout_score_char_height;
	}

	public int getPaperResultScoreCharMarginLeftId() {
		return R.dimen.paper_result_layout_score_char_margin_left;
	}

	public int getScoreCharDrawableId() {
		return R.drawable.score_char;
	}

	public int getOrangeColorId() {
		return R.color.orange;
	}

	/**
	 * Two layouts to inflate, this one and the item layout below; the loading, empty and list
	 * getters after them are view ids.
	 */
	public int getAppListLayoutId() {
		return R.layout.app_list_layout;
	}

	public int getAppListItemLayoutId() {
		return R.layout.app_list_item;
	}

	public int getLoadingLayoutId() {
		return R.id.loading_layout;
	}

	public int getEmptyLayoutId() {
		return R.id.empty_layout;
	}

	public int getListId() {
		return R.id.list;
	}

	public int getItemLayoutId() {
		return R.id.item_layout;
	}

	public int getOperationLayoutId() {
		return R.id.operation_layout;
	}

	public int getAppNameId() {
		return R.id.app_name;
	}

	public int getOperationIconId() {
		return R.id.operation_icon;
	}

	public int getCircleProgressId() {
		return R.id.circle_progress;
	}

	public int getInstallIconId() {
		return R.id.install_icon;
	}

	/**
	 * An R.id value despite the Layout in its name.
	 */
	public int getDownloadManagerDeleteLayoutId() {
		return R.id.download_manager_delete_layout;
	}

	public int getLoadingStringId() {
		return R.string.loading;
	}

	public int getDownloadErrorStringId() {
		return R.string.download_error;
	}

	public int getWifiDownloadStringId() {
		return R.string.wifi_download;
	}

	public int getDeletingStringId() {
		return R.string.deleting;
	}

	/**
	 * A dimension id; resolve it with Resources.getDimensionPixelOffset or getDimensionPixelSize,
	 * which round fractional pixel values differently.
	 */
	public int getWaitingViewYOffsetId() {
		return R.dimen.waiting_view_y_offset;
	}

	public int getAppListItemHeightId() {
		return R.dimen.app_list_item_height;
	}

	public int getDownloadIconDrawableId() {
		return R.drawable.download_icon;
	}

	public int getPauseIconDrawableId() {
		return R.drawable.pause_icon;
	}

	/**
	 * Like getBabyBlueColorId, a color resource id that must be resolved through
	 * Resources.getColor before use as a color.
	 */
	public int getGrayColorId() {
		return R.color.gray;
	}

	public int getWhiteColorId() {
		return R.color.white;
	}

	/**
	 * Returns a layout to inflate, whereas getQuestionFillInLayoutId just below returns a view id
	 * with a similar name.
	 */
	public int getFillInLayoutId() {
		return R.layout.question_type_fill_in_layout;
	}

	public int getQuestionFillInLayoutId() {
		return R.id.question_fill_in_layout;
	}

	public int getFillinQuestionIndexId() {
		return R.id.question_type_fillin_question_index;
	}

	/**
	 * Three selection getters differ in resource kind: this one and getSelectionOptionItemLayoutId
	 * return layouts to inflate, but getSelectionOptionLayoutId returns a view id.
	 */
	public int getSelectionLayoutId() {
		return R.layout.question_type_selection_layout;
	}

	public int getSelectionQuestionIndexId() {
		return R.id.question_type_selection_question_index;
	}

	public int getSelectionQuestionDescriptionId() {
		return R.id.question_type_selection_question_description;
	}

	public int getSelectionOptionLayoutId() {
		return R.id.question_type_selection_option_layout;
	}

	public int getSelectionOptionItemLayoutId() {
		return R.layout.question_type_selection_option;
	}

	public int getErrorAnalysisOptionMarginTopId() {
		return R.dimen.error_analysis_question_view_option_margin_top;
	}

	public int getSelectionOptionNumId() {
		return R.id.question_type_selection_option_num;
	}

	public int getSelectionOptionMarginLeftId() {
		return R.dimen.question_type_selection_option_margin_left_1;
	}

	public int getSelectionOptionContentId() {
		return R.id.question_type_selection_option_content;
	}

	/**
	 * Four drawable ids, single and multiple variants, each in a selected and an unselected form.
	 */
	public int getSingleUnselectedIconId() {
		return R.drawable.question_single_selection_icon_unselected;
	}

	public int getMultipleUnselectedIconId() {
		return R.drawable.question_multiple_selection_icon_unselected;
	}

	public int getSingleSelectedIconId() {
		return R.drawable.question_single_selection_icon_selected;
	}

	public int getMultipleSelectedIconId() {
		return R.drawable.question_multiple_selection_icon_selected;
	}

	/**
	 * Layout to inflate; getTouchLineLayoutContainerId returns the R.id with a similar name, so
	 * the two are not interchangeable.
	 */
	public int getTouchLineLayoutId() {
		return R.layout.question_type_touch_line_layout;
	}

	public int getTouchLineLayoutContainerId() {
		return R.id.question_touch_line_layout;
	}

	public int getTouchLineQuestionIndexId() {
		return R.id.question_type_touchline_question_index;
	}

	public int getTouchLineQuestionDescriptionId() {
		return R.id.question_type_touchline_question_description;
	}

	public int getLocusLineDrawableId() {
		return R.drawable.locus_line;
	}

	public int getLocusLineArrowDrawableId() {
		return R.drawable.locus_line_arrow;
	}

	public int getTouchLineTextMaxWidthId() {
		return R.dimen.course_question_touch_line_text_max_width;
	}

	public int getTouchLineVGapId() {
		return R.dimen.course_question_touch_line_v_gap_1;
	}

	/**
	 * Font sizes are dimension ids; Resources.getDimension yields pixels, so a caller passing that
	 * to TextView.setTextSize must use TypedValue.COMPLEX_UNIT_PX, because the one-argument form
	 * treats the number as sp.
	 */
	public int getFontSize9Id() {
		return R.dimen.font_size_9;
	}

	public int getFontSize11Id() {
		return R.dimen.font_size_11;
	}

	public int getTouchLineTextCircleGapId() {
		return R.dimen.course_question_touch_line_text_circle_gap;
	}

	public int getTouchLineCircleGapId() {
		return R.dimen.course_question_touch_line_circle_gap;
	}

	/**
	 * Layout to inflate; the gallery, mask and controller getters after it are view ids, and the
	 * last one is still an R.id even though its name ends in Layout.
	 */
	public int getCourseAudioPictureLayoutId() {
		return R.layout.course_audio_picture_view_layout;
	}

	public int getCourseAudioPictureGalleryId() {
		return R.id.course_audio_picture_view_picture_gallery;
	}

	public int getCourseAudioPictureMaskViewId() {
		return R.id.course_audio_picture_view_mask_view;
	}

	public int getAudioPictureMediaControllerLayoutId() {
		return R.id.audio_picture_course_media_controller_view_layout;
	}

	public int getNewMessageId() {
		return R.id.new_message;
	}

	/**
	 * An R.id value; so are getResultLayoutId and getMessageLayoutId below, despite their Layout
	 * suffix.
	 */
	public int getAskLayoutId() {
		return R.id.ask_layout;
	}

	public int getAskEditTextId() {
		return R.id.ask_edit_text;
	}

	public int getSendBtnId() {
		return R.id.send_btn;
	}

	public int getCancelBtnId() {
		return R.id.cancel_btn;
	}

	public int getResultLayoutId() {
		return R.id.result_layout;
	}

	public int getResultTextId() {
		return R.id.result_text;
	}

	public int getCourseStudyCompleteResultPromptStringId() {
		return R.string.course_study_complete_result_prompt_s;
	}

	public int getResultCloseId() {
		return R.id.result_close;
	}

	public int getMessageLayoutId() {
		return R.id.message_layout;
	}

	public int getMessageListId() {
		return R.id.message_list;
	}

	public int getMessageCloseId() {
		return R.id.message_close;
	}

	public int getCourseFileNotFoundStringId() {
		return R.string.course_file_not_found_error;
	}

	public int getCourseFileExceptionStringId() {
		return R.string.course_file_exception;
	}

	/**
	 * Dimension ids for a dialog width and height; convert them with getDimensionPixelSize before
	 * setting window or layout parameters.
	 */
	public int getCommentDialogWidthId() {
		return R.dimen.course_play_comment_dialog_width;
	}

	public int getCommentDialogHeightId() {
		return R.dimen.course_play_comment_dialog_height;
	}

	/**
	 * A layout to inflate, while getNameId and getContentId after it return plain view ids.
	 */
	public int getCourseMessageItemLayoutId() {
		return R.layout.course_player_message_item;
	}

	public int getNameId() {
		return R.id.name;
	}

	public int getContentId() {
		return R.id.content;
	}

	public int getCourseFileParseErrorStringId() {
		return R.string.course_file_parse_error;
	}

	public int getFileNotFoundStringId() {
		return R.string.file_not_found;
	}

	public int getMessageId() {
		return R.id.message;
	}

	public int getCommunionMessageItemHeightId() {
		return R.dimen.communion_fragment_message_list_item_height;
	}

	public int getSystemMessageStringId() {
		return R.string.system_message;
	}

	public int getSystemMessageIconDrawableId() {
		return R.drawable.system_message_icon;
	}

	public int getCourseMessageStringId() {
		return R.string.course_message;
	}

	public int getDefaultCourseIconId() {
		return R.drawable.default_course_icon;
	}

	public int getPortraitId() {
		return R.id.portrait;
	}

	public int getSectionTextViewId() {
		return R.id.section_text_view;
	}

	/**
	 * Two R.layout values to inflate; the result score, analyse and time getters that follow are
	 * view ids.
	 */
	public int getCourseDetailMessageItemLayoutId() {
		return R.layout.course_detail_message_item;
	}

	public int getExamHistoryListItemLayoutId() {
		return R.layout.course_detail_exam_history_list_item;
	}

	public int getResultScoreId() {
		return R.id.result_score;
	}

	public int getResultAnalyseId() {
		return R.id.result_analyse;
	}

	public int getResultTimeId() {
		return R.id.result_time;
	}

	public int getExamResultHistoryItemHeightId() {
		return R.dimen.course_detail_exam_result_history_item_height;
	}

	public int getExamResultScoreStringId() {
		return R.string.exam_result_score_s;
	}

	/**
	 * A layout to inflate; the image and text getters after it are view ids, and the width and
	 * height getters are dimension ids.
	 */
	public int getGridCourseItemLayoutId() {
		return R.layout.grid_view_course_item;
	}

	public int getCourseImageId() {
		return R.id.course_image;
	}

	public int getCourseImageStatusId() {
		return R.id.course_image_status;
	}

	public int getCourseTextId() {
		return R.id.course_text;
	}

	public int getGridCourseItemWidthId() {
		return R.dimen.grid_view_course_item_width;
	}

	public int getGridCourseItemHeightId() {
		return R.dimen.grid_view_course_item_height;
	}

	/**
	 * A color resource id, resolved through Resources.getColor, not an ARGB value.
	 */
	public int getBlackColorId() {
		return R.color.black;
	}

	public int getStatusDoneDrawableId() {
		return R.drawable.status_done;
	}

	public int getDefaultCourseImageDrawableId() {
		return R.drawable.default_course_image;
	}

	public int getCourseListItemLayoutId() {
		return R.layout.course_list_item;
	}

	public int getAuthorId() {
		return R.id.author;
	}

	public int getNotFriendAnyMoreStringId() {
		return R.string.not_friend_any_more;
	}

	/**
	 * Paired with getImChatMsgRowReceiveLayoutId; the plain chat-message view-id getters and their
	 * _receive twins are distinct R.id values, so findViewById with one set will not match views
	 * declared with the other.
	 */
	public int getImChatMsgRowLayoutId() {
		return R.layout.im_chat_msg_row;
	}

	public int getChatMessageNameId() {
		return R.id.chatmessagename;
	}

	public int getChatMessageTextId() {
		return R.id.chatmessagetext;
	}

	public int getErrorPromptIconId() {
		return R.id.error_prompt_icon;
	}

	public int getChatMessageDateId() {
		return R.id.chatmessagedate;
	}

	public int getChatMessageUserIconId() {
		return R.id.chat_message_user_icon;
	}

	public int getImChatMsgRowReceiveLayoutId() {
		return R.layout.im_chat_msg_row_receive;
	}

	public int getChatMessageNameReceiveId() {
		return R.id.chatmessagename_receive;
	}

	public int getChatMessageTextReceiveId() {
		return R.id.chatmessagetext_receive;
	}

	public int getChatMessageDateReceiveId() {
		return R.id.chatmessagedate_receive;
	}

	public int getChatMessageUserIconReceiveId() {
		return R.id.chat_message_user_icon_receive;
	}

	public int getDefaultPersonalImageId() {
		return R.drawable.default_personal_image;
	}

	public int getImChatSendBtnId() {
		return R.id.im_chat_send_btn;
	}

	public int getCopyStringId() {
		return R.string.copy;
	}

	public int getReSendStringId() {
		return R.string.re_send;
	}

	public int getDeleteStringId() {
		return R.string.delete;
	}

	/**
	 * Four dimension ids for the chat message operation view; read each with getDimensionPixelSize
	 * when pixels are needed.
	 */
	public int getImChatMsgOperationViewWidthId() {
		return R.dimen.im_chat_msg_operation_view_width;
	}

	public int getImChatMsgOperationTextViewHeightId() {
		return R.dimen.im_chat_msg_operation_text_view_height;
	}

	public int getImChatMsgOperationLineMarginId() {
		return R.dimen.im_chat_msg_operation_line_margin;
	}

	public int getImChatMsgOperationTextMarginLeftId() {
		return R.dimen.im_chat_msg_operation_text_margin_left;
	}

	/**
	 * A layout to inflate; the image-layout, image, title and time getters that follow are view
	 * ids.
	 */
	public int getCommunionMessageItemLayoutId() {
		return R.layout.communion_fragment_message_list_item;
	}

	public int getImageLayoutId() {
		return R.id.image_layout;
	}

	public int getImageId() {
		return R.id.image;
	}

	public int getTitleId() {
		return R.id.title;
	}

	public int getTimeId() {
		return R.id.time;
	}

	public int getApplyLayoutId() {
		return R.id.apply_layout;
	}

	public int getFromId() {
		return R.id.from;
	}

	public int getAgreeBtnId() {
		return R.id.agree_btn;
	}

	public int getUserNameId() {
		return R.id.user_name;
	}

	/**
	 * A layout to inflate, with its prompt text and ellipsis view ids in the two getters below.
	 */
	public int getWaitingViewLayoutId() {
		return R.layout.waiting_view;
	}

	public int getWaitingViewPromptTextId() {
		return R.id.waiting_view_prompt_text;
	}

	public int getWaitingViewEllipsisTextViewId() {
		return R.id.waiting_view_ellipsis_textview;
	}

	public int getSystemMessageActivityLayoutId() {
		return R.layout.system_message_activity_layout;
	}

	public int getRequestFailedStringId() {
		return R.string.request_failed;
	}

	/**
	 * Not resource ids: getValueZero through getValueFive return the literal integers 0 to 5, none
	 * of which is an id generated in R, so passing one to a Resources lookup reaches no resource
	 * of this app.
	 */
	public int getValueZero() {
		return 0;
	}

	public int getValueOne() {
		return 1;
	}

	public int getValueTwo() {
		return 2;
	}

	public int getValueThree() {
		return 3;
	}

	public int getValueFour() {
		return 4;
	}

	public int getValueFive() {
		return 5;
	}

	/**
	 * Returns an int array held by StyleableAttrs, not a single id; the same array object comes
	 * back each time with no copy, so a caller that writes into it changes it for every later
	 * caller.
	 */
	public int[] getCircleProgressBarStyleable() {
		return StyleableAttrs.CircleProgressBar;
	}

	/**
	 * A layout to inflate; the six getters after it return view ids.
	 */
	public int getTitleLayoutId() {
		return R.layout.title_layout;
	}

	public int getTitleLeftBtnId() {
		return R.id.title_left_btn;
	}

	public int getTitleLeftImgId() {
		return R.id.title_left_img;
	}

	public int getTitleTextId() {
		return R.id.title_text;
	}

	public int getTitleImageId() {
		return R.id.title_image;
	}

	public int getTitleRightBtnId() {
		return R.id.title_right_btn;
	}

	public int getTitleRightBtn2Id() {
		return R.id.title_right_btn2;
	}

	/**
	 * Another StyleableAttrs array, returned as the same object on each call, like
	 * getCircleProgressBarStyleable.
	 */
	public int[] getTitleStyleable() {
		return StyleableAttrs.Title;
	}

	/**
	 * Returns 0, the same value as getValueZero; Android never assigns 0 as a resource id, so a
	 * returned id can be compared against it to mean no resource.
	 */
	public int getNoneValue() {
		return 0;
	}

	public int getLoadingDataLayoutId() {
		return R.layout.loading_data_layout;
	}

	public int getAuthorLabelId() {
		return R.id.author_label;
	}

	public int getCourseTitleId() {
		return R.id.course_title;
	}

	public int getCourseTypeId() {
		return R.id.course_type;
	}

	public int getSubjectId() {
		return R.id.subject;
	}

	public int getSubjectLabelId() {
		return R.id.subject_label;
	}

	public int getDownloadNumId() {
		return R.id.download_num;
	}

	public int getDownloadNumLabelId() {
		return R.id.download_num_label;
	}

	public int getCourseCostId() {
		return R.id.course_cost;
	}

	public int getCourseCostLabelId() {
		return R.id.course_cost_label;
	}

	public int getLastModifyTimeId() {
		return R.id.last_modify_time;
	}

	/**
	 * A dimension id for the course list item height; the image width and height ids for the same
	 * item are further down.
	 */
	public int getCourseListItemLayoutHeightId() {
		return R.dimen.course_list_item_layout_height;
	}

	/**
	 * Two layouts to inflate, followed by view ids for medal, ranking and points.
	 */
	public int getCourseMessageListItemLayoutId() {
		return R.layout.course_message_list_item;
	}

	public int getRankingListItemLayoutId() {
		return R.layout.discovery_ranking_list_item;
	}

	public int getMedalId() {
		return R.id.medal;
	}

	public int getRankingId() {
		return R.id.ranking;
	}

	public int getPointsId() {
		return R.id.points;
	}

	public int getScholarRankingItemHeightId() {
		return R.dimen.discovery_scholar_ranking_list_item_height;
	}

	public int getRankingListPositionStringId() {
		return R.string.ranking_list_position;
	}

	public int getScoreStringId() {
		return R.string.score;
	}

	public int getDownloadStringId() {
		return R.string.download;
	}

	/**
	 * A layout to inflate, with its create-time view id and height dimension id in the next two
	 * getters.
	 */
	public int getPropagandaListItemLayoutId() {
		return R.layout.discovery_propaganda_list_item;
	}

	public int getCreateTimeId() {
		return R.id.create_time;
	}

	public int getPropagandaListItemHeightId() {
		return R.dimen.discovery_progaganda_list_item_height;
	}

	/**
	 * A layout to inflate; getNotifyLayoutId, despite its suffix, is an R.id like the notify
	 * content getter.
	 */
	public int getSystemMessageItemLayoutId() {
		return R.layout.system_message_item;
	}

	public int getNotifyLayoutId() {
		return R.id.notify_layout;
	}

	public int getNotifyContentId() {
		return R.id.notify_content;
	}

	public int getSLine5Id() {
		return R.id.s_line_5;
	}

	public int getButtonId() {
		return R.id.button;
	}

	public int getOrganizationLayoutId() {
		return R.id.organization_layout;
	}

	public int getOrganizationId() {
		return R.id.organization;
	}

	public int getSLine33Id() {
		return R.id.s_line_33;
	}

	public int getSendMessageStringId() {
		return R.string.send_message;
	}

	public int getAddFriendStringId() {
		return R.string.add_friend;
	}

	public int getAddFriendFailedStringId() {
		return R.string.add_friend_failed;
	}

	public int getAddFriendMessageSentStringId() {
		return R.string.add_friend_message_sned;
	}

	public int getUploadingUserIconStringId() {
		return R.string.uploading_user_icon;
	}

	public int getSavingUserIconFailedStringId() {
		return R.string.saving_user_icon_failed;
	}

	/**
	 * Year, month and day string ids; getMonthLabelStringId and getDayLabelStringId further down
	 * return these same month and day values.
	 */
	public int getYearStringId() {
		return R.string.year;
	}

	public int getMonthStringId() {
		return R.string.month;
	}

	public int getDayStringId() {
		return R.string.day;
	}

	public int getEditTextId() {
		return R.id.edit_text;
	}

	/**
	 * A layout to inflate; getCloseId and the two prompt getters that follow are a view id and two
	 * drawable ids.
	 */
	public int getPersonalCardMsgLayoutId() {
		return R.layout.personal_card_msg_view_layout;
	}

	public int getCloseId() {
		return R.id.close;
	}

	public int getPromptSDrawableId() {
		return R.drawable.prompt_s;
	}

	public int getPromptNDrawableId() {
		return R.drawable.prompt_n;
	}

	/**
	 * Dimension ids for an icon size and spacing; convert them with getDimensionPixelSize.
	 */
	public int getPersonalCardPromptIconSizeId() {
		return R.dimen.personal_card_modify_favorite_fragment_prompt_icon_size;
	}

	public int getPersonalCardPromptIconSpaceId() {
		return R.dimen.personal_card_modify_favorite_fragment_prompt_icon_space;
	}

	/**
	 * A layout to inflate; the camera, local and cancel getters return view ids.
	 */
	public int getPictureSelectLayoutId() {
		return R.layout.picture_selecte_view;
	}

	public int getPictureSelectCameraBtnId() {
		return R.id.picture_select_camera_btn;
	}

	public int getPictureSelectLocalBtnId() {
		return R.id.picture_select_local_btn;
	}

	public int getPictureSelectCancelBtnId() {
		return R.id.picture_select_cancel_btn;
	}

	public int getDatePickerLayoutId() {
		return R.layout.date_picker;
	}

	public int getLoadingEllipsisTextViewId() {
		return R.id.loading_ellipsis_textview;
	}

	/**
	 * View ids, as are the reload getters below, not layouts to inflate.
	 */
	public int getLoadingTextLayoutId() {
		return R.id.loading_text_layout;
	}

	public int getReloadTextLayoutId() {
		return R.id.reload_text_layout;
	}

	public int getReloadTextId() {
		return R.id.reload_text;
	}

	public int getCourseMessageActivityLayoutId() {
		return R.layout.course_message_activity_layout;
	}

	/**
	 * R.layout.personal_card_layout here and R.id.personal_card_layout in the next getter share a
	 * name but live in different R classes with different values, so swapping them fails at run
	 * time.
	 */
	public int getPersonalCardLayoutId() {
		return R.layout.personal_card_layout;
	}

	public int getPersonalCardLayoutContainerId() {
		return R.id.personal_card_layout;
	}

	public int getPersonalCardImageSizeId() {
		return R.dimen.personal_card_image_size;
	}

	public int getLevelId() {
		return R.id.level;
	}

	public int getPointStringId() {
		return R.string.point;
	}

	/**
	 * From here to getDescriptionId, every getter except getManStringId and getFemaleStringId
	 * returns an R.id view id.
	 */
	public int getGenderLayoutId() {
		return R.id.gender_layout;
	}

	public int getGenderId() {
		return R.id.gender;
	}

	public int getManStringId() {
		return R.string.man;
	}

	public int getFemaleStringId() {
		return R.string.female;
	}

	public int getSLine1Id() {
		return R.id.s_line_1;
	}

	public int getBirthdayLayoutId() {
		return R.id.birthday_layout;
	}

	public int getBirthdayId() {
		return R.id.birthday;
	}

	public int getSLine2Id() {
		return R.id.s_line_2;
	}

	public int getMajorLayoutId() {
		return R.id.major_layout;
	}

	public int getMajorId() {
		return R.id.major;
	}

	public int getSLine3Id() {
		return R.id.s_line_3;
	}

	public int getBeGoodAtLayoutId() {
		return R.id.be_good_at_layout;
	}

	public int getBeGoodAtId() {
		return R.id.be_good_at;
	}

	public int getSLine4Id() {
		return R.id.s_line_4;
	}

	public int getDescriptionLayoutId() {
		return R.id.description_layout;
	}

	public int getDescriptionId() {
		return R.id.description;
	}

	/**
	 * A layout to inflate; getDownloadProgressBarId and getProcessTextViewId return view ids whose
	 * R names differ from the getter names, so search R for pbDownload and tvProcess, not for the
	 * getter text.
	 */
	public int getUpdateServiceTitleNotifyLayoutId() {
		return R.layout.update_service_title_notify_layout;
	}

	public int getDownloadProgressBarId() {
		return R.id.pbDownload;
	}

	public int getProcessTextViewId() {
		return R.id.tvProcess;
	}

	public int getDownloadedStringId() {
		return R.string.downloaded;
	}

	public int getPraiseAlreadyStringId() {
		return R.string.praise_already;
	}

	public int getLoginFailedStringId() {
		return R.string.login_failed;
	}

	public int getRegisterFailedStringId() {
		return R.string.register_failed;
	}

	/**
	 * Drawable ids, including the golden, silver and copper medal icons; use them with
	 * setImageResource or Resources.getDrawable.
	 */
	public int getDefaultLargeImageDrawableId() {
		return R.drawable.default_image_icon_large;
	}

	public int getMedalGoldenDrawableId() {
		return R.drawable.medal_golden;
	}

	public int getMedalSilverDrawableId() {
		return R.drawable.medal_silver;
	}

	public int getMedalCopperDrawableId() {
		return R.drawable.medal_copper;
	}

	public int getPlayIconDrawableId() {
		return R.drawable.play_icon;
	}

	/**
	 * R.id.day, R.id.month and R.id.year here share names with the string ids from getDayStringId,
	 * getMonthStringId and getYearStringId, but they are different values in different R classes.
	 */
	public int getDayId() {
		return R.id.day;
	}

	public int getMonthId() {
		return R.id.month;
	}

	public int getYearId() {
		return R.id.year;
	}

	public int getPickersId() {
		return R.id.pickers;
	}

	/**
	 * A layout to inflate; the increment, decrement and input getters after it return view ids.
	 */
	public int getNumberPickerLayoutId() {
		return R.layout.number_picker;
	}

	public int getIncrementId() {
		return R.id.increment;
	}

	public int getDecrementId() {
		return R.id.decrement;
	}

	public int getNumberPickerInputId() {
		return R.id.numberpicker_input;
	}

	public int getDownloadManagerLayoutId() {
		return R.layout.download_manager_layout;
	}

	public int getDownloadManagerListItemLayoutId() {
		return R.layout.download_manager_list_item;
	}

	public int getAppStringId() {
		return R.string.app;
	}

	/**
	 * Returns the same R.string.month value as getMonthStringId, and getDayLabelStringId likewise
	 * matches getDayStringId, so either getter of a pair can be used.
	 */
	public int getMonthLabelStringId() {
		return R.string.month;
	}

	public int getDayLabelStringId() {
		return R.string.day;
	}

	public int getTodayStringId() {
		return R.string.today;
	}

	public int getYesterdayStringId() {
		return R.string.yestoday;
	}

	public int getTheDayBeforeYesterdayStringId() {
		return R.string.theDayBeforeYesterday;
	}

	public int getLongAgoStringId() {
		return R.string.longAgo;
	}

	public int getJustNowStringId() {
		return R.string.justNow;
	}

	/**
	 * Dimension ids for the course list item image; convert them with getDimensionPixelSize before
	 * sizing a view or bitmap.
	 */
	public int getCourseListItemImageWidthId() {
		return R.dimen.course_list_item_image_width;
	}

	public int getCourseListItemImageHeightId() {
		return R.dimen.course_list_item_image_height;
	}

	public int getTitleDeleteId() {
		return R.id.title_delete;
	}

	public int getDownloadManagerListId() {
		return R.id.download_manager_list;
	}

	public int getForbidExamAgainStringId() {
		return R.string.forbid_exam_again;
	}

	public int getForbidSurveyAgainStringId() {
		return R.string.forbid_survery_again;
	}

	public int getAppIconDrawableId() {
		return R.drawable.app_icon;
	}

	public int getJianxueUpdateStringId() {
		return R.string.jianxue_update;
	}

	/**
	 * A layout to inflate; the six controller-bar getters after it are view ids.
	 */
	public int getCourseControllerBarLayoutId() {
		return R.layout.course_controller_bar_layout;
	}

	public int getCourseControllerPlayPauseBtnId() {
		return R.id.course_controller_bar_play_pause_btn;
	}

	public int getCourseControllerCourseNameId() {
		return R.id.course_controller_bar_course_name;
	}

	public int getCourseControllerCurrentTimeId() {
		return R.id.course_controller_bar_current_time;
	}

	public int getCourseControllerTotalTimeId() {
		return R.id.course_controller_bar_total_time;
	}

	public int getCourseControllerCommentBtnId() {
		return R.id.course_controller_bar_comment_btn;
	}

	public int getCourseControllerHelpBtnId() {
		return R.id.course_controller_bar_help_btn;
	}

	/**
	 * Pause and play drawable ids, distinct from getPauseIconDrawableId and getPlayIconDrawableId,
	 * which return other drawables.
	 */
	public int getPauseDrawableId() {
		return R.drawable.course_pause;
	}

	public int getPlayDrawableId() {
		return R.drawable.course_play;
	}

	/**
	 * A layout to inflate, while the seek bar and controller bar getters return view ids.
	 */
	public int getCourseMediaControllerLayoutId() {
		return R.layout.course_media_controller_view_layout;
	}

	public int getCourseSeekBarId() {
		return R.id.course_audio_picture_view_course_seek_bar;
	}

	public int getCourseAudioControllerBarId() {
		return R.id.course_audio_picture_view_course_controller_bar;
	}

	/**
	 * A layout to inflate; its edit text, send and cancel getters return view ids, and the dialog
	 * size comes from getCommentDialogWidthId and getCommentDialogHeightId.
	 */
	public int getCommentDialogLayoutId() {
		return R.layout.course_play_comment_dialog_view_layout;
	}

	public int getCommentDialogEditTextId() {
		return R.id.course_play_comment_dialog_edittext;
	}

	public int getCommentSendBtnId() {
		return R.id.course_play_comment_send_btn;
	}

	public int getCommentCancelBtnId() {
		return R.id.course_play_comment_cancel_btn;
	}

	/**
	 * A layout to inflate, with getSeekBarId as the view id below.
	 */
	public int getCourseSeekBarLayoutId() {
		return R.layout.course_seekbar_layout;
	}

	public int getSeekBarId() {
		return R.id.seek_bar;
	}

	/**
	 * A layout to inflate; the surface view and media controller getters are view ids, the second
	 * despite ending in Layout.
	 */
	public int getCourseVideoLandscapeLayoutId() {
		return R.layout.course_video_view_layout_landscape;
	}

	public int getCourseVideoSurfaceViewId() {
		return R.id.course_video_view_surfaceview;
	}

	public int getVideoCourseMediaControllerLayoutId() {
		return R.id.video_course_media_controller_view_layout;
	}

	/**
	 * A layout to inflate; the messages list, input and title view getters after it return view
	 * ids.
	 */
	public int getImChatWindowLayoutId() {
		return R.layout.im_chat_window_layout;
	}

	public int getImChatMessagesListId() {
		return R.id.im_chat_window_chat_messages_list;
	}

	public int getImChatInputId() {
		return R.id.im_chat_input;
	}

	public int getImChatWindowTitleViewId() {
		return R.id.im_chat_window_title_view;
	}

	/**
	 * A string id; turn it into text with getString before showing it, or pass it to
	 * ToastUtil.showResToast, which takes an int resource id.
	 */
	public int getNetworkErrorStringId() {
		return R.string.network_error;
	}
}
