/*
 * A Serializable bean for a home title: its first-level id and text. CameraApi uses the text as
 * the key for that title's page counter.
 */
package com.jl.module_camera.core.data.template;

import java.io.Serializable;

public class TitleInfo implements Serializable {
    private int firstLevelId;
    private String title;

    public int getFirstLevelId() {
        return firstLevelId;
    }

    public void setFirstLevelId(int firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
