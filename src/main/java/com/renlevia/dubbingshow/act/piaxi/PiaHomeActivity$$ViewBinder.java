/*
 * Wires the views of a PiaHomeActivity layout into the activity's fields and routes selected taps
 * back to the activity. bind looks up each view by resource id under the given source, casts it to
 * the type of the matching field, and assigns it; for some ids it also attaches a listener that
 * forwards the tap to target.doClick. unbind clears the same fields afterwards. The activity's
 * view fields are the state shared between the two methods: they are filled only while bind runs
 * and become null once unbind runs, so code in the activity must read them only between those two
 * calls.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * The type parameter lets the same binder fill a PiaHomeActivity or any subclass of it, because
 * every assignment goes through fields declared on PiaHomeActivity.
 */
public class PiaHomeActivity$$ViewBinder<T extends PiaHomeActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The finder decides how an id is looked up under source, so the same body works whatever root
   * object ButterKnife passes in; each required lookup either returns a view or throws, so a
   * layout missing any listed id fails here instead of leaving a null field for later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener line relies on it holding the view found
    // just above, so a listener attachment must stay directly after its own lookup.
    View view;
    // The description string becomes part of the error raised when the id is absent, so it names
    // the field to point at the failing binding; an exception here stops the method, leaving this
    // and every later field unassigned.
    view = finder.findRequiredView(source, R.id.home_gift_online, "field 'homeGiftOnline'");
    // castView takes its target type from the field being assigned, so if the layout declares a
    // different view class for this id the binding fails with the same description rather than at
    // a later use.
    target.homeGiftOnline = finder.castView(view, R.id.home_gift_online, "field 'homeGiftOnline'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
    target.dialogBg = finder.castView(view, R.id.dialog_bg, "field 'dialogBg'");
    view = finder.findRequiredView(source, R.id.home_stage_image, "field 'homeStageImage'");
    target.homeStageImage = finder.castView(view, R.id.home_stage_image, "field 'homeStageImage'");
    view = finder.findRequiredView(source, R.id.home_role_layout, "field 'homeRoleLayout'");
    target.homeRoleLayout = finder.castView(view, R.id.home_role_layout, "field 'homeRoleLayout'");
    view = finder.findRequiredView(source, R.id.home_functions, "field 'homeFunctions'");
    target.homeFunctions = finder.castView(view, R.id.home_functions, "field 'homeFunctions'");
    view = finder.findRequiredView(source, R.id.periscope_view, "field 'periscopeView'");
    target.periscopeView = finder.castView(view, R.id.periscope_view, "field 'periscopeView'");
    view = finder.findRequiredView(source, R.id.showgift_layout, "field 'showgiftLayout'");
    target.showgiftLayout = finder.castView(view, R.id.showgift_layout, "field 'showgiftLayout'");
    view = finder.findRequiredView(source, R.id.dialog_bg1, "field 'dialogBg1'");
    target.dialogBg1 = finder.castView(view, R.id.dialog_bg1, "field 'dialogBg1'");
    view = finder.findRequiredView(source, R.id.mic_user_list_view, "field 'micUserListView'");
    target.micUserListView = finder.castView(view, R.id.mic_user_list_view, "field 'micUserListView'");
    view = finder.findRequiredView(source, R.id.live_user_rank_list_view, "field 'liveUserRankListView'");
    target.liveUserRankListView = finder.castView(view, R.id.live_user_rank_list_view, "field 'liveUserRankListView'");
    view = finder.findRequiredView(source, R.id.live_gift_rank_list_view, "field 'liveGiftRankListView'");
    target.liveGiftRankListView = finder.castView(view, R.id.live_gift_rank_list_view, "field 'liveGiftRankListView'");
    // The description names the field, not the id, so an error for this lookup reports
    // liveUserGiftDetailGridView even though the resource id says list view.
    view = finder.findRequiredView(source, R.id.live_user_gift_detail_list_view, "field 'liveUserGiftDetailGridView'");
    target.liveUserGiftDetailGridView = finder.castView(view, R.id.live_user_gift_detail_list_view, "field 'liveUserGiftDetailGridView'");
    view = finder.findRequiredView(source, R.id.biggift_layout, "field 'bigGiftLayout'");
    target.bigGiftLayout = finder.castView(view, R.id.biggift_layout, "field 'bigGiftLayout'");
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
    target.rlBg = finder.castView(view, R.id.rl_bg, "field 'rlBg'");
    view = finder.findRequiredView(source, R.id.home_microphone_tip, "field 'homeMicrophoneTip'");
    target.homeMicrophoneTip = finder.castView(view, R.id.home_microphone_tip, "field 'homeMicrophoneTip'");
    // This description mentions both the field and the click method because the view found here
    // serves both; the cast on the next line uses the field-only wording, so a type error names
    // just the field.
    view = finder.findRequiredView(source, R.id.marquee, "field 'marquee' and method 'doClick'");
    target.marquee = finder.castView(view, R.id.marquee, "field 'marquee'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled
    // and re-enabled, so rapid repeated taps reach doClick once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The listener reads target from the final parameter, so it keeps calling the instance
        // that was bound; doClick gets the tapped view itself, which lets one method tell the
        // buttons apart by the view's id.
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.castView(view, R.id.post_comment_view, "field 'postCommentView'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    // The id must match the layout spelling exactly, mixed case included, since resource ids are
    // case sensitive identifiers.
    view = finder.findRequiredView(source, R.id.post_Comment_View_bg, "field 'postCommentViewBg' and method 'doClick'");
    target.postCommentViewBg = finder.castView(view, R.id.post_Comment_View_bg, "field 'postCommentViewBg'");
    // Same forwarding as the other click bindings: the comment background view sends its taps to
    // doClick, which must handle this view's id alongside the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_music_view, "field 'bgMusicView'");
    target.bgMusicView = finder.castView(view, R.id.bg_music_view, "field 'bgMusicView'");
    // The music button is both stored in a field and given a listener, so the activity can change
    // its state directly and still receive its taps through doClick.
    view = finder.findRequiredView(source, R.id.music_button, "field 'musicButton' and method 'doClick'");
    target.musicButton = finder.castView(view, R.id.music_button, "field 'musicButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_audio_view, "field 'bgAudioView'");
    target.bgAudioView = finder.castView(view, R.id.bg_audio_view, "field 'bgAudioView'");
    view = finder.findRequiredView(source, R.id.ranking_text, "field 'rankingText'");
    target.rankingText = finder.castView(view, R.id.ranking_text, "field 'rankingText'");
    view = finder.findRequiredView(source, R.id.ranking_layout, "field 'rankingLayout'");
    target.rankingLayout = finder.castView(view, R.id.ranking_layout, "field 'rankingLayout'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.meteor_layout, "field 'meteorLayout'");
    target.meteorLayout = finder.castView(view, R.id.meteor_layout, "field 'meteorLayout'");
    view = finder.findRequiredView(source, R.id.gold_anim_layout, "field 'goldAnimLayout'");
    target.goldAnimLayout = finder.castView(view, R.id.gold_anim_layout, "field 'goldAnimLayout'");
    view = finder.findRequiredView(source, R.id.live_gift_toast_view, "field 'liveGiftToastView'");
    target.liveGiftToastView = finder.castView(view, R.id.live_gift_toast_view, "field 'liveGiftToastView'");
    view = finder.findRequiredView(source, R.id.love_anim_layout, "field 'giftLovePathView'");
    target.giftLovePathView = finder.castView(view, R.id.love_anim_layout, "field 'giftLovePathView'");
    view = finder.findRequiredView(source, R.id.cherry_layout, "field 'cherryLayout'");
    target.cherryLayout = finder.castView(view, R.id.cherry_layout, "field 'cherryLayout'");
    // The microphone view is stored and also forwards taps, in the same two-step pattern: look up,
    // cast and assign, then attach the listener to the same local.
    view = finder.findRequiredView(source, R.id.home_microphone, "field 'homeMicrophone' and method 'doClick'");
    target.homeMicrophone = finder.castView(view, R.id.home_microphone, "field 'homeMicrophone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    // The background view is tappable too; its taps go to the same doClick as the buttons, so that
    // method must decide what a tap on the background means.
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'doClick'");
    target.bgView = finder.castView(view, R.id.bg_view, "field 'bgView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favor_view, "field 'favorView'");
    target.favorView = finder.castView(view, R.id.favor_view, "field 'favorView'");
    view = finder.findRequiredView(source, R.id.home_comment_layout, "field 'homeCommentLayout'");
    target.homeCommentLayout = finder.castView(view, R.id.home_comment_layout, "field 'homeCommentLayout'");
    view = finder.findRequiredView(source, R.id.marquee_layout, "field 'marqueeLayout'");
    target.marqueeLayout = finder.castView(view, R.id.marquee_layout, "field 'marqueeLayout'");
    view = finder.findRequiredView(source, R.id.periscope_bg, "field 'periscopeBg'");
    target.periscopeBg = finder.castView(view, R.id.periscope_bg, "field 'periscopeBg'");
    view = finder.findRequiredView(source, R.id.live_str_view, "field 'liveStrView'");
    target.liveStrView = finder.castView(view, R.id.live_str_view, "field 'liveStrView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // The red packet button follows the same field-plus-listener pattern; its listener is only
    // attached if every lookup above it succeeded.
    view = finder.findRequiredView(source, R.id.red_packet_btn, "field 'redPacketBtn' and method 'doClick'");
    target.redPacketBtn = finder.castView(view, R.id.red_packet_btn, "field 'redPacketBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.game_icon, "field 'gameIcon'");
    target.gameIcon = finder.castView(view, R.id.game_icon, "field 'gameIcon'");
    view = finder.findRequiredView(source, R.id.tv_goal, "field 'tvGoal'");
    target.tvGoal = finder.castView(view, R.id.tv_goal, "field 'tvGoal'");
    view = finder.findRequiredView(source, R.id.tv_goal_count, "field 'tvGoalCount'");
    target.tvGoalCount = finder.castView(view, R.id.tv_goal_count, "field 'tvGoalCount'");
    view = finder.findRequiredView(source, R.id.tv_scope, "field 'tvScope'");
    target.tvScope = finder.castView(view, R.id.tv_scope, "field 'tvScope'");
    view = finder.findRequiredView(source, R.id.tv_scope_count, "field 'tvScopeCount'");
    target.tvScopeCount = finder.castView(view, R.id.tv_scope_count, "field 'tvScopeCount'");
    view = finder.findRequiredView(source, R.id.game_live, "field 'gameLive'");
    target.gameLive = finder.castView(view, R.id.game_live, "field 'gameLive'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_punish, "field 'tvPunish'");
    target.tvPunish = finder.castView(view, R.id.tv_punish, "field 'tvPunish'");
    view = finder.findRequiredView(source, R.id.ivGame, "field 'ivGame'");
    target.ivGame = finder.castView(view, R.id.ivGame, "field 'ivGame'");
    view = finder.findRequiredView(source, R.id.tv_guess_game, "field 'tvGuessGame'");
    target.tvGuessGame = finder.castView(view, R.id.tv_guess_game, "field 'tvGuessGame'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare'");
    target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
    view = finder.findRequiredView(source, R.id.set_tube_view, "field 'setTubeView'");
    target.setTubeView = finder.castView(view, R.id.set_tube_view, "field 'setTubeView'");
    view = finder.findRequiredView(source, R.id.local_music_view, "field 'localMusicView'");
    target.localMusicView = finder.castView(view, R.id.local_music_view, "field 'localMusicView'");
    view = finder.findRequiredView(source, R.id.internet_music_view, "field 'internetMusicView'");
    target.internetMusicView = finder.castView(view, R.id.internet_music_view, "field 'internetMusicView'");
    // This id is bound for its click only: no field is assigned, so unbind has nothing to clear
    // for it, and the description names only the method for error messages.
    view = finder.findRequiredView(source, R.id.home_close, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The last lookup, like the close button, exists only to deliver taps to doClick; a layout
    // without this id still makes bind throw, since the lookup is required.
    view = finder.findRequiredView(source, R.id.joke_articles_button, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * unbind sets each field assigned in bind to null, in the same order; it does not detach the
   * click listeners, which stay on their views and keep a reference to target for as long as those
   * views live.
   */
  @Override public void unbind(T target) {
    // After this point any activity code that reads these fields sees null, so view work scheduled
    // to run later must check for it or finish before unbind is called.
    target.homeGiftOnline = null;
    target.dialogBg = null;
    target.homeStageImage = null;
    target.homeRoleLayout = null;
    target.homeFunctions = null;
    target.periscopeView = null;
    target.showgiftLayout = null;
    target.dialogBg1 = null;
    target.micUserListView = null;
    target.liveUserRankListView = null;
    target.liveGiftRankListView = null;
    target.liveUserGiftDetailGridView = null;
    target.bigGiftLayout = null;
    target.tishi = null;
    target.rlBg = null;
    target.homeMicrophoneTip = null;
    target.marquee = null;
    target.postCommentView = null;
    target.bottomView = null;
    target.postCommentViewBg = null;
    target.bgMusicView = null;
    target.musicButton = null;
    target.bgAudioView = null;
    target.rankingText = null;
    target.rankingLayout = null;
    target.img = null;
    target.meteorLayout = null;
    target.goldAnimLayout = null;
    target.liveGiftToastView = null;
    target.giftLovePathView = null;
    target.cherryLayout = null;
    target.homeMicrophone = null;
    target.layout = null;
    target.bgView = null;
    target.favorView = null;
    target.homeCommentLayout = null;
    target.marqueeLayout = null;
    target.periscopeBg = null;
    target.liveStrView = null;
    target.drawerLayout = null;
    target.redPacketBtn = null;
    target.gameIcon = null;
    target.tvGoal = null;
    target.tvGoalCount = null;
    target.tvScope = null;
    target.tvScopeCount = null;
    target.gameLive = null;
    target.rlTop = null;
    target.tvPunish = null;
    target.ivGame = null;
    target.tvGuessGame = null;
    target.imgShare = null;
    target.setTubeView = null;
    target.localMusicView = null;
    // The clearing ends with the last field bound above; a field added to bind also needs a
    // matching line here, or the activity keeps that view reference after unbinding.
    target.internetMusicView = null;
  }
}
