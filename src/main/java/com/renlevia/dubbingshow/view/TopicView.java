/*
 * Splits a topic body into a vertical list of child views in reading order. Plain text goes into
 * TopicCotnentTextView rows. Image, mp3 and film markers become image views, voice views and film
 * views. setText first clears all children and the image list, then runs one combined regex over
 * the text; the text before, between and after the matches goes to addTextView with a shared
 * prefix type. Every image path is collected in imgFiles, so tapping any image opens
 * PreviewImageActivity with the whole list. For type 2 articles, an mp3 marker and an image marker
 * are merged into one VoiceItem, which is shown as a single ArticleVoiceView once its parts are
 * present.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.fragment.topic.ArticleVoiceView;
import com.renlevia.dubbingshow.fragment.topic.TopicArticleFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicFollowFilmView;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.ui.PreviewImageActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题详情中,显示内容的View
 */
public class TopicView extends LinearLayout {
	public static final int TYPE_OLD = 0;  //话题类型
	public static final int TYPE_NEW = 3;  //话题类型
	public static final String NEW_IMG_HEAD = "[/img:";    //图片头
	public static final String NEW_IMG_HEIGHT_TAG = ",hight:";    //图片高度头
	public static final String NEW_MP3_HEAD = "[/mp3:";    //配音头
	public static final String NEW_FILM_HEAD = "[/fid:";   //影片头

	public static final String PATTERN_IMG_NEW = "\\[/img:.*/\\]"; //匹配图片
	public static final String PATTERN_MP3_NEW = "\\[/mp3:.*/\\]";//匹配配音
	public static final String PATTERN_FID_NEW = "\\[/fid:.*/\\]";//匹配电影

	//new   描述字段长度，(例如\\w)出现次数+、=的只是表示至少一次。
	public static final String PATTERN_MP3 = "\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]";    //匹配配音
	/**
	 * An image marker needs a path, then numeric width and hight fields; the path class also
	 * allows full-width punctuation.
	 */
	public static final String PATTERN_IMG = "\\[/img:[\\w+-=…！~（）()~!%#&@￥./\\s]+,width:\\d+,hight:\\d+/\\]"; //图片样式包含中文样式以及大写主母
	/**
	 * The film form with imgUrl comes before the old form in the alternation, so when both could
	 * match at a position, this one is tried first.
	 */
	public static final String PATTERN_FID = "\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=…！~（）()~!%#&@￥./\\s]+/\\]"; //影片新样式
	public static final String PATTERN_FID_OLD = "\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";//影片旧样式

	private Context mContext;
	/**
	 * Holds the image paths in the order they were added; it is cleared on each setText and shared
	 * with the click listener.
	 */
	private ArrayList<String> imgFiles;

	public TopicView(Context context) {
		super(context);
		init(context);
	}

	public TopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int topMargin = 0;

	private void init(Context context) {
		// 8dp in pixels, used as the top margin for voice and film views but not for image views.
		topMargin = DimenUtil.dip2px(context, 8);
		mContext = context;
		imgFiles = new ArrayList<String>();
		map = new HashMap<String, Integer>();
		setOrientation(VERTICAL);
	}

	private String postUserId;
	private String uid;

	/**
	 * 添加文本view
	 *
	 * @param content
	 * @param atUserList
	 */
	private void addTextView(String content, List<Article.AtUser> atUserList, int type) {
		TopicCotnentTextView textView = new TopicCotnentTextView(mContext);
		// @ handling is turned on only for a non-null, non-empty list; web-link clicks are always
		// on.
		textView.setText(content, type, atUserList != null && atUserList.size() > 0, atUserList, true);
		addView(textView);
	}

