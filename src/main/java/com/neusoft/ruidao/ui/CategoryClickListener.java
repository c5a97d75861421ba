/*
 * Reacts to a tap on a discovery category icon. It first collapses any open detail row, then picks
 * a target screen from the sort value of the Section in the view's tag. Sort -1 either opens a
 * resource list directly or expands the icon's detail row with sub-category chips. Sorts 0, 1 and
 * 11 open the hot-list screen with types 0, 1 and 3, sort 2 opens the promo screen, and sorts 9
 * and 10 open a ranking screen. Other sort values do nothing.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.model.KeyValue;
import com.neusoft.ruidao.model.Section;

class CategoryClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    CategoryClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // 点击其他icon，将原来选中的Icon收回
        fragment.hideDetails();

        // createCategoryIcon sets this tag, so every icon carries its Section.
        Section data = (Section) v.getTag();

        switch (data.sort) {
            case -1:
                // With no detail row or at most one sub-item there is nothing to expand, so the
                // tap navigates instead; data.items must not be null here.
                if ((data.layout == null) || (data.items.size() <= 1)) {
                    // With one item, its key becomes the category ID; with zero items, the section
                    // title is used as the ID.
                    if(data.items.size() == 1){
                        Intent intentButton = new Intent(fragment.getActivity(), DiscoveryResourceActivity.class);
                        intentButton.putExtra("title", data.content);
                        intentButton.putExtra("categoryID", ((KeyValue) data.items.get(0)).key);
                        fragment.startActivity(intentButton);
                    }else{
                        Intent intentButton = new Intent(fragment.getActivity(), DiscoveryResourceActivity.class);
                        intentButton.putExtra("title", data.content);
                        intentButton.putExtra("categoryID", data.title);
                        fragment.startActivity(intentButton);
                    }
                } else {
                    // 展开二级分类
                    if (data.layout.getVisibility() == View.GONE) {
                        // hideDetails has just hidden every detail row, so the GONE test passes on
                        // each tap, and a second tap on the same icon refills and reshows the row.
                        // The three icons of one grid row share a single detail layout, so the row
                        // shows the items of whichever icon was tapped last.
                        fragment.fillDetailRow(fragment.screenWidth, data.layout, data.items);
                        data.layout.setVisibility(View.VISIBLE);

                        // selectedIndex is the icon position 0 to 11, which indexes both the
                        // selected and the normal icon arrays; clearSelection uses it later to
                        // restore the normal image.
                        fragment.selectedIndex = data.id;
                        fragment.selectedIcon = (ImageView) v;
                        fragment.selectedIcon.setImageResource(fragment.selectedIcons[ fragment.selectedIndex ]);
                    }
                }
                break;

            case 0:     // 热门
            case 1:     // 最新
                // 没有二级目录,直接跳转
                Intent intent = null;

                if (data.sort == 0) {
                    intent = new Intent(fragment.getActivity(), DiscoveryHotActivity.class);
                    intent.putExtra("title",  fragment.getActivity().getResources().getString(R.string.hot));
                    intent.putExtra("type", 0);
                } else {
                    intent = new Intent(fragment.getActivity(), DiscoveryHotActivity.class);
                    intent.putExtra("title",  fragment.getActivity().getResources().getString(R.string.newest));
                    intent.putExtra("type", 1);
                }

                if (intent != null) {
                    fragment.startActivity(intent);
                }

                break;

            case 2:     // 宣传片
                Intent intent2 = new Intent(fragment.getActivity(), DiscoveryPropagandaActivity.class);
                fragment.startActivity(intent2);
                break;

            case 11:    // 公司
                Intent companyIntent = new Intent(fragment.getActivity(), DiscoveryHotActivity.class);
                companyIntent.putExtra("title", fragment.getActivity().getResources().getString(R.string.company));
                companyIntent.putExtra("type", 3);
                fragment.startActivity(companyIntent);
                break;

            case 9: // 学习之星
                Intent intent9 = new Intent(fragment.getActivity(), DiscoveryRankingListActivity.class);
                // Sorts 9 and 10 open the same ranking screen and differ only in the dataType path
                // and the title passed to it.
                intent9.putExtra("dataType", "/users/listlearnerranking");
                intent9.putExtra("title", fragment.getActivity().getResources().getString(R.string.learnner_ranking_list));
                fragment.startActivity(intent9);
                break;

            case 10: // 贡献榜
                Intent intent10 = new Intent(fragment.getActivity(), DiscoveryRankingListActivity.class);
                intent10.putExtra("dataType", "/users/listsubmiterranking");
                intent10.putExtra("title", fragment.getActivity().getResources().getString(R.string.submitter_ranking_list));
                fragment.startActivity(intent10);
                break;
        }
    }

}
