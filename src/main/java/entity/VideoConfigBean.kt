/*
 * Holds one video's name, playback URL and cover image URL, all read-only.
 */
package entity

class VideoConfigBean(val name:String,val url:String,val cover_img_url:String){}
