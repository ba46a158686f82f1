/*
 * Shows a swipeable pager of one- or two-role joke scripts, lets the user swap either role from a
 * paged role list, and asks the server to build a video from the chosen story and roles. In normal
 * mode story pages come from the server: the first page builds the pager, and reaching the last
 * page appends the next. In single mode one story arrives as JSON in the launch intent. Video
 * creation runs as a message loop on handler: a create request is re-sent every ten seconds until
 * the server returns a source id other than "0" or the tries run out, while a progress bar grows
 * in steps, and success opens the preview screen. Cancel and onDestroy set isCancle and clear the
 * queue, and resetCreate restores the idle state.
 */
package com.renlevia.dubbingshow.act.joke;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.JokeItemAdapter;
import com.renlevia.dubbingshow.adapter.RoleItemAdapter;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.joke.CreateStoryModel;
import com.evsavio.appsdk.modle.joke.CreateStoryParam;
import com.evsavio.appsdk.modle.joke.StoryItem;
import com.evsavio.appsdk.modle.joke.StoryListModel;
import com.evsavio.appsdk.modle.joke.StoryListParam;
import com.evsavio.appsdk.modle.joke.StoryRole;
import com.evsavio.appsdk.modle.joke.StoryRoleModel;
import com.evsavio.appsdk.modle.joke.StoryRoleParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Also serves as the role list's listener: default-role checkboxes and role taps from
 * RoleItemAdapter come back through the three callbacks near the end of the class.
 */
public class JokesActivity extends BaseActivity implements RoleItemAdapter.OnEventListener {

    /**
     * The field type holds TYPE_NORMAL or TYPE_ONLY (launch mode), while getStory and getRole take
     * TYPE_INIT or TYPE_APPEND (first load or next page); TYPE_ONLY and TYPE_INIT share the value
     * 1, so the two groups are told apart only by where they are used.
     */
    public static final int TYPE_NORMAL = 0, TYPE_ONLY = 1, TYPE_INIT = 1,TYPE_APPEND=2;

