/*
 * Shows a dialog where the user enters one or two actor names, each with a gender value of 1 or 2,
 * and hands them back to the target fragment. newInstance puts the prefill names and genders into
 * the arguments. onCreateView reads them back, then finds the first actor's views, wires the
 * listeners and fills in the fields. The second actor's views exist only after the ViewStub is
 * inflated by showSecondActor, either for a two-entry rules list or from the one-more button.
 * TextWatchers and radio listeners copy input into the four name and gender fields, and the
 * confirm button packs those fields into an Intent.
 */
package com.renlevia.dubbingshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;

import java.util.ArrayList;
import java.util.List;

public class AddScriptActorDialogFragment extends DialogFragment {

    private final String TAG = getClass().getSimpleName();

    private Button oneMoreBn;
    private Button comfirmBn;
    private EditText firstEt;
    private EditText secondEt;
    private ImageButton cancelFirstBn;
    private ImageButton cancelSeondBn;
    private RadioButton firstMaleGender;
    private RadioButton firstFemaleGender;
    private RadioButton secondMaleGender;
    private RadioButton secondFemaleGender;
    private ImageView firstMaleCircle;
    private ImageView firstFemaleCircle;
    private ImageView secondMaleCircle;
    private ImageView secondFemaleCircle;

    private ViewStub viewStub;
    private LinearLayout secondActorLayout;
    private View rootView;
    private Context mContext;
    /**
     * Prefill names: only lists of size 1 or 2 are applied, anything else leaves both name fields
     * blank.
     */
    List<String> rules;

    /**
     * Null until the matching EditText first changes; setText during prefill fires the watchers,
     * so prefilled names land here too.
     */
    private String firstActorName;
    private String secondActorName;
    /**
     * 1 and 2 are the only values the listeners and setGender act on; any other value read from
     * the arguments is passed through unchanged to the result.
     */
    private int firstActorGender;
    private int secondActorGender;

    /**
     * 第一个角色的事件监听回调
     */
    private RadioButton.OnCheckedChangeListener onFirstCheckedChangeListener = new RadioButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a check event acts: the setChecked(false) on the other button fires this
            // listener again with isChecked false, which this guard ignores.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.maleRadioButton:
                        firstMaleCircle.setVisibility(View.VISIBLE);
                        firstFemaleCircle.setVisibility(View.GONE);
                        firstFemaleGender.setChecked(false);
                        // 1 is stored for the male button and 2 for the female one, the same
                        // values setGender reads.
                        firstActorGender = 1;
                        break;

