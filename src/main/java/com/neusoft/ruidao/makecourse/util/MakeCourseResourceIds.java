/*
 * Gives access to the app's generated Android resource numbers (view IDs, layouts, strings,
 * drawables, colors, dimensions and styleable attribute arrays) plus a few small integer literals,
 * all through one shared instance. Each getter returns a value straight from R or StyleableAttrs,
 * or a literal. No getter keeps state, looks anything up or has a side effect, so calls can happen
 * in any order and from any thread. The instance is created when the class is loaded. A returned
 * number only identifies a resource; the caller still resolves it through a Context, Resources,
 * LayoutInflater or findViewById to get the real view, text, image, color or size.
 */
package com.neusoft.ruidao.makecourse.util;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.StyleableAttrs;

public class MakeCourseResourceIds {
    /**
     * Assigned once by the static block below, which the JVM runs before any static method of this
     * class can be called, so getInstance never returns the initial null.
     */
    private static MakeCourseResourceIds instance = null;

    static {
        // Class initialization runs this exactly once and publishes the result to every thread,
        // which is why getInstance needs no lock or null check.
        instance = new MakeCourseResourceIds();
    }

    /**
     * Returns the same object on every call; the class has no instance fields, so every call on it
     * gives the same results no matter how many callers share it.
     */
    public static MakeCourseResourceIds getInstance() {
        return instance;
    }

    /**
     * R.id values such as this one identify views inside an already inflated layout and are meant
     * for findViewById; they cannot be passed to LayoutInflater as layouts.
     */
    public int getCourseInfoNameId() {
        return R.id.course_info_name;
    }

    public int getCourseInfoDescriptionId() {
        return R.id.course_info_description;
    }

    public int getCourseInfoConfirmId() {
        return R.id.course_info_confirm;
    }

    /**
     * Despite Layout in the name, this is a view ID from R.id, used to find an existing container
     * view. The same holds for the other Layout-named getters here that return R.id values, such
     * as getLoadingLayoutId and getBottomToolsLayoutId.
     */
    public int getCourseInfoTypeLayoutId() {
        return R.id.course_info_type_layout;
    }

    public int getSeekBarId() {
        return R.id.seek_bar;
    }

    /**
     * R.drawable values name image resources, for calls such as setImageResource or
     * setBackgroundResource, or for loading a Drawable through Resources.
     */
    public int getMakeCourseGalleryItemSelectBgId() {
        return R.drawable.make_course_gallery_item_select_bg;
    }

    /**
     * Also a view ID, not an R.layout file, even though the method name says Layout2.
     */
    public int getItemLayout2Id() {
        return R.id.item_layout2;
    }

    public int getCourseListLayout2EnterCameraIconId() {
        return R.id.course_list_layout2_enter_camera_icon;
    }

    public int getCourseListLayout2EnterPicIconId() {
        return R.id.course_list_layout2_enter_pic_icon;
    }

    public int getCourseList2Id() {
        return R.id.course_list2;
    }

    public int getCourseListItem2ImageId() {
        return R.id.course_list_item2_image;
    }

    public int getCourseListItem2NameId() {
        return R.id.course_list_item2_name;
    }

    /**
     * Returns the view that shows a row's size, whereas getSizeId further down returns a string
     * resource; both are plain ints, so the compiler will not catch one used in place of the
     * other.
     */
    public int getCourseListItem2SizeId() {
        return R.id.course_list_item2_size;
    }

    public int getCourseListItem2DateId() {
        return R.id.course_list_item2_date;
    }

    public int getCourseListItem2OperationLayoutId() {
        return R.id.course_list_item2_operation_layout;
    }

    public int getCourseListItem2CircleProgressId() {
        return R.id.course_list_item2_circle_progress;
    }

    public int getCourseListItem2OperationIconId() {
        return R.id.course_list_item2_operation_icon;
    }

    public int getWaitingViewPromptTextId() {
        return R.id.waiting_view_prompt_text;
    }

