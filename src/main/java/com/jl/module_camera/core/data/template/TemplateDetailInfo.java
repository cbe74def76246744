/*
 * Extends TemplateInfo, so it stays Serializable, and adds background and foreground image URLs.
 * CutoutImgFragment loads bgUrl and fgUrl into its iv_bg and iv_fg views.
 */
package com.jl.module_camera.core.data.template;

/** A template with its background and foreground images. */
public class TemplateDetailInfo extends TemplateInfo {
    private String bgUrl;
    private String fgUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getFgUrl() {
        return fgUrl;
    }

    public void setFgUrl(String fgUrl) {
        this.fgUrl = fgUrl;
    }
}
