/*
 * Wires the views of SocietyManageActivity's act_manage_society layout into the activity's fields
 * and routes taps to its single click(View) handler. bind() runs once per ButterKnife.bind call:
 * for each id it finds the view in source, casts it to the field's declared type and assigns it.
 * For the ids the activity lists in @OnClick it also attaches a debouncing listener. unbind()
 * later clears the same fields, so the two methods must cover the same set of views.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietyManageActivity$$ViewBinder<T extends SocietyManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how views are looked up in source; for ButterKnife.bind(activity) the
   * source is the activity itself. Each step below reuses the local view variable, so a listener
   * is always attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that includes the given description when the id is
    // absent, so a layout change that drops any of these ids breaks bind at startup rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    // castView casts the found view to the field's type; a layout view of a different class fails
    // here, again naming the field in the error.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on a main-thread post. A second tap on any bound view before that post runs is dropped,
    // which keeps double taps from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable id feeds the same click(View) method, which picks a branch by view id,
        // so adding a clickable view means adding both an id here and a case there.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'click'");
    target.editProfile = finder.castView(view, R.id.edit_profile, "field 'editProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without an @OnClick entry are only looked up and assigned; the activity reads or fills
    // them but takes no taps through them.
    view = finder.findRequiredView(source, R.id.film_count, "field 'filmCount'");
    target.filmCount = finder.castView(view, R.id.film_count, "field 'filmCount'");
    view = finder.findRequiredView(source, R.id.film_manage, "field 'filmManage' and method 'click'");
    target.filmManage = finder.castView(view, R.id.film_manage, "field 'filmManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.member, "field 'member'");
    target.member = finder.castView(view, R.id.member, "field 'member'");
    view = finder.findRequiredView(source, R.id.member1, "field 'member1'");
    target.member1 = finder.castView(view, R.id.member1, "field 'member1'");
    view = finder.findRequiredView(source, R.id.permission, "field 'permission'");
    target.permission = finder.castView(view, R.id.permission, "field 'permission'");
    view = finder.findRequiredView(source, R.id.society_apply_jurisdiction, "field 'societyApplyJurisdiction' and method 'click'");
    target.societyApplyJurisdiction = finder.castView(view, R.id.society_apply_jurisdiction, "field 'societyApplyJurisdiction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_push, "field 'btnPush' and method 'click'");
    target.btnPush = finder.castView(view, R.id.btn_push, "field 'btnPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // bgview is bound both as a field and as a click source; the activity also uses it as the
    // anchor view when it shows its popup menu.
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview' and method 'click'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.society_members, "field 'societyMembers' and method 'click'");
    target.societyMembers = finder.castView(view, R.id.society_members, "field 'societyMembers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'click'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.member_linear, "field 'memberLinear'");
    target.memberLinear = finder.castView(view, R.id.member_linear, "field 'memberLinear'");
    view = finder.findRequiredView(source, R.id.addfriend, "field 'addfriend' and method 'click'");
    target.addfriend = finder.castView(view, R.id.addfriend, "field 'addfriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gold_count, "field 'goldCount'");
    target.goldCount = finder.castView(view, R.id.gold_count, "field 'goldCount'");
    view = finder.findRequiredView(source, R.id.gold_match, "field 'goldMatch' and method 'click'");
    target.goldMatch = finder.castView(view, R.id.gold_match, "field 'goldMatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_load, "field 'btnLoad' and method 'click'");
    target.btnLoad = finder.castView(view, R.id.btn_load, "field 'btnLoad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.meney, "field 'meney' and method 'click'");
    target.meney = finder.castView(view, R.id.meney, "field 'meney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // kaitong, gold and the other display-only text fields get their text from the activity after
    // the society info arrives.
    view = finder.findRequiredView(source, R.id.kaitong, "field 'kaitong'");
    target.kaitong = finder.castView(view, R.id.kaitong, "field 'kaitong'");
    view = finder.findRequiredView(source, R.id.gold, "field 'gold'");
    target.gold = finder.castView(view, R.id.gold, "field 'gold'");
    // The description names the field daShang while the id is dashang; the field name in the
    // string must match the activity's field for the error messages to point at the right member.
    view = finder.findRequiredView(source, R.id.dashang, "field 'daShang' and method 'click'");
    target.daShang = finder.castView(view, R.id.dashang, "field 'daShang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_lv, "field 'applyLv'");
    target.applyLv = finder.castView(view, R.id.apply_lv, "field 'applyLv'");
    view = finder.findRequiredView(source, R.id.quanli_lv, "field 'quanliLv' and method 'click'");
    target.quanliLv = finder.castView(view, R.id.quanli_lv, "field 'quanliLv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.member_linear1, "field 'memberLinear1'");
    target.memberLinear1 = finder.castView(view, R.id.member_linear1, "field 'memberLinear1'");
    view = finder.findRequiredView(source, R.id.addfriend1, "field 'addfriend1' and method 'click'");
    target.addfriend1 = finder.castView(view, R.id.addfriend1, "field 'addfriend1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.society_members1, "field 'societyMembers1' and method 'click'");
    target.societyMembers1 = finder.castView(view, R.id.society_members1, "field 'societyMembers1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ying_dao is the guide overlay; tapping it is one of the ways the activity records that the
    // guide should not be shown again.
    view = finder.findRequiredView(source, R.id.ying_dao, "field 'yingDao' and method 'click'");
    target.yingDao = finder.castView(view, R.id.ying_dao, "field 'yingDao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = finder.castView(view, R.id.load, "field 'load'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.userHead, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.userHead, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tag1, "field 'tag1'");
    target.tag1 = finder.castView(view, R.id.tag1, "field 'tag1'");
    view = finder.findRequiredView(source, R.id.tag2, "field 'tag2'");
    target.tag2 = finder.castView(view, R.id.tag2, "field 'tag2'");
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // editGonggao opens the notice editor; tvGonggao below only displays the result.
    view = finder.findRequiredView(source, R.id.edit_gonggao, "field 'editGonggao' and method 'click'");
    target.editGonggao = finder.castView(view, R.id.edit_gonggao, "field 'editGonggao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gonggao, "field 'tvGonggao'");
    target.tvGonggao = finder.castView(view, R.id.tv_gonggao, "field 'tvGonggao'");
    // darenunion is the last view bound, and unbind clears it last as well, keeping both lists in
    // the same order for easy comparison.
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
  }

  /**
   * Clears every field assigned in bind so the activity no longer holds its views. The click
   * listeners attached to the views are not removed here, so each view keeps a reference to target
   * until the view hierarchy itself is released.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.editProfile = null;
    target.filmCount = null;
    target.filmManage = null;
    target.member = null;
    target.member1 = null;
    target.permission = null;
    target.societyApplyJurisdiction = null;
    target.btnPush = null;
    target.bgview = null;
    target.societyMembers = null;
    target.more = null;
    target.memberLinear = null;
    target.addfriend = null;
    target.goldCount = null;
    target.goldMatch = null;
    target.btnLoad = null;
    target.meney = null;
    target.kaitong = null;
    target.gold = null;
    target.daShang = null;
    target.applyLv = null;
    target.quanliLv = null;
    target.point = null;
    target.memberLinear1 = null;
    target.addfriend1 = null;
    target.societyMembers1 = null;
    target.yingDao = null;
    target.load = null;
    target.text = null;
    target.userHead = null;
    target.username = null;
    target.tag1 = null;
    target.tag2 = null;
    target.countTv = null;
    target.content = null;
    target.editGonggao = null;
    target.tvGonggao = null;
    target.darenunion = null;
  }
}
