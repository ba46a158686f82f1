/*
 * Binds seventeen views of PiaSetDialog by id into its fields: two parallel sets for a first and a
 * second user slot, the second set's names ending in 1, plus one plain view. No click listeners
 * are attached here, because the dialog wires its own in setListener. unbind nulls each of the
 * seventeen fields in the order bind set them.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaSetDialog$$ViewBinder<T extends PiaSetDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing from source, and castView throws when the
        // found view is not of the field's type, so every id must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.add_user, "field 'addUser'");
        target.addUser = finder.castView(view, R.id.add_user, "field 'addUser'");
        view = finder.findRequiredView(source, R.id.add_user1, "field 'addUser1'");
        target.addUser1 = finder.castView(view, R.id.add_user1, "field 'addUser1'");
        view = finder.findRequiredView(source, R.id.img_user, "field 'imgUser'");
        target.imgUser = finder.castView(view, R.id.img_user, "field 'imgUser'");
        view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
        target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = finder.castView(view, R.id.username, "field 'username'");
        view = finder.findRequiredView(source, R.id.user_exist, "field 'userExist'");
        target.userExist = finder.castView(view, R.id.user_exist, "field 'userExist'");
        view = finder.findRequiredView(source, R.id.user_cancel, "field 'userCancel'");
        target.userCancel = finder.castView(view, R.id.user_cancel, "field 'userCancel'");
        view = finder.findRequiredView(source, R.id.set_user, "field 'setUser'");
        target.setUser = finder.castView(view, R.id.set_user, "field 'setUser'");
        // From here on, the lookups fill the second slot's fields, mirroring the first slot's
        // fields above.
        view = finder.findRequiredView(source, R.id.img_user1, "field 'imgUser1'");
        target.imgUser1 = finder.castView(view, R.id.img_user1, "field 'imgUser1'");
        view = finder.findRequiredView(source, R.id.darenunion1, "field 'darenunion1'");
        target.darenunion1 = finder.castView(view, R.id.darenunion1, "field 'darenunion1'");
        view = finder.findRequiredView(source, R.id.username1, "field 'username1'");
        target.username1 = finder.castView(view, R.id.username1, "field 'username1'");
        view = finder.findRequiredView(source, R.id.user_exist1, "field 'userExist1'");
        target.userExist1 = finder.castView(view, R.id.user_exist1, "field 'userExist1'");
        view = finder.findRequiredView(source, R.id.user_cancel1, "field 'userCancel1'");
        target.userCancel1 = finder.castView(view, R.id.user_cancel1, "field 'userCancel1'");
        view = finder.findRequiredView(source, R.id.set_user1, "field 'setUser1'");
        target.setUser1 = finder.castView(view, R.id.set_user1, "field 'setUser1'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        // The field is typed as plain View, so the found view is assigned without castView.
        target.view = view;
        // userPia and userPia1 are bound last but belong to the first and second slot
        // respectively; PiaSetDialog changes their backgrounds by presence.
        view = finder.findRequiredView(source, R.id.user_pia, "field 'userPia'");
        target.userPia = finder.castView(view, R.id.user_pia, "field 'userPia'");
        view = finder.findRequiredView(source, R.id.user_pia1, "field 'userPia1'");
        target.userPia1 = finder.castView(view, R.id.user_pia1, "field 'userPia1'");
    }

    @Override
    public void unbind(T target) {
        // This drops the dialog's view references; any dialog code that touches these fields after
        // unbind would hit null.
        target.addUser = null;
        target.addUser1 = null;
        target.imgUser = null;
        target.darenunion = null;
        target.username = null;
        target.userExist = null;
        target.userCancel = null;
        target.setUser = null;
        target.imgUser1 = null;
        target.darenunion1 = null;
        target.username1 = null;
        target.userExist1 = null;
        target.userCancel1 = null;
        target.setUser1 = null;
        target.view = null;
        target.userPia = null;
        target.userPia1 = null;
    }
}
