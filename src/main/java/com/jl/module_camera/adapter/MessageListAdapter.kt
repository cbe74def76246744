/*
 * Binds each MessageInfo into an item_message row: the title and time are set directly, and the
 * content is parsed as HTML. The parsed text's URLSpans are then swapped for MyURLSpan over the
 * same character ranges, so a tap goes through KueRouter instead of the system link handler.
 * LinkMovementMethod, set on the content view, lets the TextView deliver those taps to the spans.
 */
package com.jl.module_camera.adapter

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jl.module_camera.R
import com.jl.module_camera.core.data.MessageInfo
import com.zm.common.router.KueRouter
import configs.H5

class MessageListAdapter : BaseQuickAdapter<MessageInfo, BaseViewHolder>(R.layout.item_message) {


    override fun convert(holder: BaseViewHolder, item: MessageInfo) {
        holder.getView<TextView>(R.id.title).text = item.message_title
        holder.getView<TextView>(R.id.time).text = item.created_at
        val contentView = holder.getView<TextView>(R.id.content)
        //方案一
        val text = item.message_content
        val spanned = Html.fromHtml(text)
        contentView.text = spanned
        contentView.movementMethod = LinkMovementMethod.getInstance()
        //方案二
        val charSequence = contentView.text
        if (charSequence is Spannable) {
            val end = charSequence.length

            // Spans are read from charSequence, not ssb, because ssb is emptied below. The copy
            // keeps the same characters, so these offsets still fit ssb.
            val urls = charSequence.getSpans(0, end, URLSpan::class.java)
            val ssb = SpannableStringBuilder(charSequence)

            //清空原有的URLSpan
            ssb.clearSpans()

            //遍历urls获取url地址
            for (url in urls) {
                // context is the adapter's own context from BaseQuickAdapter.
                val myURLSpan = MyURLSpan(url.url, context)

                //使用新定义的LinkSpan替换之前系统的URLSpan,样式可以在我们定义的LinkSpan中设置
                ssb.setSpan(
                    myURLSpan,
                    charSequence.getSpanStart(url),
                    charSequence.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            contentView.text = ssb
        } else {
            // When the text is not Spannable, the raw message_content string is shown, markup
            // included.
            contentView.text = text
        }
    }

    class MyURLSpan(var mUrl: String, var mContext: Context) : ClickableSpan() {

        /**
         * Any tap opens the /ycxj_mine/secret route with H5.AUTO_RENEWAL as its url parameter.
         */
        override fun onClick(widget: View) {
            KueRouter.push(
                "/ycxj_mine/secret",
                mapOf("url" to H5.AUTO_RENEWAL)
            )
        }
    }

}
