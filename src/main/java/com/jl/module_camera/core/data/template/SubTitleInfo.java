/*
 * A mutable bean for one sub-title: its first- and second-level ids, its text and a start index,
 * each with a plain getter and setter. Unlike TitleInfo and TemplateInfo it is not Serializable,
 * so KueRouter.push would drop it from a page's arguments.
 */
package com.jl.module_camera.core.data.template;

public class SubTitleInfo {
    private int firstLevelId;
    private int secondLevelId;
    private String subTitle;
    private int startIndex;

    public int getFirstLevelId() {
        return firstLevelId;
    }

    public void setFirstLevelId(int firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public int getSecondLevelId() {
        return secondLevelId;
    }

    public void setSecondLevelId(int secondLevelId) {
        this.secondLevelId = secondLevelId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
