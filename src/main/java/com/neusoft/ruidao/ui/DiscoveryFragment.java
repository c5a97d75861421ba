/*
 * Builds the discovery screen as a grid of twelve category icons in four rows of three, each row
 * followed by a hidden detail row that can expand into sub-category chips. onCreate seeds six
 * fixed categories, and handleResult requests the server list through CategoryListCallback, which
 * calls showCategories on success or loadCategoriesFromCache on a bad reply. showCategories copies
 * the categories into Section objects in details, links each icon to its Section and row, then
 * hides the loading layout. Taps go to CategoryClickListener, which uses hideDetails,
 * fillDetailRow and the selection fields kept here.
 */
package com.neusoft.ruidao.ui;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.api.user.CategoryApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.model.KeyValue;
import com.neusoft.ruidao.model.Section;
import com.neusoft.ruidao.model.SectionData;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    /**
     * This field is set in createView; the callbacks show their retry control on it.
     */
    LoadingLayout loadingLayout;
    private LinearLayout dataLayout;
    /**
     * The first value returned by AppUtil.getScreenSize, used as the width limit when
     * fillDetailRow wraps chips.
     */
    int screenWidth;
    /**
     * The icon currently showing its selected image, or null; it always pairs with selectedIndex.
     */
    ImageView selectedIcon;

    /**
     * Indexed by icon position 0 to 11; showCategories and clearSelection both rely on it having
     * twelve entries.
     */
    private int[] normalIcons = new int[] {
        R.drawable.discovery_1,
        R.drawable.discovery_2,
        R.drawable.discovery_3,
        R.drawable.discovery_4,
        R.drawable.discovery_5,
        R.drawable.discovery_6,
        R.drawable.discovery_7,
        R.drawable.discovery_8,
        R.drawable.discovery_9,
        R.drawable.discovery_10,
        R.drawable.discovery_11,
        R.drawable.discovery_12
    };

    /**
     * Uses the same positions as normalIcons; entries 0 to 2, 9 and 10 are the same images as the
     * normal ones, so those icons look unchanged when selected.
     */
    int[] selectedIcons = new int[]{
            R.drawable.discovery_1,
            R.drawable.discovery_2,
            R.drawable.discovery_3,
            R.drawable.discovery_4_p,
            R.drawable.discovery_5_p,
            R.drawable.discovery_6_p,
            R.drawable.discovery_7_p,
            R.drawable.discovery_8_p,
            R.drawable.discovery_9_p,
            R.drawable.discovery_10,
            R.drawable.discovery_11,
            R.drawable.discovery_12_p
    };


    /**
     * One Section per category, rebuilt by copyCategoriesToDetails and read by createCategoryIcon
     * and hideDetails.
     */
    private List details = new ArrayList();

    List categories = new ArrayList();  // 课程大类列表



    /**
     * -1 means no icon is selected.
     */
    int selectedIndex = -1;

    /**
     * One listener instance is shared by all icons; it finds each icon's section from the view
     * tag.
     */
    View.OnClickListener itemClickListener = new CategoryClickListener(this);

    public static BaseFragment newInstance() {
        BaseFragment contentFragment = new DiscoveryFragment();
        return contentFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return createView(inflater,container);
    }


    @Override
    public void handleResult(Object object) {
        // 加载当前用户的分类列表
        loadCategories();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeding in onCreate means the six fixed entries exist before any server or cache result
        // arrives.
        initCategories();
    }



    // 预置固定分类项, sort 取值为 0、1、2、9、10、11
    private void initCategories() {
        // For i 0 to 2 the sort is 0, 1 and 2; for i 3 to 5 it is 9, 10 and 11 (e.g. i=4 gives
        // 10), matching the fixed cases in CategoryClickListener.
        for (int i = 0; i < 6; i++) {
            SectionData data = new SectionData();
            if (i > 2) {
                data.sort = i + 6;
            } else {
                data.sort = i;
            }

            categories.add(data);
        }
    }


    // 加载分类列表
    final void loadCategories() {
        // CategoryListCallback handles the response asynchronously.
        HttpRequest hr = new HttpRequest();
        hr.get(CategoryApi.getCategoryUrl(), CategoryApi.getParams(), new CategoryListCallback(this));
    }


    /**
     * details must hold at least twelve sections, because icons 0 to 11 index it; fewer categories
     * make details.get throw.
     */
    final void showCategories() {
        copyCategoriesToDetails();  // 将课程分类转移到details中

        // The icon index is i * 3 + j, so row 2, column 1 is icon 7.
        for (int i = 0; i < 4; i++) {
            LinearLayout row = createCategoryRow();

            // Child 0 is the icon row and child 1 the detail row, in the order createCategoryRow
            // adds them.
            LinearLayout iconLayout = (LinearLayout) row.getChildAt(0);
            LinearLayout detailLayout = (LinearLayout) row.getChildAt(1);

            for (int j = 0; j < 3; j++) {
                // 添加Icon
                iconLayout.addView(createCategoryIcon(i * 3 + j, detailLayout));
            }

            dataLayout.addView(row);
        }

        // The loading view is hidden only after all four rows are added.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.release();
    }


    // 将categories转移到details中
    private void copyCategoriesToDetails() {
        // A new list replaces details, so ids and layouts set earlier are dropped until
        // createCategoryIcon sets them again.
        details = new ArrayList();
        for (int i = 0; i < categories.size(); i++) {
            Section section = new Section();
            SectionData data = (SectionData) categories.get(i);

            section.title = data.title;
            section.content = data.content;
            // The items list is shared with the SectionData, not copied.
            section.items = data.items;
            section.sort = data.sort;

            details.add(section);
        }
    }


    // 创建1行分类
    private LinearLayout createCategoryRow() {
        // 新建行
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // 添加Icon行
        LinearLayout iconLayout = new LinearLayout(getActivity());
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 添加Icon展开行
        LinearLayout detailLayout = new LinearLayout(getActivity());
        detailLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setBackgroundColor(this.getResources().getColor(R.color.gray));
        // The row starts hidden; CategoryClickListener makes it visible when an icon with several
        // sub-items is tapped.
        detailLayout.setVisibility(View.GONE);

        layout.addView(iconLayout);
        layout.addView(detailLayout);

        return layout;
    }


    /**
     * 从本地缓存加载分类列表
     */
    final void loadCategoriesFromCache() {
        // This reads the copy that CategoryCacheTask saved.
        CategoryFetchTask task = new CategoryFetchTask(this);
        task.execute(new Void[0]);
    }

    /**
     * 收回展开的行
     */
    final void hideDetails() {
        // Only sections already given a layout by createCategoryIcon are hidden.
        for (int i = 0; i < details.size(); i++) {
            LinearLayout layout = ((Section)details.get(i)).layout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        clearSelection();
    }


    /**
     * 将选中的icon改回普通图片
     */
    private void clearSelection() {
        // Both values must be set, so calling this again, or before any selection, does nothing.
        if (selectedIndex != -1 && selectedIcon != null) {
            selectedIcon.setImageResource(normalIcons[selectedIndex]);
            selectedIndex = -1;
            selectedIcon = null;
        }
    }



    private View createView(LayoutInflater inflater, ViewGroup container){

        View view = inflater.inflate(R.layout.discovery_fragment_layout, container, false);
        screenWidth = (int) AppUtil.getScreenSize(this.getActivity())[0];

        loadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
        // The loading animation runs until showCategories hides the layout.
        loadingLayout.startAnimation();

        dataLayout = (LinearLayout)view.findViewById(R.id.discovery_data_layout);

        return view;
    }


    /**
     * 创建Category图标
     * @param index 图标index
     * @param detailLayout 扩展行
     * @return 图标
     */
    private ImageView createCategoryIcon(int index, LinearLayout detailLayout) {

        Section section = (Section) details.get(index);
        section.id = index;                 //这个icon是在课程分类里选中的第index个图标
        section.layout = detailLayout;      //这个detailLayout是icon的展开行

        ImageView icon = new ImageView(getActivity());
        int height = (int) getResources().getDimension(R.dimen.discovery_item_height);

        // Width 0 with weight 1 splits the row equally among its three icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);

        params.gravity = Gravity.CENTER_VERTICAL;   // 垂直居中
        params.weight = 1.0f;

        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The tag carries the Section to CategoryClickListener.
        icon.setTag(section);
        icon.setImageResource(normalIcons[index]);

        icon.setOnClickListener(itemClickListener);

        return icon;
    }


    /**
     * 课程分类行展开时的第2行
     * @param rowWidth 画面总宽度
     * @param layout 详细项的容器行
     * @param items 详细项的list
     */
    void fillDetailRow(int rowWidth, LinearLayout layout, List items) {
        // Chips are rebuilt from scratch on every expansion.
        layout.removeAllViews();
        int count = items.size();
        int margin = (int) getActivity().getResources().getDimension(R.dimen.discovery_item_content_margin);

        // Each pass of the for loop builds one row of chips; the inner while adds chips until the
        // next one would reach rowWidth.
        for (int j = 0; j < count; j++) {
            LinearLayout detailRow = new LinearLayout(AppState.getContext());

            // The width tally starts at a fixed content-width dimension rather than 0, so that
            // much of rowWidth is reserved before any chip is counted.
            int maxRowWidth = (int) getActivity().getResources().getDimension(R.dimen.discovery_item_content_width);
            int height = 0;   // 行最大高度
            while ((maxRowWidth < rowWidth) && (j < count)) {
                TextView tv = new TextView(AppState.getContext());
                tv.setSingleLine();
                tv.setText(((KeyValue) items.get(j)).value);
                tv.setTag(items.get(j));
                tv.setTextColor(-16777216);

                Paint p = tv.getPaint();
                p.setTextSize(tv.getTextSize());
                // This text width, measured with the view's paint at its text size, decides
                // whether the chip fits.
                int stringWidth = (int) p.measureText(tv.getText().toString());

                Rect r = new Rect();
                p.setTextSize(tv.getTextSize());
                p.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), r);

                if (height < tv.getLineHeight()) {
                    height = tv.getLineHeight();
                }

                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Only chips after the first in a row get a left margin.
                if(detailRow.getChildCount() > 0){
                    wrapParams.leftMargin = margin;
                }
                else{
                    wrapParams.leftMargin = 0;
                }
                int leftMarginWidth = wrapParams.leftMargin;
                // Example: with rowWidth 1080, a start tally of 100, margin 20 and chips 300 wide,
                // the tally goes to 400, 720 and 1040, so three chips fit; a fourth would make
                // 1360 and moves to the next row.
                maxRowWidth = stringWidth + maxRowWidth + leftMarginWidth;


                // A chip is added if the tally stays under rowWidth, or if the row is still empty,
                // so an over-wide chip still gets a row. Otherwise j is stepped back so the for
                // loop's increment retries that item on a new row, and the tally, now at or above
                // rowWidth, ends the while.
                if (maxRowWidth < rowWidth || detailRow.getChildCount() == 0) {
                    wrapParams.gravity = Gravity.CENTER_HORIZONTAL;

                    tv.setLayoutParams(wrapParams);
                    tv.setGravity(Gravity.BOTTOM);
                    tv.setOnClickListener(new DetailItemClickListener(this));
                    detailRow.addView(tv);
                    detailRow.setGravity(Gravity.LEFT);
                    // An item wider than an empty row gets a row of its own; the for loop advances j.
                    if (maxRowWidth < rowWidth) {
                        j++;
                    }

                } else {
                    // 当前项放不下，留到下一行
                    j--;
                }
            }

            // Only the first row in the layout gets a top margin; every row gets margins on its
            // other three sides.
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(layout.getChildCount() > 0){
                wrapParams.topMargin = 0;
            }
            else{
                wrapParams.topMargin = margin;
            }
            wrapParams.leftMargin = margin;
            wrapParams.rightMargin = margin;
            wrapParams.bottomMargin = margin;

            int bottomWidth = wrapParams.topMargin + height;

            detailRow.setLayoutParams(wrapParams);
            layout.addView(detailRow);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This call and the one in onPause pass the same name string, so keep the two in step.
        com.d.a.f.a("DiscoveryFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        com.d.a.f.b("DiscoveryFragment");
    }
}