    /**
     * Distinct from getLoadingEllipsisTextViewId below: the waiting view and the loading layout
     * each have their own ellipsis text view ID.
     */
    public int getWaitingViewEllipsisTextViewId() {
        return R.id.waiting_view_ellipsis_textview;
    }

    public int getLoadingEllipsisTextViewId() {
        return R.id.loading_ellipsis_textview;
    }

    public int getLoadingLayoutId() {
        return R.id.loading_layout;
    }

    /**
     * R.dimen values name a dimension resource, not a size; Resources.getDimensionPixelSize or
     * getDimension turns one into pixels for the current screen density. The resource name here
     * contains main_screen, while the method name says Screen alone.
     */
    public int getToolMakeCourseScreenImageListWidthId() {
        return R.dimen.tool_make_course_main_screen_image_list_width;
    }

    public int getMakeCourseMainPicListItemSizeId() {
        return R.dimen.make_course_main_pic_list_item_size;
    }

    public int getWaitingViewYOffsetId() {
        return R.dimen.waiting_view_y_offset;
    }

    /**
     * The preview's width and height come from two separate dimension resources, so changing one
     * in the values files does not change the other.
     */
    public int getPreviewWidthId() {
        return R.dimen.preview_width;
    }

    public int getPreviewHeightId() {
        return R.dimen.preview_height;
    }

    /**
     * getOne through getFive return plain literals, not resource IDs, so they are never valid
     * arguments to getString, findViewById or other resource lookups; each always returns the same
     * number.
     */
    public int getOne() {
        return 1;
    }

    public int getTwo() {
        return 2;
    }

    public int getThree() {
        return 3;
    }

    public int getFour() {
        return 4;
    }

    public int getFive() {
        return 5;
    }

    /**
     * R.layout values name whole XML layout files for LayoutInflater.inflate or setContentView;
     * R.id getters only find views once such a layout has been inflated.
     */
    public int getLoadImageGroupLayoutId() {
        return R.layout.load_image_group_layout;
    }

    public int getImageLoaderImageGroupGridViewId() {
        return R.id.image_loader_image_group_gridview;
    }

    /**
     * R.string values are text resources; resolve them with Context.getString, or hand them to
     * methods that take a string resource ID, such as ToastHelper.showResToast.
     */
    public int getDonotHasSdcardId() {
        return R.string.donot_has_sdcard;
    }

    public int getLoadedFailId() {
        return R.string.loaded_fail;
    }

    public int getNoImagesId() {
        return R.string.no_images;
    }

    public int getLoadImageGroupItemLayoutId() {
        return R.layout.load_image_group_item;
    }

    public int getGroupItemImageId() {
        return R.id.group_item_image_iv;
    }

    public int getGroupItemTitleId() {
        return R.id.group_item_title_tv;
    }

    public int getGroupItemCountId() {
        return R.id.group_item_count_tv;
    }

    public int getImageCountId() {
        return R.string.image_count;
    }

    public int getLoadImageListItemLayoutId() {
        return R.layout.load_image_image_list_item;
    }

    public int getListItemImageId() {
        return R.id.list_item_iv;
    }

    public int getListItemCheckBoxClickAreaId() {
        return R.id.list_item_cb_click_area;
    }

    public int getListItemCheckBoxId() {
        return R.id.list_item_cb;
    }

    public int getLoadingProgressBarId() {
        return R.id.loading_pb;
    }

    public int getLoadingFailLayoutId() {
        return R.id.loading_fail_layout;
    }

    public int getLoadingFailTextId() {
        return R.id.loading_fail_tv;
    }

    public int getLoadImageListLayoutId() {
        return R.layout.load_image_list_layout;
    }

    public int getImagesGridViewId() {
        return R.id.images_gv;
    }

    public int getEnterAlbumButtonId() {
        return R.id.enter_album_btn;
    }

    public int getEnterEditButtonId() {
        return R.id.enter_edit_btn;
    }

