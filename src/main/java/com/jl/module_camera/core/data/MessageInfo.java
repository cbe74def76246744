/*
 * A plain holder of one message's title, creation time and content as public strings.
 */
package com.jl.module_camera.core.data;

/** A message of the message list; message_content is HTML. */
public class MessageInfo {
    public String message_title;
    public String created_at;
    public String message_content;
}