                    case R.id.femaleRadioButton:
                        firstMaleCircle.setVisibility(View.GONE);
                        firstFemaleCircle.setVisibility(View.VISIBLE);
                        firstMaleGender.setChecked(false);
                        firstActorGender = 2;
                        break;
                }
            }
        }
    };

    /**
     * 第二个角色的事件监听回调
     */
    private RadioButton.OnCheckedChangeListener onSecondCheckedChangeListener = new RadioButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The inflated second layout reuses the first actor's view ids, so the id alone
                // tells the two buttons apart, while a separate listener instance keeps this
                // actor's state apart from the first.
                switch (buttonView.getId()) {
                    case R.id.maleRadioButton:
                        secondMaleCircle.setVisibility(View.VISIBLE);
                        secondFemaleCircle.setVisibility(View.GONE);
                        secondFemaleGender.setChecked(false);
                        secondActorGender = 1;
                        break;

                    case R.id.femaleRadioButton:
                        secondMaleCircle.setVisibility(View.GONE);
                        secondFemaleCircle.setVisibility(View.VISIBLE);
                        secondMaleGender.setChecked(false);
                        secondActorGender = 2;
                        break;
                }
            }
        }
    };

    /**
     * The keys here must match those read in onCreateView; rules may be null, in which case
     * nothing is prefilled.
     */
    public static AddScriptActorDialogFragment newInstance(ArrayList<String> rules, int firstGender, int secondGender) {
        AddScriptActorDialogFragment addScriptActorDialogFragment = new AddScriptActorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("rules", rules);
        bundle.putInt("firstGender", firstGender);
        bundle.putInt("secondGender", secondGender);
        addScriptActorDialogFragment.setArguments(bundle);
        return addScriptActorDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens here at the start of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_add_script_actor, null);
        rules = getArguments().getStringArrayList("rules");
        firstActorGender = getArguments().getInt("firstGender");
        secondActorGender = getArguments().getInt("secondGender");
        // initView has to run before setListener and the prefill, which both use the views it
        // finds; setListener runs before setText so the watchers catch the prefilled names.
        initView();
        setListener();

        // For example, rules = ["A", "B"] puts A in the first field, inflates the stub and puts B
        // in the second. An empty list leaves both fields blank, but the genders from the
        // arguments are still kept in the fields.
        if (rules != null) {
            if (rules.size() == 1) {
                firstEt.setText(rules.get(0));
                setGender(firstActorGender, false);
            } else if (rules.size() == 2) {
                firstEt.setText(rules.get(0));
                setGender(firstActorGender, false);
                // Must come before secondEt and the second setGender call, since those views stay
                // null until the stub is inflated.
                showSecondActor();
                secondEt.setText(rules.get(1));
                setGender(secondActorGender, true);
            }
        }

        return rootView;
    }

    private void initView() {
        oneMoreBn = (Button) rootView.findViewById(R.id.oneMoreButton);
        viewStub = (ViewStub) rootView.findViewById(R.id.oneMoreViewStub);
        comfirmBn = (Button) rootView.findViewById(R.id.comfirmButton);
        firstEt = (EditText) rootView.findViewById(R.id.actorEditText);
        firstMaleGender = (RadioButton) rootView.findViewById(R.id.maleRadioButton);
        firstMaleCircle = (ImageView) rootView.findViewById(R.id.maleGreenCircle);
        firstFemaleGender = (RadioButton) rootView.findViewById(R.id.femaleRadioButton);
        firstFemaleCircle = (ImageView) rootView.findViewById(R.id.femaleGreenCircle);
        cancelFirstBn = (ImageButton) rootView.findViewById(R.id.cancelImageButton);
    }

    private void showSecondActor() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so callers check
        // that it still has a parent before calling this.
        secondActorLayout = (LinearLayout) viewStub.inflate();
        secondEt = (EditText) secondActorLayout.findViewById(R.id.actorEditText);
        cancelSeondBn = (ImageButton) secondActorLayout.findViewById(R.id.cancelImageButton);
        secondMaleGender = (RadioButton) secondActorLayout.findViewById(R.id.maleRadioButton);
        secondMaleCircle = (ImageView) secondActorLayout.findViewById(R.id.maleGreenCircle);
        secondFemaleGender = (RadioButton) secondActorLayout.findViewById(R.id.femaleRadioButton);
        secondFemaleCircle = (ImageView) secondActorLayout.findViewById(R.id.femaleGreenCircle);

        cancelSeondBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondEt.setText("");
            }
        });

        secondMaleGender.setOnCheckedChangeListener(onSecondCheckedChangeListener);
        secondFemaleGender.setOnCheckedChangeListener(onSecondCheckedChangeListener);

        secondEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing with the cancel button runs this too, leaving an empty string rather
                // than null.
                secondActorName = s.toString();
            }
        });
    }

    private void setListener() {
        oneMoreBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After inflation the stub has no parent, so once the second actor is shown
                // further taps do nothing.
                if (viewStub.getParent() != null) {
                    Log.d(TAG, "两个角色以下");
                    showSecondActor();
                }
            }
        });

        cancelFirstBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstEt.setText("");
            }
        });

        firstMaleGender.setOnCheckedChangeListener(onFirstCheckedChangeListener);
        firstFemaleGender.setOnCheckedChangeListener(onFirstCheckedChangeListener);

        firstEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                firstActorName = s.toString();
            }
        });

        comfirmBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name is required; secondActorName may still be null or empty and
                // is sent as is.
                if (TextUtils.isEmpty(firstActorName)) {
                    Toast.makeText(mContext, "至少输入一个角色名称", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("firstActorName", firstActorName);
                    intent.putExtra("secondActorName", secondActorName);
                    intent.putExtra("firstActorGender", firstActorGender);
                    intent.putExtra("secondActorGender", secondActorGender);

                    // The result goes straight to the target fragment, so the caller must set a
                    // target fragment and request code with setTargetFragment before showing this
                    // dialog.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示第一个或第二个角色的性别
     */
    private void setGender(int gender, boolean second) {
        // For the second actor, showSecondActor must have run first or these views are null. Any
        // gender other than 1 or 2 changes nothing. The method only switches the circles and
        // unchecks the opposite button, leaving the gender fields unchanged.
        ImageView maleCircle = second ? secondMaleCircle : firstMaleCircle;
        ImageView femaleCircle = second ? secondFemaleCircle : firstFemaleCircle;
        if (gender == 1) {
            maleCircle.setVisibility(View.VISIBLE);
            femaleCircle.setVisibility(View.GONE);
            (second ? secondFemaleGender : firstFemaleGender).setChecked(false);
        } else if (gender == 2) {
            maleCircle.setVisibility(View.GONE);
            femaleCircle.setVisibility(View.VISIBLE);
            (second ? secondMaleGender : firstMaleGender).setChecked(false);
        }
    }
}
