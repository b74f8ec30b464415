/*
 * Shows a topic banner and passes taps on its title area, go button and close icon to one
 * listener. The constructor inflates the layout into the view and registers the view itself as
 * click handler for those three children. onClick then picks a listener method by view id.
 * bindData fills the title, description, button text and three avatar images from a TopicShowInfo.
 */
package com.baidu.minivideo.app.feature.land.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.minivideo.R
import com.baidu.minivideo.app.feature.land.entity.LoadResult
import com.facebook.drawee.view.SimpleDraweeView

class TopicShowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    interface ClickEventListener {
        fun onGoClicked()
        fun onCloseClicked()
        fun onTitleClicked()
    }

    private var clickEventListener: ClickEventListener? = null
    private var contentView: View? = null

    init {
        init(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // View.inflate with a root returns that root, so contentView refers to this view itself.
        contentView = View.inflate(getContext(), R.layout.layout_topic_show_top, this)
        findViewById<View>(R.id.clayout_topic_show).setOnClickListener(this)
        findViewById<View>(R.id.btn_topic_show_go).setOnClickListener(this)
        findViewById<View>(R.id.img_land_topic_show_close).setOnClickListener(this)
    }

    /**
     * If no listener is set, taps are ignored; ids other than the three registered ones fall
     * through with no action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.clayout_topic_show -> clickEventListener?.onTitleClicked()
            R.id.btn_topic_show_go -> clickEventListener?.onGoClicked()
            R.id.img_land_topic_show_close -> clickEventListener?.onCloseClicked()
        }
    }

    fun setOnClickEventLister(listener: ClickEventListener?) {
        clickEventListener = listener
    }

    fun bindData(data: LoadResult.TopicShowInfo?) {
        // On null data nothing is rebound, so text from an earlier call stays on screen.
        if (data != null && contentView != null) {
            contentView!!.apply {
                // Title and subtitle are joined by a full-width colon, e.g. "A" and "B" give
                // "A：B".
                findViewById<TextView>(R.id.txt_topic_show_title).text =
                    "${data.title}：${data.subTitle}"

                findViewById<TextView>(R.id.txt_topic_show_descripe).text =
                    data.description

                findViewById<TextView>(R.id.btn_topic_show_go).text =
                    data.buttonText
            }
        }
        val avatars = data?.avatars
        // Avatars are bound only when exactly three are present; with any other count the earlier
        // images stay as they were.
        if (avatars != null && avatars.size == 3) {

            contentView?.apply {
                findViewById<SimpleDraweeView>(R.id.img_topic_show_user_first)
                    .setImageURI(avatars[0] ?: "")
                findViewById<SimpleDraweeView>(R.id.img_topic_show_user_second)
                    .setImageURI(avatars[1] ?: "")
                findViewById<SimpleDraweeView>(R.id.img_topic_show_user_third)
                    .setImageURI(avatars[2] ?: "")
            }
        }
    }
}
