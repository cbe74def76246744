/*
 * A plain holder of a page's video and picture URLs, read directly by the page holders.
 */
package com.jl.module_camera.core.data;

/** One dress-up page: its video and its picture. */
public class DressInfo {
    public String video_url;
    public String pic_url;
}
