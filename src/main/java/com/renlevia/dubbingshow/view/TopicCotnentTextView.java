/*
 * Renders one piece of topic text as a single styled line of text. First, when @ is enabled, each
 * "[/at:uid/]" marker for a listed user becomes "@name ". Then, for type 1 or 2, a marker prefix
 * is added and covered by an icon image. Web URLs are made clickable, and each "@name " is made a
 * coloured clickable span that opens that user's space. The icon spans are built once in initView
 * and reused by every setText call. All span offsets are taken from the final content string, so
 * the text rewriting must finish before the SpannableString is built.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableTextSpan;
import com.renlevia.dubbingshow.util.JumpUtil;

import java.util.List;

/**
 * 话题详情内容TextView,可以设置@和非官方和官方推荐
 */
public class TopicCotnentTextView extends android.support.v7.widget.AppCompatTextView {

    public TopicCotnentTextView(Context context) {
        super(context);
        initView();
    }

    public TopicCotnentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicCotnentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Built once per view and attached to each new SpannableString that setText creates; which one
     * is used depends on the type argument.
     */
    ImageSpan gfImageSpan;
    ImageSpan tpImageSpan;
    /**
     * Marker pieces: FLAG_AT, then a uid, then FLAG_END make a mention marker such as "[/at:42/]";
     * FLAG_GF and FLAG_TP are the prefix text that the icons cover.
     */
    String FLAG_GF = "[/gf]";
    String FLAG_TP = "[/tp]";
    String FLAG_AT = "[/at:";
    String FLAG_END = "/]";

    /**
     * Every constructor calls this, so both bitmaps are decoded before setText can run.
     */
    private void initView() {
        gfImageSpan = new ImageSpan(getContext(), BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_guanfang));
        tpImageSpan = new ImageSpan(getContext(), BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_tingping));
    }

    /**
     * 修改定的内容
     *
     * @param content    内容
     * @param type       0是普通,1是官方,2是推荐
     * @param enableAt   是否开启at功能
     * @param atUserList 列表
     * @param enableWebClick 是否开启链接点击
     */
    public void setText(String content, int type, boolean enableAt, List<Article.AtUser> atUserList, boolean enableWebClick) {
        /**
         * 如果开起at功能,先格式化@
         */
        if (enableAt) {
            // When enableAt is true, atUserList must not be null, because size() is called on it.
            // Example: "hi [/at:42/]" with user 42 named Tom becomes "hi @Tom ".
            for (int i = 0; i < atUserList.size(); i++) {
                if (content.contains(FLAG_AT + atUserList.get(i).getUid() + FLAG_END)) {
                    content = content.replace(FLAG_AT + atUserList.get(i).getUid() + FLAG_END, "@" + atUserList.get(i).getName() + " ");
                }
            }
        }
        /**设置标签*/
        if(type == 1){
            // The space keeps the icon apart from the text, so the image span covers only the flag
            // characters.
            content = FLAG_GF + " " + content;
        }else if(type == 2){
            content = FLAG_TP + " " + content;
        }
        SpannableString span = new SpannableString(content);
        /**
         * 非官方和官方的前缀的设置
         */
        if (type == 1) {
            // The image span replaces exactly the flag characters, which are indexes 0 to
            // FLAG_GF.length() - 1 of the prefixed text.
            span.setSpan(gfImageSpan, 0, FLAG_GF.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(type == 2){
            span.setSpan(tpImageSpan, 0, FLAG_TP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        /**
         * 网页点击
         */
        if(enableWebClick && Linkify.addLinks(span, Linkify.WEB_URLS)){
            // Linkify has already attached URLSpans; a ClickableTextSpan is laid over the same
            // range, and the URLSpan stays in place.
            URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
            for (URLSpan urlSpan:spans) {
                int start = span.getSpanStart(urlSpan);
                int end = span.getSpanEnd(urlSpan);
                span.setSpan(new ClickableTextSpan(urlSpan.getURL()){}
                        , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                System.out.println(123);
            }

        }

        /**
         * 如果开起at功能,再进行at到点击
         */
        if (enableAt) {
            // Runs over the final content, which now includes any prefix, so the indexes found
            // here match the offsets in span.
            for (int i = 0; i < atUserList.size(); i++) {
                if (content.contains("@" + atUserList.get(i).getName() + " ")) {
                    String atTag = "@" + atUserList.get(i).getName() + " ";
                    int index = 0;
                    int bstart;
                    // Moving index past each hit gives every repeated mention its own span and
                    // ends the loop. Example: in "@Tom hi @Tom " the tag "@Tom " is found at 0 and
                    // then at 8.
                    while ((bstart = content.indexOf(atTag, index)) != -1) {
                        index = bstart + atTag.length();
                        span.setSpan(new TextClick(atTag, atUserList.get(i).getUid()), bstart, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        // This calls TextView's setText(CharSequence) overload, not the method above.
        setText(span);
        // The movement method is set only when there can be clickable spans, so that taps reach
        // them.
        if(enableWebClick || enableAt){
            setMovementMethod(ClickableCommentMethod.getInstance());
        }
    }


    /**
     * Opens the user space for uid. updateDrawState does not call super, so the mention takes this
     * colour and gets no underline.
     */
    private class TextClick extends ClickableSpan {
        private String name;
        private int uid;

        public TextClick(String name, int uid) {
            this.name = name;
            this.uid = uid;
        }
        @Override
        public void onClick(View widget) {
            JumpUtil.jumpUserSpace(getContext(), String.valueOf(uid));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#38afff"));
        }
    }

    /**
     * 页面显示的内容中，添加一些链接
     */
    private void setTextViewLinkify() {

                String stringContent = getEditableText().toString();

                SpannableString spanString = new SpannableString(stringContent);
                /**
                 * 使用控件自带的方法,匹配字符串中的网页url,并将其转换为可点击的超链接。
                 */
                if( Linkify.addLinks(spanString, Linkify.WEB_URLS) ){//支持http://或https://
                    URLSpan[] spans = spanString.getSpans(0, spanString.length(), URLSpan.class);
                    for (URLSpan span:spans) {
                        int start = spanString.getSpanStart(span);//通过URLSpan获得标签内容的起始位置
                        int end = spanString.getSpanEnd(span);//获得终点位置
                        String spanContent = spanString.subSequence(start, end).toString();

                        spanString.removeSpan(span);//去除内部标签
                        SpannableString spanStr = new SpannableString(spanContent);

                        spanStr.setSpan(new ClickableTextSpan(span.getURL()){}
                                , 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        System.out.println(123);
                    }
                }

    }
}