    /**
     * One inflated page per story; JokesPagerAdapter keeps this same list object, so adding views
     * here and notifying the adapter adds pages.
     */
    private List<View> viewList;
    private JokeItemAdapter currentJokeItemAdapter;
    /**
     * Kept parallel to viewList: index i is the adapter of page i, which onPageSelected uses to
     * find the selected story.
     */
    private List<JokeItemAdapter> jokeItemAdapterList;
    private JokesPagerAdapter jokesPagerAdapter;
    private RoleItemAdapter roleItemAdapter;
    private int type = 0;
    /**
     * Roles the user checked as defaults in the role list; while set, they replace each newly
     * selected page's own roles in the header and adapter.
     */
    StoryRole tempRoleA = null, tempRoleB = null;
    private StoryItem currentStoryItem = null;
    /**
     * Previously selected page, so its head can be hidden when another page is selected.
     */
    private int oldposition = 0;
    private PhoneBindDialog phoneBindDialog;
    private String userid;
    private String eventTitle;
    private int eventId;
    /**
     * Next page numbers for story and role requests; each grows only after a non-empty reply, so a
     * failed or empty request asks for the same page again.
     */
    private int pg = 1, rolepg = 1;
    /**
     * Set by cancel and onDestroy, cleared when creation starts; queued steps and successful late
     * replies check it and stop instead of advancing.
     */
    private boolean isCancle;

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.joker_page)
    ViewPager jokerPage;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.head1_container)
    FrameLayout head1Container;
    @Bind(R.id.role1_head)
    ImageView role1Head;
    @Bind(R.id.role1_name)
    TextView role1name;
    @Bind(R.id.role1_container)
    RelativeLayout role1Container;
    @Bind(R.id.vs)
    ImageView vs;
    @Bind(R.id.head2_container)
    FrameLayout head2Container;
    @Bind(R.id.role2_head)
    ImageView role2Head;
    @Bind(R.id.role2_name)
    TextView role2name;
    @Bind(R.id.role2_container)
    RelativeLayout role2Container;
    @Bind(R.id.head_container)
    LinearLayout headContainer;
    @Bind(R.id.role1_change)
    ImageView role1Change;
    @Bind(R.id.role2_change)
    ImageView role2Change;
    @Bind(R.id.shadow_A)
    ImageView shadow_A;
    @Bind(R.id.btn_add)
    ImageView btnAdd;
    @Bind(R.id.cancel)
    ImageView cancel;
    @Bind(R.id.complete)
    FrameLayout complete;
    @Bind(R.id.shadow_B)
    ImageView shadow_B;
    @Bind(R.id.roles)
    ListView roles;
    @Bind(R.id.roles_container)
    LinearLayout rolesContainer;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.bgview)
    LinearLayout bgview;
    @Bind(R.id.progress)
    View progress;
    @Bind(R.id.create_label)
    TextView createLabel;
    @Bind(R.id.view_bg)
    LinearLayout viewBg;
    @Bind(R.id.root)
    FrameLayout root;
    @Bind(R.id.slidingLeft)
    ImageView slidingLeft;
    @Bind(R.id.slidingRight)
    ImageView slidingRight;
    /**
     * Sent with every create request and replaced by each successful reply, so repeated polls
     * refer to the same server task; resetStatus puts it back to "0".
     */
    private String taskid = "0";
    /**
     * Stays "0" until a reply reports a built video; any other value ends polling, speeds up the
     * progress bar and is passed to the preview screen.
     */
    private String sourceId = "0";
    /**
     * Message codes for the create loop on handler below.
     */
    private final int CREATE_JOKE = 8264;
    private final int CREATE_PROCESS = 8265;
    private final int PROCESS_END = 8272;
    private final int PROCESS_ERROR = 8273;
    private final int NETWORK_ERROR = 8274;
    private final int RETRY_ERROR = 8275;
    /**
     * Poll budget: each successful reply without a source id uses one try, so with 30 tries and
     * ten-second gaps the loop waits about 29 × 10 s before RETRY_ERROR.
     */
    private int trycount = 30;
    /**
     * Delay between progress steps while the video is still being built (10 s) and after the
     * source id arrives (100 ms).
     */
    private final int mNormalInterval = 1000 * 10;
    private final int mFastInterval = 100;
    /**
     * Runs every step of the create flow; it is created with the activity on the UI thread, so the
     * progress view and label are changed only from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One create or poll request per message; its reply decides whether another is queued.
            if (msg.what == CREATE_JOKE) {
                requestCreateJoke();
            } else if (msg.what == CREATE_PROCESS) {
                progress.setVisibility(View.VISIBLE);
                // The bar grows by one twentieth of the screen width and adds no step once it
                // reaches 19/20, leaving the last part for PROCESS_END; on a 1080 px screen steps
                // are 54 px and the bar stops at 1026 px.
                if (progress.getLayoutParams().width < mScreenWidth * 19 / 20) {
                    // Cancel sets a flag and clears the queue. Create and progress messages posted
                    // after that are dropped here when they next run.
                    if (isCancle) {
                        handler.removeMessages(CREATE_JOKE);
                        handler.removeMessages(CREATE_PROCESS);
                    } else {
                        progress.getLayoutParams().width += mScreenWidth / 20;
                        // The label follows the filled fraction of screen width: below 0.2, from
                        // 0.2 to 0.8, and above 0.8; for example 540 of 1080 px is 0.5, which
                        // picks the middle label.
                        float pro = ((float) progress.getLayoutParams().width / (float) mScreenWidth);
                        if (pro < 0.2f) {
                            createLabel.setText("正在努力拼接视频中...");
                        } else if (pro >= 0.2f && pro <= 0.8f) {
                            createLabel.setText("秀宝正在拼命加工视频...");
                        } else if (pro > 0.8f) {
                            createLabel.setText("素材生成中，就快好了哦~");
                        }
                        // Without a source id each step waits ten seconds; once it is known, steps
                        // come every 100 ms so the bar moves up quickly before PROCESS_END.
                        if (sourceId.equals("0")) {
                            sendEmptyMessageDelayed(CREATE_PROCESS, mNormalInterval);
                        } else {
                            sendEmptyMessageDelayed(CREATE_PROCESS, mFastInterval);
                        }
                    }
                }
            } else if (msg.what == PROCESS_END) {
                if (isCancle) {
                    handler.removeMessages(CREATE_JOKE);
                    handler.removeMessages(CREATE_PROCESS);
                } else {
                    // Stops the stepping and fills the bar to full width; after 0.5 s the preview
                    // opens, and after 2 s the idle state returns.
                    removeMessages(CREATE_PROCESS);
                    progress.setVisibility(View.VISIBLE);
                    progress.getLayoutParams().width = mScreenWidth;
                    createLabel.setText("段子创建成功");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Records on the application object that the next screen was started
                            // from this one.
                            mDubbingShowApplication.startfrom = Config.START_FROM_JOKES;
                            Intent it = new Intent(JokesActivity.this, CushionActivity.class);
                            it.putExtra("eventid", eventId);
                            it.putExtra("eventtitle", eventTitle);
                            it.putExtra("sourceid", sourceId);
                            // userid was set by the last create reply and must hold a decimal
                            // integer here.
                            it.putExtra("userid", Integer.valueOf(userid));
                            // In single mode the result is awaited so onActivityResult can pass an
                            // upload or save result back and close this screen.
                            if (type == TYPE_ONLY) {
                                startActivityForResult(it,Config.REQUEST_PREVIEW);
                            }else{
                                startActivity(it);
                            }
                        }
                    }, 500);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetCreate();
                        }
                    }, 2000);
                }
            } else if (msg.what == PROCESS_ERROR) {
                // Each failure path restores the idle state, then shows its own message.
                handleError();
                DubbingToast.create().showMsg(JokesActivity.this, "创建段子失败");
            } else if (msg.what == NETWORK_ERROR) {
                handleError();
                toast(R.string.network_not_good);
            }else if(msg.what==RETRY_ERROR){
                handleError();
                DubbingToast.create().showMsg(JokesActivity.this, "生成段子超时，请重试或联系客服");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData, because single mode writes to the back label and the
        // header there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jokes);
        ButterKnife.bind(this);
        DisplayUtils.init(this);
        // initData must run before initView, which reads type to hide the add button.
        initData();
        initView();
        setListener();
    }

    /**
     * Only normal mode fetches stories here, since single mode already built its pager in
     * initData; 1 is TYPE_INIT, so the reply builds the pager instead of appending.
     */
    @Override
    public void loadDataStart() {
        if (type == TYPE_NORMAL) {
            getStory(1);
        }
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public View findRealView() {
        return content;
    }

    private void setListener() {
        // A null listener still marks these overlays clickable, so taps on them are consumed and
        // do not reach root or the views beneath.
        viewBg.setOnClickListener(null);
        bgview.setOnClickListener(null);
        // A tap anywhere else on the screen closes the role list if it is open.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRoleContainer();
            }
        });

    }

    /**
     * Reads the launch extras; in single mode the "data" extra is required and holds the story as
     * JSON, which becomes the only page and fills the header.
     */
    private void initData() {
        eventTitle = getIntent().getStringExtra("eventTitle");
        eventId = getIntent().getIntExtra("eventId", 0);
        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_ONLY) {
            // In single mode back becomes a text-only cancel label with no icon.
            back.setText("取消");
            back.setCompoundDrawables(null, null, null, null);
            String data = getIntent().getStringExtra("data");
            StoryItem storyItem = Json.get().toObject(data.toString(), StoryItem.class);
            currentStoryItem = storyItem;
            setHeadRoles(currentStoryItem);
            List<StoryItem> list = new ArrayList<>();
            list.add(storyItem);
            initViewPager(list);
        }
    }

    /**
     * Replaces any earlier dialog with a new one that neither a tap outside nor Back can dismiss.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private void initView() {
        if (type == TYPE_ONLY) {
            btnAdd.setVisibility(View.GONE);
        }
        // The role list pages in automatically; each further page is asked for with type 2
        // (append) for the side the list is currently open for.
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getRole(roleItemAdapter.isRoleA(),2);
            }
        });
    }

    /**
     * Most actions first close an open role list; when a list was closed, the tap does only that.
     */
    @OnClick(value = {R.id.back, R.id.role1_head, R.id.role2_head, R.id.btn_add, R.id.cancel, R.id.complete})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                handleBack();
                break;
            case R.id.complete:
                // Clears any earlier cancel flag and disables the button so a second tap cannot
                // start another create loop before resetCreate enables it again.
                if (!hideRoleContainer() && isCheckLogin()) {
                    MobclickAgent.onEvent(this, "dubbing1", "角色搭配生成视频");
                    isCancle = false;
                    complete.setEnabled(false);
                    startCreateJoke();
                }
                break;
            case R.id.btn_add:
                if (!hideRoleContainer() && isCheckLogin()) {
                    // Uploading a new joke requires a bound phone number; without one the bind
                    // dialog opens instead.
                    String phone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
                    if (TextUtil.isEmpty(phone)) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(this, UploadJokeActivity.class);
                        intent.putExtra("eventId", eventId);
                        intent.putExtra("eventTitle", eventTitle);
                        startActivityForResult(intent,Config.REQUEST_PREVIEW);
                    }
                }
                break;
            case R.id.cancel:
                // Drops every queued step and pending runnable, then resets; a successful reply to
                // a request already in flight does not continue the loop because isCancle is set.
                isCancle = true;
                handler.removeCallbacksAndMessages(null);
                resetCreate();
                break;
            case R.id.role1_head:
                // Opens the list for side A only if a role is shown there and A is not already
                // shaded; side B is shaded while choosing, and 1 is TYPE_INIT.
                if (!hideRoleContainer() && storyRoleA != null && shadow_A.getVisibility() != View.VISIBLE) {
                    getRole(true,1);
                    shadowRoleB();
                }
                break;
            case R.id.role2_head:
                // Same as side A, with side A shaded while choosing B.
                if (!hideRoleContainer() && storyRoleB != null && shadow_B.getVisibility() != View.VISIBLE) {
                    getRole(false,1);
                    shadowRoleA();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes the login popup; while the create overlay is visible Back is ignored.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            viewBg.setVisibility(View.GONE);
        } else if (bgview.getVisibility() != View.VISIBLE) {
            handleBack();
        }
    }

    private void handleBack() {
        // If the role list was open, Back only closes it; in single mode leaving asks for
        // confirmation first.
        if (!hideRoleContainer()) {
            if (type == TYPE_ONLY) {
                DialogUtil.showMyDialog(JokesActivity.this, "", "您确定离开这个您创建的段子?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        JokesActivity.this.finish();
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * Returns true when it closed the list, which callers use to swallow the tap.
     */
    private boolean hideRoleContainer() {
        if (rolesContainer.getVisibility() == View.VISIBLE) {
            rolesContainer.setVisibility(View.GONE);
            resetHead();
            return true;
        }
        return false;
    }

    /**
     * Side B's shade and change icon are restored only when the second head is visible, so a
     * one-role story keeps side B shaded.
     */
    private void resetHead() {
        shadow_A.setVisibility(View.GONE);
        if (role2Head.getVisibility() == View.VISIBLE)
            shadow_B.setVisibility(View.GONE);
        role1Change.setVisibility(View.VISIBLE);
        if (role2Head.getVisibility() == View.VISIBLE)
            role2Change.setVisibility(View.VISIBLE);
    }

    /**
     * Shades side A and hides its change icon while side B is being chosen; shadowRoleB does the
     * same for side B.
     */
    private void shadowRoleA() {
        shadow_A.setVisibility(View.VISIBLE);
        role1Change.setVisibility(View.GONE);
    }

    private void shadowRoleB() {
        shadow_B.setVisibility(View.VISIBLE);
        role2Change.setVisibility(View.GONE);
    }

    /**
     * Builds one page and one JokeItemAdapter per story, replacing any earlier lists, and makes
     * page 0 current; used for the first story load and by initData in single mode.
     */
    private void initViewPager(List<StoryItem> storyItemList) {
        viewList = new ArrayList<>();
        jokeItemAdapterList = new ArrayList<>();
        for (StoryItem storyItem : storyItemList) {
            View v = getLayoutInflater().inflate(R.layout.view_joke, null);
            ListView jokeListView = (ListView) v.findViewById(R.id.joke_listview);
            JokeItemAdapter jokeItemAdapter = new JokeItemAdapter(this, storyItem.getContent(), storyItem.getRoles(), storyItem);
            jokeListView.setAdapter(jokeItemAdapter);
            viewList.add(v);
            jokeItemAdapterList.add(jokeItemAdapter);
        }

        jokesPagerAdapter = new JokesPagerAdapter(viewList);
        jokerPage.setAdapter(jokesPagerAdapter);
        if (jokeItemAdapterList.size() > 0) {
            currentJokeItemAdapter = jokeItemAdapterList.get(0);
            // Only the current page shows its head; onPageSelected moves this flag to the newly
            // selected page.
            currentJokeItemAdapter.showHead(true);
        }

        handleViewForDifferenceSystem(jokerPage);

        jokerPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any task state from a create on another page is cleared so it is not reused for
                // this story.
                resetStatus();
                if (oldposition != i) {
                    jokeItemAdapterList.get(oldposition).showHead(false);
                }
                currentStoryItem = jokeItemAdapterList.get(i).getmStoryItem();
                currentJokeItemAdapter = jokeItemAdapterList.get(i);
                oldposition = i;
                // The header takes the page's first role unless a default A is set, in which case
                // that default also goes into the page's adapter; side B works the same for
                // two-role stories, and one-role stories switch side B off.
                if (currentStoryItem.getRoles().size() > 0) {
                    if (tempRoleA == null) {
                        setRole(0, currentStoryItem.getRoles().get(0));
                    } else {
                        setRole(0, tempRoleA);
                        currentJokeItemAdapter.setRoleA(tempRoleA);
                        storyRoleA = tempRoleA;
                    }
                }
                if (currentStoryItem.getRoles().size() == 2) {

                    if (tempRoleB == null) {
                        setRole(1, currentStoryItem.getRoles().get(1));
                    } else {
                        currentJokeItemAdapter.setRoleB(tempRoleB);
                        setRole(1, tempRoleB);
                        storyRoleB = tempRoleB;
                    }
                }
                if (currentStoryItem.getRoles().size() == 1) {
                    setRole(1, null);
                }
                currentJokeItemAdapter.showHead(true);
                //需要预加载
                if(i==jokeItemAdapterList.size()-1){
                    getStory(TYPE_APPEND);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Below API 18 the pager gets 17 dp side padding and the side arrows show; newer versions get
     * 17 dp side margins and a 10 dp top margin instead.
     */
    private void handleViewForDifferenceSystem(ViewPager jokerPage) {
        int offset = DisplayUtils.dp2px(17);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            jokerPage.setPadding(offset, 0, offset, 0);
            slidingLeft.setVisibility(View.VISIBLE);
            slidingRight.setVisibility(View.VISIBLE);
        } else {
            setMargins(jokerPage, offset, DisplayUtils.dp2px(10), offset, 0);
        }
    }
    /**
     * Changes margins only when the view's layout params support them; otherwise nothing happens.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Builds pages like initViewPager but adds them to the existing lists, so initViewPager must
     * have run first; notifyDataSetChanged is enough because the pager adapter holds the same
     * viewList.
     */
    private void appendViewPager(List<StoryItem> storyItemList) {
        for (StoryItem storyItem : storyItemList) {
            View v = getLayoutInflater().inflate(R.layout.view_joke, null);
            ListView jokeListView = (ListView) v.findViewById(R.id.joke_listview);
            JokeItemAdapter jokeItemAdapter = new JokeItemAdapter(this, storyItem.getContent(), storyItem.getRoles(), storyItem);
            jokeListView.setAdapter(jokeItemAdapter);
            viewList.add(v);
            jokeItemAdapterList.add(jokeItemAdapter);
        }
        jokesPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header from a story's roles; a story with zero or more than two roles leaves the
     * header unchanged.
     */
    private void setHeadRoles(StoryItem storyItem) {
        int rolesize = storyItem.getRoles().size();
        if (rolesize == 2) {
            setRole(0, storyItem.getRoles().get(0));
            setRole(1, storyItem.getRoles().get(1));
        } else if (rolesize == 1) {
            setRole(0, storyItem.getRoles().get(0));
            setRole(1, null);
        }
    }

    /**
     * Alone mode hides side B's head, change icon and the vs mark, and shades side B.
     */
    private void setRoleAlone(boolean isAlone) {
        if (isAlone) {
            vs.setVisibility(View.INVISIBLE);
            role2Change.setVisibility(View.GONE);
            role2Head.setVisibility(View.GONE);
            shadow_B.setVisibility(View.VISIBLE);
        } else {
            vs.setVisibility(View.VISIBLE);
            role2Change.setVisibility(View.VISIBLE);
            role2Head.setVisibility(View.VISIBLE);
            shadow_B.setVisibility(View.GONE);
        }
    }

    /**
     * Roles shown in the header, whose ids requestCreateJoke sends; storyRoleB is null for a
     * one-role story.
     */
    private StoryRole storyRoleA;
    private StoryRole storyRoleB;

    /**
     * Index 0 is side A and any other index side B. The image reloads only when its URL differs
     * from the one shown, so picking the same role keeps the loaded picture. Side A needs a
     * non-null role; null for side B switches to alone mode.
     */
    private void setRole(int index, StoryRole role) {
        if (index == 0) {
            if (storyRoleA == null || !storyRoleA.getImg_url().equals(role.getImg_url())) {
                ImageOpiton.loadRoundImageViewJoker(role.getImg_url(), role1Head);
            }
            storyRoleA = role;
            role1name.setText(role.getRole());
        } else {
            if (role == null) {
                setRoleAlone(true);
                storyRoleB = null;
                role2name.setText("");
            } else {
                setRoleAlone(false);
                if (storyRoleB == null){
                    ImageOpiton.loadRoundImageViewJoker(role.getImg_url(), role2Head);
                }else{
                    if (!storyRoleB.getImg_url().equals(role.getImg_url()))
                        ImageOpiton.loadRoundImageViewJoker(role.getImg_url(), role2Head);
                }

                storyRoleB = role;
                role2name.setText(role.getRole());
            }
        }

    }

    /**
     * The request carries the next page number and the saved default role ids, read as longs with
     * 0 when absent. The parameter type (TYPE_INIT or TYPE_APPEND) hides the activity's type field
     * in this method and its callbacks.
     */
    private void getStory(final int type) {
        StoryListParam storyListParam = new StoryListParam(pg,
                (int) AppSdk.getInstance().getDataKeeper().get("roleA_default_id", 0L),
                (int) AppSdk.getInstance().getDataKeeper().get("roleB_default_id", 0L)
        );

        HttpHelper.exeGet(this, storyListParam, new TipsViewHandler(getBaseContext()) {
        	
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	super.onSuccess(statusCode, headers, response);
                StoryListModel model = Json.get().toObject(response.toString(), StoryListModel.class);
                List<StoryItem> storyItemList = model.data;
                // Missing or empty data ends here, leaving the pager and the page number
                // unchanged.
                if (null == storyItemList || storyItemList.size() == 0) {
                    return;
                }
                if (storyItemList.size() > 0) {
                    pg++;
                }
                // The first load replaces the header and the whole pager; later loads only add
                // pages.
                if (type == TYPE_INIT) {
                    currentStoryItem = storyItemList.get(0);
                    setHeadRoles(currentStoryItem);
                    initViewPager(storyItemList);
                } else {
                    appendViewPager(storyItemList);
                }
            }
            
			@Override
			public void onStart() {
				// The loading view shows only for the first load, while the list has not yet
				// loaded.
				if (isListFirstLoad && getDefaultTipsView() != null && type == TYPE_INIT) {
	                getDefaultTipsView().showLoading();
	            }
			}
			
			@Override
            public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
            	super.onFailure(statusCode, headers, throwable, errorResponse);
            	 // A failed first load shows the no-network view; other failures only show a
            	 // toast.
            	 if (isListFirstLoad && getDefaultTipsView() != null && type == TYPE_INIT) {
         			getDefaultTipsView().showNoNetwork();
         		} else {
                 	toast("网络异常，无法加载更多段子");
                }
            }
        });
    }

    /**
     * Overwrites each role's id with its 1-based position: a list of three roles gets ids 1, 2 and
     * 3.
     */
    private void setRightId(List<StoryRole> storyRoleList) {
        for (int i=0;i<storyRoleList.size();i++) {
            StoryRole storyRole = storyRoleList.get(i);
            storyRole.setRole_id(i+1);
        }
    }

    /**
     * type 1 opens the list for a side and type 2 loads the next page. Once the role adapter
     * exists, opening only points it at the side and that side's current role id and shows the
     * list, with no request; otherwise, and for every further page, roles are fetched starting at
     * rolepg.
     */
    private void getRole(final boolean isRoleA,final int type) {
        if (roleItemAdapter != null && type!=2) {
            if (isRoleA)
                roleItemAdapter.setTypeAndDefault(isRoleA, storyRoleA.getRole_id() != 0 ? storyRoleA.getRole_id() : 0);
            else {
                if (storyRoleB == null) {
                    DubbingToast.create().showMsg(this, "storyRoleB为null");
                } else {
                    roleItemAdapter.setTypeAndDefault(isRoleA, storyRoleB.getRole_id() != 0 ? storyRoleB.getRole_id() : 0);
                }
            }
            roleItemAdapter.notifyDataSetChanged();
            rolesContainer.setVisibility(View.VISIBLE);
        } else {
            StoryRoleParam storyRoleParam = new StoryRoleParam(rolepg, 1,
                    (int) AppSdk.getInstance().getDataKeeper().get("roleA_default_id", 0L),
                    (int) AppSdk.getInstance().getDataKeeper().get("roleB_default_id", 0L)
            );
            HttpHelper.exeGet(this, storyRoleParam, new SampleProgressHandler<StoryRoleModel>(StoryRoleModel.class, this,false) {
                @Override
                public void onSuccess(StoryRoleModel model) {
                    // rolepg advances only on a non-empty page, and the load-more footer is told
                    // there is more exactly when this page had roles.
                    List<StoryRole> storyRoleList = model.data;
                    if (storyRoleList.size() > 0) {
                        rolepg++;
                    }
                    // The first fetch creates the adapter, marks the open side and its current
                    // role id, and shows the list; later fetches append to it.
                    if (type == TYPE_INIT) {
                        roleItemAdapter = new RoleItemAdapter(JokesActivity.this, storyRoleList, JokesActivity.this);
                        if (isRoleA)
                            roleItemAdapter.setTypeAndDefault(isRoleA, storyRoleA.getRole_id() != 0 ? storyRoleA.getRole_id() : 0);
                        else
                            roleItemAdapter.setTypeAndDefault(isRoleA, storyRoleB.getRole_id() != 0 ? storyRoleB.getRole_id() : 0);
                        roles.setAdapter(roleItemAdapter);
                        rolesContainer.setVisibility(View.VISIBLE);
                    }else{
                        roleItemAdapter.appendData(storyRoleList);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, storyRoleList.size() > 0);
                }

                @Override
                public void onError(String error) {
                    // Only the network-error message shows a toast. A failed first load clears the
                    // head shading. A failed load-more keeps "has more" true so it can be retried.
                    if (!TextUtil.isEmpty(error) && error.equals("网络错误~")) {
                        toast(R.string.network_not_good);
                    }
                    if(type==TYPE_INIT)
                        resetHead();
                    else
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            });
        }
    }

    private void startCreateJoke() {
        // Shows the blocking overlay and queues one create request and the first progress step,
        // both run at once.
        bgview.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(CREATE_JOKE);
        handler.sendEmptyMessage(CREATE_PROCESS);
    }

    @Override
    protected void onDestroy() {
        // Setting the flag first means a successful reply still in flight stops instead of queuing
        // new steps.
        isCancle = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void handleError() {
        resetCreate();
    }

    private void resetCreate() {
        // Re-enables the create button, clears task state, hides the overlay and the bar, and sets
        // the bar width to 0 so the next run starts empty.
        complete.setEnabled(true);
        resetStatus();
        bgview.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        progress.getLayoutParams().width = 0;
        createLabel.setText("生成视频");
    }

    private void resetStatus() {
        // The next create starts a new server task with the full try budget.
        trycount = 30;
        taskid = "0";
        sourceId = "0";
    }

    private void requestCreateJoke() {
        // Role ids are side A's id alone, or A and B joined by a comma and URL-encoded; for
        // example 3 and 7 become "3%2C7".
        String roleids = URLEncoder.encode(storyRoleB == null ? String.valueOf(storyRoleA.getRole_id()) : storyRoleA.getRole_id() + "," + storyRoleB.getRole_id());
        CreateStoryParam createStoryParam = new CreateStoryParam(currentStoryItem.getStory_id(),
                roleids,
                taskid
        );
        HttpHelper.exePostUrl(this,createStoryParam, new SampleModelHandler<CreateStoryModel>(CreateStoryModel.class, this,true) {
			
        	@Override
            public void onSuccess(CreateStoryModel model) {
                // A successful reply with source id "0" means the video is not ready: one try is
                // used and the next poll is queued in 10 s, or RETRY_ERROR is sent once tries
                // reach 0. Any other id stops polling, speeds up the bar and ends the flow after
                // 2.5 s.
                if (model.isSuccess()) {
                    if (isCancle) {
                        handler.removeMessages(CREATE_JOKE);
                        handler.removeMessages(CREATE_PROCESS);
                    } else {
                        taskid = model.data.getTask_id();
                        userid = model.data.getUser_id();
                        sourceId = model.data.getSource_id();
                        if(sourceId.equals("0")){
                            trycount--;
                            if(trycount>0)
                                handler.sendEmptyMessageDelayed(CREATE_JOKE, 1000*10);
                            else
                                handler.sendEmptyMessage(RETRY_ERROR);
                        }else{
                            handler.removeMessages(CREATE_JOKE);
                            handler.sendEmptyMessage(CREATE_PROCESS);
                            handler.sendEmptyMessageDelayed(PROCESS_END, 2500);
                        }
                    }

                } else {
                    // A refused request stops the loop, shows the generic failure and also the
                    // server's own message.
                    handler.removeMessages(CREATE_JOKE);
                    handler.removeMessages(CREATE_PROCESS);
                    handler.sendEmptyMessage(PROCESS_ERROR);
                    DubbingToast.create().showMsg(JokesActivity.this, model.msg);
                }
            }

            @Override
            public void onError(String error) {
                // Any request failure stops the loop; the network error text picks the network
                // message, and anything else the generic failure.
                handler.removeMessages(CREATE_JOKE);
                handler.removeMessages(CREATE_PROCESS);
                if (!TextUtil.isEmpty(error) && error.equals("网络错误~")) {
                    handler.sendEmptyMessage(NETWORK_ERROR);
                } else {
                    handler.sendEmptyMessage(PROCESS_ERROR);
                }
            }
        });
    }

    @Override
    public void onDefaultRoleAChanged(boolean isChecked,StoryRole sRole) {
        // A checked role becomes side A's default for later page changes, and unchecking clears
        // it; onDefaultRoleBChanged does the same for side B.
        if (isChecked)
            tempRoleA = sRole;
        else
            tempRoleA = null;
    }

    @Override
    public void onDefaultRoleBChanged(boolean isChecked,StoryRole sRole) {
        if (isChecked)
            tempRoleB = sRole;
        else
            tempRoleB = null;

    }

    @Override
    public void onRoleClick(boolean isA, StoryRole storyRole) {
        // The tapped role goes into the current page's adapter and the header, the page redraws,
        // and an open role list closes.
        if (isA) {
            currentJokeItemAdapter.setRoleA(storyRole);
            setRole(0, storyRole);
        } else {
            currentJokeItemAdapter.setRoleB(storyRole);
            setRole(1, storyRole);
        }
        currentJokeItemAdapter.notifyDataSetChanged();
        if (rolesContainer.getVisibility() == View.VISIBLE) {

            rolesContainer.setVisibility(View.GONE);
            resetHead();
        }
    }

    /**
     * Pages are ready-made views: a view is added to the pager when its page is created and
     * removed when destroyed, and each view serves as its own key.
     */
    class JokesPagerAdapter extends PagerAdapter {

        private List<View> views;

        public JokesPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In single mode an upload or save result from the preview is passed to the caller and
        // this screen closes.
        if (type == TYPE_ONLY) {
            if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
                this.setResult(resultCode);
                finish();
            }else if(resultCode== Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_PREVIEW){
                this.setResult(Config.RESULT_SAVE_SUCCESS);
                finish();
            }
        } else {
            // In normal mode request code 99 closes the screen if no user is logged in afterwards,
            // and login results are handed to the login popup, which is dismissed first for mobile
            // login.
            if (requestCode == 99) {
                if (DubbingShowApplication.mUser == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (requestCode == 32973) {                        //授权登陆
                if (loginPopWindow != null) {
                    viewBg.setVisibility(View.GONE);
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null) {
                    if (loginPopWindow.isShowing()) {
                        loginPopWindow.dismiss();
                        viewBg.setVisibility(View.GONE);
                    }
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
                }

            }
        }
    }
}
