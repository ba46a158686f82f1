/*
 * Shows a live room's notice in a dialog, either as read-only text or as an editable field with a
 * live "n/100" character count, chosen from the viewer's role and manage flag. The room data and
 * manage flag travel in the arguments bundle, and the host activity must implement
 * NoticeDialogListener. Confirming changed text URL-encodes it and posts it to the server. The
 * JSON string the server returns is then sent as a custom group message to the room; only after
 * that send succeeds is the host told, the message delivered locally and the dialog closed. One
 * Handler runs the delayed keyboard show and the delayed close, and it is cleared when the view is
 * destroyed.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.litesuits.common.utils.InputMethodUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.PiaNoticeParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoticeFragmentDialog extends DialogFragment {

    @Bind(R.id.notice_title)
    TextView       noticeTitle;
    @Bind(R.id.notice_content_text)
    TextView       noticeContentText;
    @Bind(R.id.notice_content)
    EditText       noticeContent;
    @Bind(R.id.notice_length_tip)
    TextView       noticeLengthTip;
    @Bind(R.id.bottom_view)
    LinearLayout   bottomView;

    int isManage;

    LiveDetailData liveDetailData;

    /**
     * Keeps the room data and manage flag in the arguments bundle, so initData can read them back
     * after the fragment is recreated.
     */
    public static NoticeFragmentDialog newInstance(LiveDetailData liveData, int isManage) {
        NoticeFragmentDialog fragmentDialog = new NoticeFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_detail", liveData);
        bundle.putInt("isManage", isManage);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    /**
     * Fails at attach time with a ClassCastException if the host activity does not implement
     * NoticeDialogListener, so mListener is set whenever the dialog is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    /**
     * Removes the title bar and makes the window background transparent so only the inflated
     * layout is visible, then binds the views before initData fills the fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pia_notice_info, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * Drops pending keyboard and dismiss runnables so none of them runs against views that
     * ButterKnife has just unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs after the views are bound, so the mode setters below can touch them; initData runs
     * again here so the fields are filled before the mode is chosen.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

        // Role 2 or any non-zero manage flag gets the editable form; every other viewer gets the
        // read-only notice.
        if (liveDetailData.getRole() == 2 || isManage != 0) {
            setNoticeDialogEditData(liveDetailData.getLive_id(), liveDetailData.getLive_notice());
        } else {
            setOnlyNoticeDialog(liveDetailData.getLive_notice());
        }
    }

    /**
     * Reads the room data and the manage flag back from the arguments; the manage flag defaults to
     * 0, which means read-only unless the role is 2.
     */
    private void initData() {
        Bundle args = getArguments();
        liveDetailData = (LiveDetailData) args.getSerializable("live_detail");
        isManage = args.getInt("isManage", 0);
    }

    /**
     * Both buttons sit in bottomView, which is only visible in edit mode.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                preformDismiss();
                break;
            case R.id.btn_sure:
                submitNotice();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the layout to edit mode and records the starting text in oldNotice, which
     * submitNotice compares against. The dialog cannot be cancelled by back press or outside
     * touch, so it only closes through the buttons.
     */
    public void setNoticeDialogEditData(int liveId, String notice) {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        noticeTitle.setText(R.string.add_notice);
        noticeContent.setText(notice);
        noticeContent.setVisibility(View.VISIBLE);
        noticeContentText.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        noticeLengthTip.setVisibility(View.VISIBLE);
        oldNotice = notice;
        this.liveId = liveId;
        // Puts the cursor after the last character. The count starts from the current length, so a
        // 12-character notice shows "12/100".
        noticeContent.setSelection(notice.length());
        noticeLengthTip.setText(String.format("%s/100", notice.length()));
        // Only afterTextChanged does work: it rewrites the count after every edit. The count is
        // shown but the length is not capped here.
        noticeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                noticeLengthTip.setText(String.format("%s/100", s.length()));
            }
        });
        // The Handler is only created in edit mode, and preformDismiss depends on it existing.
        if (handler == null) {
            handler = new Handler();
        }
        // Opens the keyboard 100 ms later rather than at once, giving the field time to be on
        // screen before it takes input.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(noticeContent);
            }
        }, 100);
    }

    /**
     * Read-only mode: the text view replaces the edit field, and the buttons and count are hidden,
     * so back press or outside touch is the way out.
     */
    public void setOnlyNoticeDialog(String notice) {
        getDialog().setCancelable(true);
        noticeTitle.setText(R.string.dialog_notice_title);
        noticeContentText.setText(GlobalUtils.getString(notice));
        noticeContentText.setVisibility(View.VISIBLE);
        noticeContent.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.GONE);
        noticeLengthTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Text identical to oldNotice sends nothing; it closes the dialog and shows a toast. For
     * example, opening "abc" and confirming "abc" skips the request, while "abcd" goes to the
     * server.
     */
    private void submitNotice() {
        final String notice = noticeContent.getText().toString();
        if (notice.equals(oldNotice)) {
            preformDismiss();
            Toast.makeText(getContext(), "没有什么修改~", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is URL-encoded before it goes into the param, so "a b" is sent as "a+b".
        PiaNoticeParam param = new PiaNoticeParam(liveId, URLEncoder.encode(notice));
        // The success path goes through three steps: the server accepts the change, the room
        // message is sent, and then the host is told. A failure at any step shows a toast or logs,
        // and the dialog stays open.
        HttpHelper.exePostUrl(getActivity(), param, new ProgressHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel m = Json.get().toObject(response.toString(), ApiModel.class);
                if (m != null && m.isSuccess()) {
                    try {
                        // m.data is expected to be a JSON string. A failed cast or parse lands in
                        // the catch below, which only prints the trace and shows no toast.
                        final JSONObject msg = new JSONObject((String) m.data);
                        // The server's JSON is forwarded as a custom message to the room's group,
                        // so other members receive the notice change.
                        NIMManager.getInstance().sendCustomGroupMessage(liveDetailData.getNim_room_id(), msg, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // Only after the room message is sent are the host and the local
                                // message pipeline informed and the dialog closed.
                                Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                if (mListener != null) {
                                    mListener.onPostNoticeSuccess(NoticeFragmentDialog.this, notice);
                                }
                                LocalMessageUtil.deliveryMessage(msg);
                                preformDismiss();
                            }

                            @Override
                            public void onFailed(int code) {
                                Toast.makeText(getContext(), "发送失败～", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // 发送异常与发送失败同样提示
                                Toast.makeText(getContext(), "发送失败～", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejected request shows the server's message, if it sent one; otherwise
                    // nothing is shown.
                    if (m != null && m.msg != null)
                        Toast.makeText(getContext(), m.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Transport or HTTP failures get the generic network toast and leave the dialog
                // open for another try.
                Toast.makeText(getContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Waits 50 ms so the keyboard can be hidden before the dialog goes away. When no Handler
     * exists, as in read-only mode, nothing happens.
     */
    private void preformDismiss() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodUtils.hideSoftInput(noticeContent);
                    dismiss();
                }
            }, 50);
        }
    }

    /**
     * Shared by the keyboard-show and dismiss runnables; it is created lazily in edit mode and
     * cleared in onDestroyView.
     */
    private Handler        handler;
    private OnWindowStateListener listener;

    public void setListener(OnWindowStateListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the window-state listener on a programmatic close; onDismiss also notifies it,
     * which covers closes by back press or outside touch.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissDialogWindow();
        }
    }

    /**
     * Runs for any close of the dialog, so combined with dismiss() the listener may receive
     * onDismissDialogWindow more than once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissDialogWindow();
        }
    }

    /**
     * A null listener keeps any listener set earlier; the fixed tag identifies this dialog in the
     * FragmentManager.
     */
    public void show(FragmentManager manager, OnWindowStateListener listener) {
        if (listener != null) this.listener = listener;
        show(manager, "notice_fragment_dialog");
    }

    /**
     * The listener is told right after the show transaction is queued, not when the window
     * actually appears.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        if (listener != null) {
            listener.onShownDialogWindow();
        }
    }

    /**
     * The text at the time edit mode opened, used by submitNotice to skip unchanged submissions.
     */
    private String oldNotice;

    /**
     * Room id captured in edit mode and used for the update request.
     */
    private int liveId;

    /**
     * Lets a caller track when this dialog is shown or closed, independent of the host activity
     * listener.
     */
    public interface OnWindowStateListener {
        public void onShownDialogWindow();

        public void onDismissDialogWindow();
    }

    NoticeDialogListener mListener;

    /**
     * Implemented by the host activity and called with the new plain text after the update and the
     * room message both succeed.
     */
    public interface NoticeDialogListener {
        public void onPostNoticeSuccess(DialogFragment dialog, String notice);
    }
}
