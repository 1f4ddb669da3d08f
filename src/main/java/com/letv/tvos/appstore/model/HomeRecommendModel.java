/*
 * Holds home page recommendations: focus items, subjects and recommended apps, plus totals sent
 * separately. getListByPageIndex cuts these lists into four fixed pages. On each item it returns,
 * it sets a 1-based index that reflects the item's position in its source list.
 */
package com.letv.tvos.appstore.model;

import com.telledex.sdk.pay.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐的实体
 */
public class HomeRecommendModel {

    /**
     * These Long totals are kept apart from the lists; getTotal counts list sizes and does not
     * read them.
     */
    private Long firstRecommendPosTotal;    // 意义： 资讯推荐的个数
    private Long subjectTotal;              // 意义：专题的个数
    private Long recommendTotal;            // 意义：推荐的app的个数
    private List<FirstRecommendModel> firstRecommendPosList;
    private List<AppInfoModel> recommendList;
    private List<SubjectModel> subjectList;
    int firstRecommendIndex;//记录第一个焦点图的索引

    /**
     * All three lists must be set here; a null list throws instead of counting as zero.
     */
    public int getTotal() {
        int total = firstRecommendPosList.size() + recommendList.size() + subjectList.size();
        return total;
    }

    /**
     * Returns a new list. A null or empty recommendList gives an empty list for every page, even
     * page 2, which also shows subjects. Page numbers outside 1 to 4 also give an empty list.
     */
    public List<Object> getListByPageIndex(int pageIndex) {
        List<Object> list = new ArrayList<Object>();
        if (recommendList == null || recommendList.size() == 0) {
            return list;
        }

        // The pages are laid out as follows: page 1 holds focus items plus apps 0–3, page 2 holds
        // subjects 0–3 plus apps 4–7, page 3 holds apps 8–15, and page 4 holds apps 16 to the end.
        // For example, with 10 apps, page 3 returns apps 8 and 9 with indexes 9 and 10, and page 4
        // is empty.
        switch (pageIndex) {
            case 1:
                // 第一页，资讯推荐 + 前4个推荐app
                list.addAll(firstRecommendPosList);

                // The test i <= size - 1 is the same as i < size, so a short list just yields
                // fewer items.
                for (int i = 0; i < 4 && i <= recommendList.size() - 1; i++) {
                    recommendList.get(i).index = i + 1;
                    list.add(recommendList.get(i));
                    Log.e("recommendList.get(i).index: " + recommendList.get(i).index);
                }
                // 遍历，初始化值
                for (int i = 0; i < firstRecommendPosList.size(); i++) {
                    firstRecommendPosList.get(i).index = i + 1;
                }
                break;

            case 2:
                // 第二页：专题的4个 + 4个推荐app
                for (int i = 0; i < 4 && i <= subjectList.size() - 1; i++) {
                    subjectList.get(i).index = i + 1;
                    list.add(subjectList.get(i));
                }

                for (int i = 4; i < 8 && i <= recommendList.size() - 1; i++) {
                    recommendList.get(i).index = i + 1;
                    list.add(recommendList.get(i));
                }
                break;
            case 3:
                // 第三页推荐app 8个
                for (int i = 8; i < 16 && i <= recommendList.size() - 1; i++) {
                    recommendList.get(i).index = i + 1;
                    list.add(recommendList.get(i));
                }
                break;
            case 4:
                // 第四页，推荐的尾数
                for (int i = 16; i < recommendList.size() && i <= recommendList.size() - 1; i++) {
                    recommendList.get(i).index = i + 1;
                    list.add(recommendList.get(i));

                }
                break;
            default:
                break;
        }
        return list;
    }

    public Long getFirstRecommendPosTotal() {
        return firstRecommendPosTotal;
    }

    public void setFirstRecommendPosTotal(Long firstRecommendPosTotal) {
        this.firstRecommendPosTotal = firstRecommendPosTotal;
    }

    public Long getSubjectTotal() {
        return subjectTotal;
    }

    public void setSubjectTotal(Long subjectTotal) {
        this.subjectTotal = subjectTotal;
    }

    public Long getRecommendTotal() {
        return recommendTotal;
    }

    public void setRecommendTotal(Long recommendTotal) {
        this.recommendTotal = recommendTotal;
    }

    public List<FirstRecommendModel> getFirstRecommendPosList() {
        return firstRecommendPosList;
    }

    public void setFirstRecommendPosList(List<FirstRecommendModel> firstRecommendPosList) {
        this.firstRecommendPosList = firstRecommendPosList;
    }

    public List<AppInfoModel> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<AppInfoModel> recommendList) {
        this.recommendList = recommendList;
    }

    public List<SubjectModel> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectModel> subjectList) {
        this.subjectList = subjectList;
    }
}