    public int getInvalidSdcardId() {
        return R.string.invalid_sdcard;
    }

    /**
     * Returns the same R.string.making_course ID as getMakingCourseMessageId, so editing that
     * string changes the text wherever either getter is used.
     */
    public int getMakingCourseTitleId() {
        return R.string.making_course;
    }

    public int getCourseNotCompleteId() {
        return R.string.course_not_complete;
    }

    public int getQuitAskId() {
        return R.string.quit_ask;
    }

    public int getPromptId() {
        return R.string.prompt;
    }

    public int getCancelId() {
        return R.string.cancel;
    }

    public int getQuitId() {
        return R.string.quit;
    }

    public int getCourseInfoNeedId() {
        return R.string.course_info_need;
    }

    public int getMakingCourseSuccessId() {
        return R.string.making_course_success;
    }

    public int getMakingCourseFailedId() {
        return R.string.making_course_failed;
    }

    public int getAuthFailedId() {
        return R.string.auth_failed;
    }

    /**
     * The string resource is named coruse_file_error, spelled that way in R, so a search for the
     * resource must use that spelling.
     */
    public int getCourseFileErrorId() {
        return R.string.coruse_file_error;
    }

    /**
     * A string resource, unlike getCourseListItem2SizeId, which returns a view ID.
     */
    public int getSizeId() {
        return R.string.size;
    }

    /**
     * Forms a play/pause pair with getMakeCoursePauseIconId; the two are separate drawables, and
     * nothing here tracks which one is showing.
     */
    public int getMakeCoursePlayIconId() {
        return R.drawable.make_course_play_icon;
    }

    public int getMakeCoursePauseIconId() {
        return R.drawable.make_course_pause_icon;
    }

    public int getUploadIconId() {
        return R.drawable.upload_icon;
    }

    public int getPauseUploadIconId() {
        return R.drawable.pause_upload_icon;
    }

    public int getDefaultCourseImageId() {
        return R.drawable.default_course_image;
    }

    public int getDefaultCourseIconId() {
        return R.drawable.default_course_icon;
    }

    public int getDefaultImageIconLargeId() {
        return R.drawable.default_image_icon_large;
    }

    /**
     * Both single-selection drawables carry a question_ prefix in their resource names that the
     * method names leave out.
     */
    public int getSingleSelectionIconUnselectedId() {
        return R.drawable.question_single_selection_icon_unselected;
    }

    public int getSingleSelectionIconSelectedId() {
        return R.drawable.question_single_selection_icon_selected;
    }

    /**
     * R.color values are color resource IDs, not ARGB colors. Resolve them through Resources or
     * ContextCompat.getColor before passing them to a method that takes a color int; otherwise the
     * ID number itself is drawn as a color.
     */
    public int getGrayColorId() {
        return R.color.gray;
    }

    public int getWhiteColorId() {
        return R.color.white;
    }

    /**
     * Returns the StyleableAttrs array itself, the same object on every call; with
     * obtainStyledAttributes, the index of each attribute in the resulting TypedArray matches its
     * position in this array.
     */
    public int[] getCircleProgressBarStyleable() {
        return StyleableAttrs.CircleProgressBar;
    }

    /**
     * A literal 0, not a resource; 0 is never a valid resource ID.
     */
    public int getZero() {
        return 0;
    }

    /**
     * Returns make_course_course_make_layout_2; the method name drops the _2, so the resource
     * name, not the getter name, says which layout file gets inflated.
     */
    public int getMakeCourseMakeLayoutId() {
        return R.layout.make_course_course_make_layout_2;
    }

    public int getPicEditTextId() {
        return R.id.make_course_pic_edit_text;
    }

    public int getPicEditColorId() {
        return R.id.make_course_pic_edit_color;
    }

    public int getPicEditAlphaId() {
        return R.id.make_course_pic_edit_alpha;
    }

    public int getPicEditFontId() {
        return R.id.make_course_pic_edit_font;
    }

