/*
 * A mutable bean for one template: three level ids, its title and sub-title, a name and a result
 * URL. Being Serializable lets it travel in a Bundle: KueRouter.push stores it with
 * putSerializable, and CutoutImgFragment reads it back with getSerializable under "templateInfo".
 */
package com.jl.module_camera.core.data.template;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes it, and copies serialized before the change stop deserializing.
 */
public class TemplateInfo implements Serializable {
    private int firstLevelId;
    private int secondLevelId;
    private int thridLevelId;
    private String title;
    private String subTitle;
    private String templateName;
    private String resultUrl;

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

    public int getThridLevelId() {
        return thridLevelId;
    }

    public void setThridLevelId(int thridLevelId) {
        this.thridLevelId = thridLevelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
}