	/**
	 * 添加语音view
	 *
	 * @param voiceItem
	 * @param onAudioListener
	 */
	private void addVoiceViewNew(final VoiceItem voiceItem, OnAudioListener onAudioListener,final int topicId) {
		final ArticleVoiceView articleVoiceView = new ArticleVoiceView(mContext);
		// The width is the screen width minus 14dp on each side.
		LayoutParams params = new LayoutParams(Config.screen_width - DimenUtil.dip2px(mContext, 14 * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		articleVoiceView.setLayoutParams(params);
		articleVoiceView.setOnAudioListener(onAudioListener);
		addView(articleVoiceView);
		// setPara runs 100 ms after the view is added. The runnable keeps this VoiceItem object
		// even after the caller sets its own variable to null.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				articleVoiceView.setPara(voiceItem, topicId);
			}
		}, 100);
	}

	/**
	 * 添加语音view
	 *
	 * @param Follow      实体
	 * @param audioUrl    mp3地址
	 * @param time        语音时长
	 */
	private void addVoiceView(Follow Follow, String audioUrl, String time, OnAudioListener onAudioListener) {
		final VoiceRecordView view = new VoiceRecordView(mContext);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		view.setLayoutParams(params);
		view.setOnAudioListener(onAudioListener);
		addView(view);
		// setPara is called right after addView, with no delay, unlike the article voice view.
		view.setPara(audioUrl, time);
	}

	/**
	 * 添加影片view
	 */
	private void addFilmView(Follow follow, String fid, String fuid, String title, String imgurl, Article.TopicFilmExtra filmExtra) {
		LayoutParams Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TopicFilmView view;
		if(follow.isArticle()){
			view = new TopicArticleFilmView(mContext);
		}else{
			view = new TopicFollowFilmView(mContext);
		}
		Params.topMargin = topMargin;
		view.setLayoutParams(Params);
		PostFilmInfo filmInfo = new PostFilmInfo(fid, fuid, title, imgurl);
		view.setPara(filmInfo, filmExtra, follow.getTopic_id());
		addView(view);
	}


	/**
	 * 添加图片
	 *
	 * @param path
	 */
	private void addImgView(String path, String w, String h) {
		ImageView imageView = new ImageView(mContext);
		// The limit is the screen width minus 14dp per side. Example: screen 1080 px with 14dp =
		// 42 px gives 996; a 2000x1000 image is scaled to 996x498. Narrower images keep their raw
		// pixel size.
		int width = Config.screen_width - DimenUtil.dip2px(getContext(), 14) * 2;
		LayoutParams layoutParams = null;
		if (Integer.valueOf(w) < width) {
			layoutParams = new LayoutParams(Integer.valueOf(w), Integer.valueOf(h));
		} else {
			int trueheight = (int) (1f * width / Integer.valueOf(w) * Integer.valueOf(h));
			layoutParams = new LayoutParams(width, trueheight);
		}
		imageView.setLayoutParams(layoutParams);
		// The tag holds the path, so the shared click listener can tell which image was tapped.
		imageView.setTag(path);
		imageView.setOnClickListener(onClickListener);
		imgFiles.add(path);
		ImageOpiton.loadImageView(path, imageView);
		addView(imageView);
	}

	/**
	 * 点击全屏显示图片
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Sends the whole image list plus the tapped path, so the preview can start at that
			// image.
			Intent intent = new Intent(getContext(), PreviewImageActivity.class);
			intent.putStringArrayListExtra("imgfiles", imgFiles);
			intent.putExtra("curfile", (String) view.getTag());
			getContext().startActivity(intent);
		}
	};

	private Map<String, Integer> map;

	/**
	 * 设置文本
	 *
	 * @param Follow
	 * @param onAudioListener
	 */
	public void setText(String content, int type, List<Article.TopicFilmExtra> filmExtras, List<Article.AtUser> atUserList, Follow Follow, OnAudioListener onAudioListener) {
		// Same as the full overload, with isGuanfang set to false.
		setText(content,type,filmExtras,atUserList,Follow,false,onAudioListener);

	}

	public void setText(String text, int type, List<Article.TopicFilmExtra> filmExtras,
						List<Article.AtUser> atUserList, Follow Follow, boolean
								isGuanfang, OnAudioListener onAudioListener) {
		// Clearing first keeps repeated calls from stacking views or piling up duplicate paths in
		// imgFiles.
		removeAllViews();
		imgFiles.clear();
		VoiceItem voiceItem = new VoiceItem();
		/*
		 * match是否包含所需元素的过程
		 */
		String pattern = "";
		if (type == TYPE_OLD) {
			// Alternation order is mp3, image, film with imgUrl, old film.
			pattern = PATTERN_MP3 + "|" + PATTERN_IMG + "|" + PATTERN_FID + "|" + PATTERN_FID_OLD;
		}else{
			pattern = PATTERN_MP3 + "|" + PATTERN_IMG + "|" + PATTERN_FID + "|" + PATTERN_FID_OLD;
		}



		Pattern matcherPattern = Pattern.compile(pattern);
		Matcher matcher = matcherPattern.matcher(text);
		// count is the number of matches handled so far; matchStringEndIndex is where the previous
		// match ended, and it starts at 0.
		int count = 0;
		int matchStringEndIndex = 0;
		/**
		 * 是否是官方
		 */
		int flag_type = 0;
		// TYPE_NEW selects prefix 2, while isGuanfang overrides it with 1. Every text segment below
		// gets the same prefix.
		if(type == TYPE_NEW){
			flag_type = 2;
		}
		if(isGuanfang){
			flag_type = 1;
		}
		try {
			while (matcher.find()) {
				String matcherStr = matcher.group();
				// 匹配元素的起始索引
				int matchStringStartIndex = matcher.start();
				// 这表示这次匹配的元素钱还有一段文本格式的数据
				if (count == 0 && matchStringStartIndex != 0) {
					// Text before the first match. When the first match starts at index 0, the
					// else branch runs instead, with substring(0, 0).
					addTextView(text.substring(0, matchStringStartIndex), atUserList,flag_type);
				} else {
					// Text between the previous match's end and this match's start; for adjacent
					// matches this is the empty string.
					addTextView(text.substring(matchStringEndIndex, matchStringStartIndex), atUserList,flag_type);
				}
				matchStringEndIndex = matchStringStartIndex +
						matcherStr.length();
				if (matcherStr.startsWith(NEW_IMG_HEAD)) {
					// The part between "[/img:" and ",width:" is passed through DesUtil.Decrypt;
					// width and height stay as digit strings.
					String img = DesUtil.Decrypt(matcherStr.substring(matcherStr.indexOf(NEW_IMG_HEAD) + NEW_IMG_HEAD.length(),
							matcherStr.indexOf(",width:")));
					String width = matcherStr.substring(matcherStr.indexOf(",width:") + ",wdith:".length(), matcherStr.indexOf(NEW_IMG_HEIGHT_TAG));
					String height = matcherStr.substring(matcherStr.indexOf(NEW_IMG_HEIGHT_TAG) + NEW_IMG_HEIGHT_TAG.length(), matcherStr.indexOf("/]"));
					// For type 2, the image becomes the cover stored in voiceItem rather than an
					// image view. If the mp3 and duration are already set, the voice view is added
					// and voiceItem is set to null, so later image markers add nothing.
					if (type == 2) {
						if (voiceItem != null) {
							voiceItem.img = img;
						}
						if(voiceItem != null && !TextUtil.isEmpty(voiceItem.duration) && !TextUtil.isEmpty(voiceItem.mp3)){
							addVoiceViewNew(voiceItem,onAudioListener,Follow.getTopic_id());
							voiceItem = null;
						}
					} else {
						addImgView(img, width, height);
					}
				} else if (matcherStr.startsWith(NEW_MP3_HEAD)) {
					// The part before ",time:" is passed through DesUtil.Decrypt; time is the
					// digits between ",time:" and "/]".
					String mp3 = DesUtil.Decrypt(matcherStr.substring(matcherStr.indexOf(NEW_MP3_HEAD) + NEW_MP3_HEAD.length(),
							matcherStr.indexOf(",time:")));
					String time = matcherStr.substring(matcherStr.indexOf(",time:") + ",time:".length(), matcherStr.indexOf("/]"));
					// Type 0 and type 2 non-articles get a VoiceRecordView; other types add
					// nothing for an mp3 marker. Follow must not be null here.
					if (type == TYPE_OLD) {
						addVoiceView(Follow, mp3, time, onAudioListener);
					} else if (type == 2){
						if(Follow.isArticle()) {
							if (voiceItem != null) {
								voiceItem.mp3 = mp3;
								voiceItem.duration = time;
								voiceItem.content = Follow.getTitle();
							}
							// If the text has no image marker, the voice view is added at once.
							// Otherwise it waits for the image. Example: "[/mp3:..][/img:..]"
							// stores the mp3 here, and the image branch adds the view.
							if(voiceItem != null && !text.contains("[/img:")){
								addVoiceViewNew(voiceItem,onAudioListener,Follow.getTopic_id());
								voiceItem = null;
							}else{
								if(voiceItem != null && !TextUtil.isEmpty(voiceItem.img)){
									addVoiceViewNew(voiceItem,onAudioListener,Follow.getTopic_id());
									voiceItem = null;
								}
							}
						}else{
							addVoiceView(Follow, mp3, time, onAudioListener);
						}
					}
				} else if (matcherStr.startsWith(NEW_FILM_HEAD)) {
					// fid is passed through DesUtil.Decrypt, and it is the key compared with each
					// extra's film id below.
					String fid = DesUtil.Decrypt(matcherStr.substring(matcherStr.indexOf(NEW_FILM_HEAD) + NEW_FILM_HEAD.length(),
							matcherStr.indexOf(",fuid:")));
					String fuid = matcherStr.substring(matcherStr.indexOf(",fuid:") + ",fuid:".length(), matcherStr.indexOf(",title:"));
					// 旧样式没有imgUrl,标题直接以"/]"结束
					int titleEnd = matcherStr.contains(",imgUrl:") ? matcherStr.indexOf(",imgUrl:") : matcherStr.indexOf("/]");
					String title = matcherStr.substring(matcherStr.indexOf(",title:") + ",title:".length(), titleEnd);
					String imgUrl = "";
					/**
					 * 注意 imgUrl存在可能为空的情况
					 */
					if (matcherStr.contains(",imgUrl:")) {
						imgUrl = DesUtil.Decrypt(matcherStr.substring(matcherStr.indexOf(",imgUrl:") + ",imgUrl:".length(),
								matcherStr.indexOf("/]")));
					}
					// With extras, one film view is added for each extra whose film id equals fid,
					// and none if no extra matches; without extras, a single view with a null
					// extra is added.
					if (filmExtras != null && filmExtras.size() > 0) {
						for (Article.TopicFilmExtra extra:filmExtras) {
							if(extra.getFilm_id().equals(fid)){
								addFilmView(Follow, fid, fuid, title, imgUrl, extra);
							}
						}
					} else {
						addFilmView(Follow, fid, fuid, title, imgUrl, null);
					}
				}
				count++;
			}
			// Adds the trailing text after the last match, if there is any.
			if (count > 0 && matchStringEndIndex < text.length()) {
				addTextView(text.substring(matchStringEndIndex), atUserList,flag_type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * 不包含参数的 说明就是一个纯文本
		 */
		if (count == 0) {
			addTextView(text,atUserList,flag_type);
		}
	}

	/**
	 * Collects the cover image, audio, duration and title from separate markers until one
	 * ArticleVoiceView can be built.
	 */
	public class VoiceItem {
		public String img;
		public String mp3;
		public String duration;
		public String content;
	}

}