    public int getMainTopToolsLayout3Id() {
        return R.id.make_course_main_top_tools_layout_3;
    }

    public int getPicAddBeforeId() {
        return R.id.make_course_pic_add_before;
    }

    public int getPicAddCurrentId() {
        return R.id.make_course_pic_add_current;
    }

    public int getPicAddAfterId() {
        return R.id.make_course_pic_add_after;
    }

    public int getBottomToolsLayoutId() {
        return R.id.make_course_main_bottom_tools_layout;
    }

    public int getBottomToolPicListControlBtnId() {
        return R.id.make_course_main_bottom_tool_pic_list_view_control_btn;
    }

    public int getBottomToolPicNumTextId() {
        return R.id.make_course_main_bottom_tool_pic_num_text;
    }

    public int getBottomToolRecordTimeLayoutId() {
        return R.id.make_course_main_bottom_tool_record_time_layout;
    }

    public int getMainPicListViewId() {
        return R.id.make_course_main_pic_list_view;
    }

    public int getPicEditConfirmLayoutId() {
        return R.id.make_course_main_bottom_pic_edit_confirm_layout;
    }

    public int getPicEditCancelBtnId() {
        return R.id.pic_edit_cancel_btn;
    }

    public int getPicEditConfirmBtnId() {
        return R.id.pic_edit_confirm_btn;
    }

    public int getPicEditEditTextLayoutId() {
        return R.id.make_course_main_pic_edit_edit_text_layout;
    }

    public int getPicEditTextEditTextId() {
        return R.id.make_course_main_pic_edit_text_edit_text;
    }

    public int getPicEditTextDeleteCrossId() {
        return R.id.make_course_main_pic_edit_text_delete_cross;
    }

    public int getCameraSwitchBtnId() {
        return R.id.make_course_camera_switch_btn33;
    }

    public int getPicEditTextConfirmBtnId() {
        return R.id.make_course_main_pic_edit_text_confirm_btn;
    }

    public int getColorSelectViewId() {
        return R.id.make_course_color_select_view;
    }

    public int getBottomToolCameraBtnId() {
        return R.id.make_course_main_bottom_tool_camera_btn;
    }

    public int getAlphaSelectViewId() {
        return R.id.make_course_alpha_select_view;
    }

    public int getFontSelectViewId() {
        return R.id.make_course_font_select_view;
    }

    public int getRecordIconId() {
        return R.drawable.make_course_record_icon;
    }

    public int getHandlingPicId() {
        return R.string.handling_pic;
    }

    public int getInfoLayoutId() {
        return R.id.make_course_info_layout;
    }

    public int getCourseInfoCoverViewId() {
        return R.id.make_course_course_info_cover_view;
    }

    public int getCourseInfoNameEditTextId() {
        return R.id.make_course_course_info_name_edit_text;
    }

    public int getCourseInfoDescriptionEditTextId() {
        return R.id.make_course_course_info_description_edit_text;
    }

    public int getCourseInfoUploadBtnId() {
        return R.id.make_course_course_info_upload_btn;
    }

    public int getCourseInfoSaveBtnId() {
        return R.id.make_course_course_info_save_btn;
    }

    public int getUploadViewLayoutId() {
        return R.id.course_upload_view_layout;
    }

    public int getUploadCircleProgressId() {
        return R.id.make_course_upload_circle_progress;
    }

    public int getUploadOperationIconId() {
        return R.id.make_course_upload_operation_icon;
    }

    public int getUploadProgressTextId() {
        return R.id.make_course_upload_progress_text;
    }

    public int getUploadProgressPercentPromptId() {
        return R.string.upload_progress_percent_prompt;
    }

    public int getUploadCompleteViewLayoutId() {
        return R.id.course_upload_complete_view_layout;
    }

    public int getPreviewImageLayoutId() {
        return R.id.preview_image_layout;
    }

    public int getMainPicArrowLastId() {
        return R.id.make_course_main_pic_arrow_last;
    }

