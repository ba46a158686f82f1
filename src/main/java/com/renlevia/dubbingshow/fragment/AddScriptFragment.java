/*
 * Edits one subtitle line's start time, end time, actor and text, and writes each change straight
 * into the hosting ScriptEditorActivity's srtItem. newInstance packs the inputs into arguments,
 * onCreateView unpacks them and inflates the layout, and onActivityCreated finds the views, fills
 * the three pickers, presets their selections and then wires the listeners. Picking a time also
 * commits it to the activity's srtTimePickerBar. Actor names come back from
 * AddScriptActorDialogFragment and the line text from AddScriptLineActivity, both through
 * onActivityResult and told apart by the DIALOG_FRAGMENT and ACTIVITY request codes. The host must
 * be a ScriptEditorActivity that also implements onScriptDeleteListener, which the delete button
 * calls with index.
 */
package com.renlevia.dubbingshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SrtItem;
import com.renlevia.dubbingshow.ui.AddScriptLineActivity;
import com.renlevia.dubbingshow.ui.ScriptEditorActivity;
import com.renlevia.dubbingshow.view.PickerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddScriptFragment extends Fragment{
    /**
     * Simple class name, used both as the log tag and as the fragment tag when the actor dialog is
     * shown.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private AddScriptActorDialogFragment addScriptActorDialogFragment;
    public PickerView startPv;
    public PickerView endPv;
    private PickerView actorPv;
    private Button addActorBn;
    private Button addScriptBn;
    private TextView scriptLineTv;
    private Button deleteScriptBn;
    private ArrayList<String> actorNamePickerList = new ArrayList<String>();
    public List<String> startPvList = new ArrayList<String>();
    public List<String> endPvList = new ArrayList<String>();
    private String currentStartTime;
    private String currentEndTime;
    private String currentActor;
    /**
     * Every line of the script, taken from the arguments; when type is 1, index picks the line
     * being edited.
     */
    private LinkedList<SrtItem> scriptLineList;
    private String scriptLine;
    /**
     * The two gender values come from the AddScriptLineActivity result, or -1 when the extra is
     * missing, and are handed back to the actor dialog when it is opened again.
     */
    private int firstActorGender;
    private int secondActorGender;
    private String firstActorName;
    private String secondActorName;
    private onScriptDeleteListener onScriptDeleteListener;
    /**
     * With type 1 this is the line's position in scriptLineList; otherwise it is used as the
     * picker position for both time pickers. It is also the value reported to the delete listener.
     */
    private int index = 0;
    /**
     * 0 hides the delete button and 1 shows it; only 1 (with a non-empty list) makes the pickers
     * and text follow the stored line.
     */
    private int type;
    private String startStr;
    private String endStr;
    /**
     * When true together with type 1, the time pickers take startStr and endStr instead of the
     * stored times of the line at index.
     */
    private boolean addNew;
    /**
     * Request codes that route results into the two branches of onActivityResult.
     */
    private static final int DIALOG_FRAGMENT=1;
    private static final int ACTIVITY=2;

    /**
     * The actor names travel under the key "rules", and onCreateView reads them back under that
     * same key.
     */
    public static AddScriptFragment newInstance(ArrayList<String> times,LinkedList<SrtItem> scriptLines,ArrayList<String> actorNames,int index,int fragment_type,String startStr,String endStr,boolean addNew){
        AddScriptFragment addScriptFragment = new AddScriptFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("videoTimeList",times);
        args.putSerializable("scriptLines",scriptLines);
        args.putStringArrayList("rules",actorNames);
        args.putInt("index",index);
        args.putInt("type",fragment_type);
        args.putString("start",startStr);
        args.putString("end",endStr);
        args.putBoolean("addNew",addNew);
        addScriptFragment.setArguments(args);
        return addScriptFragment;

    }
    /**
     * Implemented by the host activity, which receives the index of the line to remove.
     */
    public interface onScriptDeleteListener{
        public void onScriptDelete(int currentSelectedIndex);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is done at attach time, so a host without the interface fails at once with
            // a message that names the activity.
            onScriptDeleteListener = (AddScriptFragment.onScriptDeleteListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement onScriptDeleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both time pickers are filled from the same "videoTimeList" argument.
        startPvList = getArguments().getStringArrayList("videoTimeList");
        endPvList = getArguments().getStringArrayList("videoTimeList");
        actorNamePickerList = getArguments().getStringArrayList("rules");
        scriptLineList =(LinkedList<SrtItem>) getArguments().getSerializable("scriptLines");
        index = getArguments().getInt("index");
        type = getArguments().getInt("type");
        startStr = getArguments().getString("start");
        endStr = getArguments().getString("end");
        addNew = getArguments().getBoolean("addNew");
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        return inflater.inflate(R.layout.fragment_add_script,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Kept for showAddActorDialog, which starts a new transaction on it each time.
        fm = getActivity().getSupportFragmentManager();
        // Must come before setData below, because the picker fields stay null until initView
        // assigns them.
        initView();
        startPv.setData(startPvList);
        endPv.setData(endPvList);
        // Selection is chosen in three ways. With type 1 and addNew, the passed strings are used.
        // With type 1 and an existing line (index 2, for example), the pickers select
        // scriptLineList.get(2).startTime and .endTime. In every other case, including an empty
        // list, they select by position index.
        if (scriptLineList.size() > 0 && type == 1) {//index 为position
            if (addNew) {
                startPv.setSelected(startStr);
                endPv.setSelected(endStr);
            } else {
                Log.d(TAG, "SIZE : " + scriptLineList.size() + " start : " + scriptLineList.get(index).startTime
                         + " end : " + scriptLineList.get(index).endTime);
                startPv.setSelected(scriptLineList.get(index).startTime);
                endPv.setSelected(scriptLineList.get(index).endTime);
            }
        } else {
            startPv.setSelected(index);
            endPv.setSelected(index);
        }
        // The values are read back from the pickers, so srtItem starts with whatever the pickers
        // actually show.
        currentStartTime = startPv.getCurrentText();
        currentEndTime = endPv.getCurrentText();
        ((ScriptEditorActivity)getActivity()).srtItem.startTime = currentStartTime;
        ((ScriptEditorActivity)getActivity()).srtItem.endTime = currentEndTime;
        // The actor is preselected from the list only for an existing line, like the time preset.
        if(actorNamePickerList != null && scriptLineList != null){
            Log.d(TAG, "actorNamePickerList size : " + actorNamePickerList.size());
            // Once names exist, the actor picker takes the place of the add-actor button.
            actorPv.setVisibility(View.VISIBLE);
            addActorBn.setVisibility(View.GONE);
            actorPv.setData(actorNamePickerList);
            if (scriptLineList.size() > 0 && type == 1) {
                Log.d(TAG, "角色：" + scriptLineList.get(index).actor );
                actorPv.setSelected(scriptLineList.get(index).actor); //index = position
            }
            currentActor = actorPv.getCurrentText();
            ((ScriptEditorActivity)getActivity()).srtItem.actor = currentActor;
        }
        // For an existing line, the text view replaces the add-line button and shows the stored
        // content, which is also kept in scriptLine for the editor.
        if(scriptLineList.size() > 0 && type == 1){
            addScriptBn.setVisibility(View.GONE);
            scriptLineTv.setVisibility(View.VISIBLE);
            scriptLine = scriptLineList.get(index).content;  //position
            scriptLineTv.setText(scriptLine);
            ((ScriptEditorActivity)getActivity()).srtItem.content = scriptLine;
        }

        // Listeners are attached only after the pickers and text hold their initial values.
        setListener();
    }

    /**
     * Views are looked up through the activity's view tree rather than the fragment's own view, so
     * these ids must be found there.
     */
    private void initView() {
        startPv = (PickerView) getActivity().findViewById(R.id.scriptStartTimeView);
        endPv = (PickerView) getActivity().findViewById(R.id.scriptEndTimeView);
        actorPv = (PickerView) getActivity().findViewById(R.id.actorPickerView);
        addActorBn = (Button) getActivity().findViewById(R.id.addActorBn);
        addScriptBn = (Button) getActivity().findViewById(R.id.addScriptBn);
        scriptLineTv = (TextView) getActivity().findViewById(R.id.scriptLineTv);
        deleteScriptBn = (Button) getActivity().findViewById(R.id.deleteScriptBn);
        // Any type other than 0 or 1 leaves the delete button as the layout defines it.
        if(type ==0){
            deleteScriptBn.setVisibility(View.GONE);
        }else if(type ==1){
            deleteScriptBn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the host move both time pickers. It needs onActivityCreated to have run, since the
     * pickers are assigned in initView.
     */
    public void setTime(String start,String end){
        startPv.setSelected(start);
        endPv.setSelected(end);
    }

    private void setListener() {
        addActorBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddActorDialog();
            }
        });
        addScriptBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddLineDialog();
            }
        });
        // A new start time is stored, converted with convertTimeStr and committed to the time bar
        // with true, meaning start; the end picker does the same with false.
        startPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                currentStartTime = text;
                ((ScriptEditorActivity)getActivity()).srtItem.startTime = currentStartTime;
                ((ScriptEditorActivity)getActivity()).srtTimePickerBar.commitNewTime(((ScriptEditorActivity) getActivity()).srtTimePickerBar.convertTimeStr(((ScriptEditorActivity) getActivity()).srtItem.startTime), true);
            }
        });
        endPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                currentEndTime = text;
                ((ScriptEditorActivity)getActivity()).srtItem.endTime = currentEndTime;
                ((ScriptEditorActivity)getActivity()).srtTimePickerBar.commitNewTime(((ScriptEditorActivity) getActivity()).srtTimePickerBar.convertTimeStr(((ScriptEditorActivity) getActivity()).srtItem.endTime), false);
            }
        });
        // Tapping the shown text opens the line editor again, prefilled with the current text.
        scriptLineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddLineDialog();
            }
        });
        actorPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                currentActor = text;
                Log.i(TAG, "currentActor >> " + currentActor);
                ((ScriptEditorActivity)getActivity()).srtItem.actor = currentActor;
            }
        });
        // Tapping the actor picker reopens the actor dialog so the names can be changed.
        actorPv.setOnPickerViewClickListener(new PickerView.onPickerViewClick() {
            @Override
            public void onPickerViewClick() {
                showAddActorDialog();
            }
        });
        deleteScriptBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden for type 0, so only an existing line at index can be
                // deleted from here.
                onScriptDeleteListener.onScriptDelete(index);
            }
        });

    }

    private void showAddActorDialog() {
        // A fresh transaction is needed for each show, because a transaction can be committed only
        // once.
        ft =fm.beginTransaction();
        addScriptActorDialogFragment = AddScriptActorDialogFragment.newInstance(actorNamePickerList,firstActorGender,secondActorGender);
        // The target fragment and DIALOG_FRAGMENT let the dialog report its result back to this
        // fragment.
        addScriptActorDialogFragment.setTargetFragment(AddScriptFragment.this, DIALOG_FRAGMENT);
        addScriptActorDialogFragment.show(ft, TAG);
    }

    private void showAddLineDialog() {
        Intent intent = new Intent(getActivity(), AddScriptLineActivity.class);
        // The current text is sent under "line". The result returns here under ACTIVITY because
        // the fragment's own startActivityForResult is used.
        intent.putExtra("line", scriptLine);
        startActivityForResult(intent, ACTIVITY);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DIALOG_FRAGMENT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    firstActorName = data.getStringExtra("firstActorName");
                    secondActorName = data.getStringExtra("secondActorName");
                    Log.i(TAG, TAG + " >> firstActorName >> " + firstActorName
                            + " secondActorName >> " + secondActorName);
                    // The list is null when no names were passed in, so it is created before the
                    // first use.
                    if(actorNamePickerList == null){
                        actorNamePickerList = new ArrayList<String>();
                    }
                    // The list is replaced entirely: the first name is always added, and the
                    // second only when non-empty. For example, "A" and "" give ["A"].
                    actorNamePickerList.clear();
                    actorNamePickerList.add(firstActorName);
                    if (!TextUtils.isEmpty(secondActorName)) {
                        actorNamePickerList.add(secondActorName);
                    }
                    if(actorNamePickerList.size() > 0){
                        actorPv.setVisibility(View.VISIBLE);
                        addActorBn.setVisibility(View.GONE);
                        actorPv.setData(actorNamePickerList);
                        // After new names are set, the picker's current entry becomes the line's
                        // actor.
                        currentActor = actorPv.getCurrentText();
                        ((ScriptEditorActivity)getActivity()).srtItem.actor = currentActor;
                    }
                }
                break;
            case ACTIVITY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    scriptLine = data.getStringExtra("scriptLine");
                    Log.i(TAG, " scriptLine >> " + scriptLine);
                    scriptLineTv.setText(scriptLine);
                    addScriptBn.setVisibility(View.GONE);
                    scriptLineTv.setVisibility(View.VISIBLE);
                    ((ScriptEditorActivity)getActivity()).srtItem.content = scriptLine;
                    // Both genders fall back to -1 when the result does not carry them.
                    firstActorGender = data.getIntExtra("firstActorGender", -1);
                    secondActorGender = data.getIntExtra("secondActorGender", -1);
                    Log.d(TAG, "firstActorGender : " + firstActorGender + " secondActorGender : " + secondActorGender);
                    // Gender is set only when the current actor equals a name returned by the
                    // actor dialog. For example, currentActor "A" with firstActorName "A" gives
                    // firstActorGender. If neither name matches, the gender is left unchanged.
                    if (currentActor != null) {
                        if (currentActor.equals(firstActorName)) {
                            ((ScriptEditorActivity) getActivity()).srtItem.gender = firstActorGender;
                        } else if (currentActor.equals(secondActorName)) {
                            ((ScriptEditorActivity) getActivity()).srtItem.gender = secondActorGender;
                        }
                    }
                }
                break;

        }

    }
}
