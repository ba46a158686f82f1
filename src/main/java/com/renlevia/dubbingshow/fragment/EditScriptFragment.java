/*
 * Shows the script's lines in a list and starts editing them. newInstance packs the lines, actor
 * names and type; onCreateView reads them; onActivityCreated finds the views, attaches a
 * ScriptLineAdapter when lines exist and wires the listeners. The edit button, when the activity's
 * can_edit is true, starts editing on the srtTimePickerBar, animates the header, turns the bar's
 * current start and end into strings and asks the host to show the add-line screen for a new line;
 * otherwise it shows a toast. Tapping a row edits that existing line instead. The host must
 * implement both interfaces and can push a new list through scriptRefresh.
 */
package com.renlevia.dubbingshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ScriptLineAdapter;
import com.renlevia.dubbingshow.entity.SrtItem;
import com.renlevia.dubbingshow.ui.ScriptEditorActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class EditScriptFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private FragmentManager fm;
    private FragmentTransaction ft;
    public Button editScriptBn;
    private FrameLayout scriptSection;
    public PullToRefreshListView scriptListView;
    private ScriptLineAdapter scriptLineAdapter;
    private LinkedList<SrtItem> scriptLineList;
    private ArrayList<String> rules;
    private OnAddScriptFragmentListener onAddScriptFragmentListener;
    private OnHeaderSectionAnimation onHeaderSectionAnimation;
    /**
     * Never changed here, so new lines are always requested with index 0.
     */
    private int index = 0;
    private String startStr;
    private String endStr;
    /**
     * Comes from the arguments and is forwarded as-is when the edit button is pressed.
     */
    private int type;

    public static EditScriptFragment newInstance(LinkedList<SrtItem> scriptLines,ArrayList<String> actorNames,int fragment_type){
        EditScriptFragment editScriptFragment = new EditScriptFragment();
        Bundle args = new Bundle();
        args.putSerializable("scriptLines",scriptLines);
        args.putStringArrayList("rules",actorNames);
        args.putInt("type",fragment_type);
        editScriptFragment.setArguments(args);
        return editScriptFragment;
    }



    /**
     * addNew is true for the edit button and false for a tapped row; startStr and endStr carry the
     * time bar's current span as text.
     */
    public interface OnAddScriptFragmentListener{
        public void onAddScriptFragmentShown(int index,int type,boolean addNew,String startStr,String endStr);
    }
    public interface OnHeaderSectionAnimation{
        public void onHeaderAnimate(boolean animate);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // Each interface is cast separately, so the error message names the one the host
            // lacks.
            onHeaderSectionAnimation = (OnHeaderSectionAnimation)activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + "must implement OnHeaderSectionAnimation");
        }
        try {
            onAddScriptFragmentListener = (OnAddScriptFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnAddScriptFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        scriptLineList =(LinkedList<SrtItem>) getArguments().getSerializable("scriptLines");
        rules = getArguments().getStringArrayList("rules");
        type = getArguments().getInt("type");
        return inflater.inflate(R.layout.fragment_edit_script,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        fm = getActivity().getSupportFragmentManager();
        initView();
        // With no lines, no adapter is set until scriptRefresh creates one.
        if (scriptLineList.size() > 0) {
            scriptLineAdapter = new ScriptLineAdapter(mContext, scriptLineList, rules);
            scriptListView.setAdapter(scriptLineAdapter);
        }
        setListener();
    }

    /**
     * Creates the adapter on the first call if the list started empty, and otherwise refreshes the
     * existing one. It needs onActivityCreated to have run, since scriptListView is assigned
     * there.
     */
    public void scriptRefresh(LinkedList<SrtItem> scriptLineList){
        if (scriptLineAdapter == null) {
            scriptLineAdapter = new ScriptLineAdapter(mContext, scriptLineList, rules);
            scriptListView.setAdapter(scriptLineAdapter);
        } else {
            scriptLineAdapter.refresh(scriptLineList);
        }
    }



    private void initView() {
        editScriptBn = (Button) getActivity().findViewById(R.id.editScriptButton);
        scriptSection = (FrameLayout) getActivity().findViewById(R.id.script_section);
        scriptListView = (PullToRefreshListView) getActivity().findViewById(R.id.scriptListView);
        // Pull-to-refresh is turned off, so the view serves as a plain list.
        scriptListView.setMode(PullToRefreshBase.Mode.DISABLED);
        scriptListView.getRefreshableView().setSelectionAfterHeaderView();
    }

    private void setListener() {
        editScriptBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one line can be added in the same time span, so when can_edit is false a
                // short toast is shown instead of starting an edit.
                if(((ScriptEditorActivity)getActivity()).can_edit) {
                    ((ScriptEditorActivity) getActivity()).srtTimePickerBar.startEdit();
                    onHeaderSectionAnimation.onHeaderAnimate(true);
                    long start = ((ScriptEditorActivity) getActivity()).srtTimePickerBar.getCurStart();
                    long end = ((ScriptEditorActivity) getActivity()).srtTimePickerBar.getCurEnd();
                    startStr = ((ScriptEditorActivity) getActivity()).getTimeString(start);
                    endStr = ((ScriptEditorActivity) getActivity()).getTimeString(end);
                    onAddScriptFragmentListener.onAddScriptFragmentShown(index,type,true,startStr,endStr);
                }else {
                    Toast.makeText(mContext,"同一时间段只能添加同一段台词哦",Toast.LENGTH_SHORT).show();
                }
            }
        });

        scriptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ScriptEditorActivity) getActivity()).srtTimePickerBar.startEditItem(position - 1);
                long start = ((ScriptEditorActivity) getActivity()).srtTimePickerBar.getCurStart();
                long end = ((ScriptEditorActivity) getActivity()).srtTimePickerBar.getCurEnd();
                startStr = ((ScriptEditorActivity) getActivity()).getTimeString(start);
                endStr = ((ScriptEditorActivity) getActivity()).getTimeString(end);
                // A tapped row is always an existing line, so type 1 and addNew false are passed
                // whatever type holds.
                onAddScriptFragmentListener.onAddScriptFragmentShown(position - 1, 1, false, startStr, endStr);
            }
        });

        scriptListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }



    private long convertLong(String time) {
        String[] temp = time.split(":");
        String[] temp2 = temp[1].split("\\.");
        return  Long.parseLong(temp[0]) * 60000 + Long.parseLong(temp2[0]) * 1000 + Long.parseLong(temp2[1]) * 10;
    }

}