    public int getMainPicArrowNextId() {
        return R.id.make_course_main_pic_arrow_next;
    }

    public int getMainCameraCrossIconId() {
        return R.id.make_course_main_camera_cross_icon;
    }

    public int getMainLayoutId() {
        return R.id.make_course_main_layout;
    }

    public int getMainTopToolsLayout1Id() {
        return R.id.make_course_main_top_tools_layout_1;
    }

    public int getSaveBtnId() {
        return R.id.make_course_save_btn;
    }

    public int getDeletePicBtnId() {
        return R.id.make_course_delete_pic_btn;
    }

    public int getRecordBtnId() {
        return R.id.make_course_record_btn;
    }

    public int getPicGalleryBtnId() {
        return R.id.make_course_pic_gallery_btn;
    }

    public int getPicEditBtnId() {
        return R.id.make_course_pic_edit_btn;
    }

    public int getLoudspeakerIconId() {
        return R.id.make_course_main_loudspeaker_icon;
    }

    public int getMainTopToolsLayout2Id() {
        return R.id.make_course_main_top_tools_layout_2;
    }

    public int getMakeCourseImageListItemLayoutId() {
        return R.layout.make_course_course_make_image_list_item;
    }

    /**
     * Returns 1, the same value as getOne, but as a separate literal, so changing either method
     * leaves the other unchanged; getUnitThree and getThree relate the same way.
     */
    public int getUnitOne() {
        return 1;
    }

    public int getStyleTextCloseBtnId() {
        return R.drawable.style_text_close_btn;
    }

    public int getStyleTextScaleBtnNormalId() {
        return R.drawable.style_text_scale_btn_n;
    }

    public int getStyleTextScaleBtnPressedId() {
        return R.drawable.style_text_scale_btn_p;
    }

    public int getStyleTextFrameId() {
        return R.drawable.style_text_frame;
    }

    /**
     * Returns a layout file, while getAlphaSelectViewId returns the R.id of a view with a similar
     * name. The color and font select getters come in the same layout-versus-view pairs, and the
     * two kinds are not interchangeable.
     */
    public int getAlphaSelectViewLayoutId() {
        return R.layout.make_course_alpha_select_view;
    }

    public int getAlphaSelectSeekBarId() {
        return R.id.make_course_alpha_select_seek_bar;
    }

    public int getAlphaSelectSeekIndicateLayoutId() {
        return R.id.make_course_alpha_select_seek_indicate_layout;
    }

    public int getAlphaSelectSeekIndicateTextId() {
        return R.id.make_course_alpha_select_seek_indicate_text;
    }

    /**
     * Padding for the alpha selector is a dimension resource, so its pixel value depends on screen
     * density and must be resolved before use in setPadding or layout math.
     */
    public int getAlphaSelectViewPaddingHId() {
        return R.dimen.make_course_main_alpha_select_view_padding_h;
    }

    public int getAlphaSelectSeekIndicateTextWidthId() {
        return R.dimen.make_course_alpha_select_seek_indicate_text_width;
    }

    public int getAlphaSelectSeekIndicateTextHeightId() {
        return R.dimen.make_course_alpha_select_seek_indicate_text_height;
    }

    public int getAlphaSelectIndicateArrowHeightId() {
        return R.dimen.make_course_main_alpha_select_view_indicate_arrow_height;
    }

    public int getColorSelectViewLayoutId() {
        return R.layout.make_course_color_select_view;
    }

    public int getColorSelectGridViewId() {
        return R.id.make_course_color_select_gridview;
    }

    public int getColorSelectViewItemHeightId() {
        return R.dimen.make_course_main_color_select_view_item_height;
    }

    public int getColorSelectItemLayoutId() {
        return R.layout.color_select_item;
    }

    public int getColorSelectItemViewId() {
        return R.id.color_select_item_view;
    }

    /**
     * Another R.color ID; the same resolution step as for getGrayColorId applies.
     */
    public int getOrangeColorId() {
        return R.color.orange;
    }

    public int getFontSelectViewLayoutId() {
        return R.layout.make_course_font_select_view;
    }

    /**
     * The view ID is spelled font_blod, and its normal and pressed drawables use the same spelling
     * (font_blod_n, font_blod_p), so all three must be renamed together if the resource name
     * changes.
     */
    public int getFontBoldId() {
        return R.id.font_blod;
    }

    public int getFontItalicId() {
        return R.id.font_italic;
    }

    public int getFontAlignLeftId() {
        return R.id.font_align_left;
    }

    public int getFontAlignCenterId() {
        return R.id.font_align_center;
    }

    public int getFontAlignRightId() {
        return R.id.font_align_right;
    }

    public int getFontBoldNormalIconId() {
        return R.drawable.font_blod_n;
    }

    /**
     * The pic edit button drawables are named make_course_pic_edi_icon and
     * make_course_pic_edi_icon_p, spelled that way in R.
     */
    public int getPicEditIconPressedId() {
        return R.drawable.make_course_pic_edi_icon_p;
    }

    public int getPicEditIconId() {
        return R.drawable.make_course_pic_edi_icon;
    }

    public int getPicGalleryBtnNormalId() {
        return R.drawable.make_course_pic_gallery_btn_n;
    }

    public int getPicGalleryBtnPressedId() {
        return R.drawable.make_course_pic_gallery_btn_p;
    }

    public int getPicEditTextIconId() {
        return R.drawable.make_course_pic_edit_text_icon;
    }

    public int getPicEditColorIconId() {
        return R.drawable.make_course_pic_edit_color_icon;
    }

    public int getPicEditAlphaIconId() {
        return R.drawable.make_course_pic_edit_alpha_icon;
    }

    public int getPicEditFontIconId() {
        return R.drawable.make_course_pic_edit_font_icon;
    }

    /**
     * The bottom camera button has this recording drawable and a separate normal one from
     * getBottomToolCameraIconId; switching between them is left to the caller.
     */
    public int getBottomToolCameraRecordingIconId() {
        return R.drawable.make_course_main_bottom_tool_camera_recording_icon;
    }

    public int getBottomToolCameraIconId() {
        return R.drawable.make_course_main_bottom_tool_camera_icon;
    }

    public int getSavingAudioId() {
        return R.string.saving_audio;
    }

    public int getPicEditColorIconPressedId() {
        return R.drawable.make_course_pic_edit_color_icon_p;
    }

    public int getPicEditTextIconPressedId() {
        return R.drawable.make_course_pic_edit_text_icon_p;
    }

    /**
     * A dimension resource ID, not the number 12; resolve it to pixels through Resources before
     * sizing text, for example with setTextSize and TypedValue.COMPLEX_UNIT_PX.
     */
    public int getFontSize12Id() {
        return R.dimen.font_size_12;
    }

    public int getPicEditAlphaIconPressedId() {
        return R.drawable.make_course_pic_edit_alpha_icon_p;
    }

    public int getPicEditFontIconPressedId() {
        return R.drawable.make_course_pic_edit_font_icon_p;
    }

    public int getSavingStylePicId() {
        return R.string.saving_style_pic;
    }

    public int getDeleteCoursePicPromptId() {
        return R.string.delete_course_pic_prompt;
    }

    public int getMakingCourseMessageId() {
        return R.string.making_course;
    }

    public int getPicListControlIconShowId() {
        return R.drawable.make_course_pic_list_control_icon_show;
    }

    public int getPicListControlIconHideId() {
        return R.drawable.make_course_pic_list_control_icon_hide;
    }

    public int getRecordingIconId() {
        return R.drawable.make_course_recording_icon;
    }

    public int getNextArrowNormalId() {
        return R.drawable.next_arrow_n;
    }

    public int getNextArrowPressedId() {
        return R.drawable.next_arrow_p;
    }

    /**
     * Same pattern as getCircleProgressBarStyleable: it returns the StyleableAttrs array itself,
     * whose order fixes the TypedArray indexes.
     */
    public int[] getHorizontalListViewStyleable() {
        return StyleableAttrs.HorizontalListView;
    }

    public int getUnitThree() {
        return 3;
    }

    public int getCourseInfoEditLayoutId() {
        return R.layout.make_course_course_info_edit_layout;
    }

    /**
     * The bold, italic and three alignment icons come as _n and _p drawable pairs in this block.
     * Each getter returns exactly one of them, so the caller decides which state to show.
     */
    public int getFontItalicNormalIconId() {
        return R.drawable.font_italic_n;
    }

    public int getFontBoldPressedIconId() {
        return R.drawable.font_blod_p;
    }

    public int getFontItalicPressedIconId() {
        return R.drawable.font_italic_p;
    }

    public int getFontAlignLeftNormalIconId() {
        return R.drawable.font_align_left_n;
    }

    public int getFontAlignCenterNormalIconId() {
        return R.drawable.font_align_center_n;
    }

    public int getFontAlignRightNormalIconId() {
        return R.drawable.font_align_right_n;
    }

    public int getFontAlignLeftPressedIconId() {
        return R.drawable.font_align_left_p;
    }

    public int getFontAlignCenterPressedIconId() {
        return R.drawable.font_align_center_p;
    }

    public int getFontAlignRightPressedIconId() {
        return R.drawable.font_align_right_p;
    }

    public int getCourseListLayout2Id() {
        return R.layout.make_course_course_list_layout2;
    }

    public int getCourseListItem2LayoutId() {
        return R.layout.make_course_course_list_item2;
    }

    public int getWaitingViewLayoutId() {
        return R.layout.waiting_view;
    }

    public int getLoadingDataLayoutId() {
        return R.layout.loading_data_layout;
    }

    public int getPromptDialogLayoutId() {
        return R.layout.prompt_dialog;
    }

    public int getPromptDialogCancelBtnId() {
        return R.id.prompt_dialog_cancel_btn;
    }

    public int getPromptDialogConfirmBtnId() {
        return R.id.prompt_dialog_confirm_btn;
    }

    public int getCourseInfoCompanyItemLayoutId() {
        return R.layout.make_course_course_info_company_item;
    }

    /**
     * Despite Layout in the name, this is an R.dimen value, course_info_layout_gap2_v_4, to be
     * resolved to pixels, not inflated or looked up as a view.
     */
    public int getCourseInfoLayoutGap2Id() {
        return R.dimen.course_info_layout_gap2_v_4;
    }

    public int getListItemOperationViewLayoutId() {
        return R.layout.course_list_item_operation_view_layout;
    }

    public int getSelectionOptionContentId() {
        return R.id.make_course_course_info_selection_option_content;
    }

    public int getListItemOperationDelId() {
        return R.id.course_list_item_operation_del;
    }

    public int getListItemOperationEditId() {
        return R.id.course_list_item_operation_edit;
    }

    public int getEmptyLayoutId() {
        return R.id.empty_layout;
    }

    public int getMainCameraSurfaceViewId() {
        return R.id.make_course_main_camera_surface_view;
    }

    public int getMicIconId() {
        return R.id.mic_icon;
    }

    public int getToolMakeCourseCameraTimeId() {
        return R.id.tool_make_course_camera_time;
    }

    public int getToolMakeCourseItemLayoutId() {
        return R.id.tool_make_course_item_layout;
    }

    public int getToolMakeCourseImageId() {
        return R.id.tool_make_course_image;
    }

    public int getToolMakeCourseTimeStampId() {
        return R.id.tool_make_course_time_stamp;
    }

    public int getToolMakeCoursePicLoudspeakerIconId() {
        return R.id.tool_make_course_pic_item_loudspeaker_icon;
    }

    /**
     * A separate view ID from preview_image_layout, which getPreviewImageLayoutId returns; both
     * are R.id values.
     */
    public int getPreviewImageId() {
        return R.id.preview_image;
    }
}
