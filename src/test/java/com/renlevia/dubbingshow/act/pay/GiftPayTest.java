/*
 * Drives seed user 1's gold and diamond payments through the app's own screens on Robolectric,
 * then checks the results against the local server's user, rank and bill rows. Each test signs in,
 * opens an activity with the extras its real caller puts, and taps views through AppHost. It then
 * pumps the main looper until a toast, dialog or row appears, and reads balances over HTTP with
 * get. Toast-driven helpers reset ShadowToast first, so the text they return comes from the tap
 * they made. Tests share no state beyond the server, and signedOut runs around each one.
 */
package com.renlevia.dubbingshow.act.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.evsavio.appsdk.AppSdk;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.gift.MoreGiftListActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.MyBillActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.mine.VIPActivity;
import com.renlevia.dubbingshow.act.postal.PostalActivity;
import com.renlevia.dubbingshow.act.postal.PurseActivity;
import com.renlevia.dubbingshow.act.society.DetailGiveActivity;
import com.renlevia.dubbingshow.ui.StartActivity;
import com.renlevia.dubbingshow.view.AddAndSubView;
import com.renlevia.dubbingshow.view.PayDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Gold and payments of seed user 1, through their screens: gifts, recharge orders, exchange and VIP.
 * Each job is done twice and once beyond the balance; the server stand-in's rows are read after.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPayTest {

    /**
     * Runs both before and after every test, so each starts and ends signed out whatever the
     * previous one left behind.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void sendGiftsToAFilmFromItsGiftList() throws Exception {
        // The phone and the seed id must name the same user, because later checks read that id's
        // rows.
        signIn("13800000001", 1);
        // Read before any send, so the check further down measures only what these sends took.
        long gold = gold(1);

        // film 2 of seed user 2, with the extras that ScrollVideoItemFragment puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreGiftListActivity.class);
        intent.putExtra("contribute", 0);
        intent.putExtra("objname", "华妃怼人名场面");
        intent.putExtra("taskId", 0);
        intent.putExtra("objectId", 2L);
        intent.putExtra("objectUserId", 2L);
        MoreGiftListActivity list = Robolectric.buildActivity(MoreGiftListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Gives the list's first loads time to arrive before the header's send button is tapped.
        AppHost.pump(1500);

        // Each flower costs one gold here: sends of 2 and 3 take 5 in all, as checked below.
        assertEquals("成功赠送鲜花", send(list, 2));
        assertEquals("成功赠送鲜花", send(list, 3));
        // 100000 flowers exceed any seed balance, so the app refuses and takes nothing; the toast
        // is only checked for containing the refusal.
        String refused = send(list, 100000);
        assertTrue("a send beyond the balance was not refused: " + refused, refused.contains("金币不足"));
        // Worked through: gold - (2 + 3) = gold - 5, so the refused send took nothing.
        assertEquals("gold taken", gold - 5, gold(1));

        // The rank total for film 2 counts every gift made to it, so only a lower bound of 5 is
        // asserted.
        JSONObject ranks = get("/api/Gift/GetUserRanks?objectId=2&objectUserId=2&objectType=0");
        assertTrue(ranks.toString(), ranks.getJSONObject("data").getInt("total_value") >= 5);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Rows come from the adapter, so the sender is found even though the ListView lays out
        // none.
        assertTrue("the sender is not listed: " + rowTexts(rows),
                AppHost.pumpUntil(() -> rowTexts(rows).contains("配音小王子"), 10000));
        // The header must show the same total the rank API returned, as a plain number.
        assertTrue("the header shows no total: " + AppHost.visibleTexts(root), AppHost.visibleTexts(root).contains(String.valueOf(ranks.getJSONObject("data").getInt("total_value"))));

        // what he gave, as his row opens it
        AppHost.tap(AppHost.shownRow(rows, "配音小王子"));
        // Picks up the activity the row tap started, rather than building it by hand.
        DetailGiveActivity given = AppHost.follow(list, DetailGiveActivity.class);
        GridView gifts = (GridView) given.findViewById(R.id.grid);
        // The detail page lists his gifts in a grid, checked the same way as the list.
        assertTrue("his gifts are not listed: " + rowTexts(gifts), AppHost.pumpUntil(() -> rowTexts(gifts).contains("鲜花"), 10000));

        // the film's owner finds them in 消息 → 礼物 (金币礼物), as NewsActivity opens it
        signedOut();
        // Switching to the receiver needs the sign-out above, since a second sign-in happens while
        // the first session is still held.
        signIn("13800000002", 2);
        // The extra switches the message page to its gold-gift tab.
        com.renlevia.dubbingshow.act.msg.GiftMsgActivity received = AppHost.open(com.renlevia.dubbingshow.act.msg.GiftMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renlevia.dubbingshow.act.msg.GiftMsgActivity.class).putExtra("isGift", true));
        View page = received.getWindow().getDecorView();
        // Both the sender's name and the gift name must show on the page at once.
        assertTrue("the gifts received are not listed: " + AppHost.visibleTexts(page), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(page).containsAll(List.of("配音小王子", "鲜花")), 10000));
    }

    /** The texts of a list's rows as its adapter makes them (a list lays out no rows here). */
    static List<String> rowTexts(AdapterView<? extends Adapter> list) {
        List<String> out = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // A null adapter ends the loop at once, giving an empty list instead of failing. Passing
        // null as convertView makes every row afresh.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(AppHost.visibleTexts(adapter.getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void rechargeStaysUnpaidAndDiamondsBuyGold() throws Exception {
        // Each test signs in on its own, since signedOut has just cleared the session.
        signIn("13800000001", 1);
        // as GiftPopWindow's 充值 opens it
        PayListActivity pay = Robolectric.buildActivity(PayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)).setup().get();
        ListView rows = (ListView) pay.findViewById(R.id.list_view);
        // Waits until the price rows for both money and diamonds are loaded, as a later step taps
        // each kind.
        assertTrue("no priced rows: " + rowTexts(rows), AppHost.pumpUntil(() -> rowTexts(rows).contains("￥6.00") && rowTexts(rows).contains("1钻石"), 10000));
        // The bill count before the tap. The order it makes is appended, so it lands at this
        // index.
        int orders = AppHost.server().rows("bills").size();

        AppHost.tap(AppHost.shownRow(rows, "￥6.00"));
        // The pay dialog opens asynchronously, so it is polled for as the latest dialog.
        assertTrue("no pay dialog", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog, 10000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.pump(200);
        // Picks the dialog's pay option. Under test the payment never completes, so the dialog
        // ends in its failed state.
        AppHost.tap(dialog.findViewById(R.id.pay_zhifu_view));
        TextView state = (TextView) dialog.findViewById(R.id.title_tv);
        assertTrue("alipay did not end unpaid: " + state.getText(), AppHost.pumpUntil(() -> "支付失败，请重新支付".equals(state.getText().toString()), 10000));
        // Exactly one bill row is added even though nothing was paid.
        assertEquals(orders + 1, AppHost.server().rows("bills").size());
        // get(orders) is the row just appended, whose remark marks a recharge left unpaid.
        assertEquals("充值未支付", AppHost.server().rows("bills").get(orders).get("remark").getAsString());
        // Dismissed so that the exchange dialogs opened next become the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        long gold = gold(1);
        // gold2 holds the diamond balance.
        double diamonds = get("/v1.0/userInfo?suid=1").getJSONObject("data").getJSONObject("user").getDouble("gold2");
        assertEquals("兑换成功", exchange(rows, "1钻石"));
        // One diamond buys 10 gold: gold + 10.
        assertEquals(gold + 10, gold(1));
        // The list refreshes its shown balance after the exchange.
        assertTrue("new gold not shown: " + rowTexts(rows), rowTexts(rows).contains(String.valueOf(gold + 10)));
        // 10 diamonds are more than the balance left, so the app refuses the exchange.
        assertEquals("钻石不足，兑换未完成", exchange(rows, "10钻石"));
        // Only the successful exchange took diamonds: diamonds - 1, within a 0.001 tolerance for
        // the double.
        assertEquals(diamonds - 1, get("/v1.0/userInfo?suid=1").getJSONObject("data").getJSONObject("user").getDouble("gold2"), 0.001);

        MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBillActivity.class)).setup().get();
        ListView billRows = (ListView) bill.findViewById(R.id.list_view);
        assertTrue("the bills miss the exchange: " + rowTexts(billRows),
                AppHost.pumpUntil(() -> rowTexts(billRows).contains("钻石兑换金币") && rowTexts(billRows).contains("10金币"), 10000));
        // An order left unpaid must not appear among the bills, only the exchange.
        assertTrue("the unpaid order is billed: " + rowTexts(billRows), !rowTexts(billRows).contains("充值未支付"));
    }

    @Test
    public void rewardAFilmMakesAnOrderThatStaysUnpaid() throws Exception {
        // The reward view only shows for a viewer other than the film's owner, user 2.
        signIn("13800000001", 1);
        // film 2 of seed user 2, with the extras that adapter.MyBillAdapter puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("filmid", "2");
        intent.putExtra("userid", 2L);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        View reward = null;
        // The reward view sits in one of the list's header views. The loop asks the adapter for
        // each header until one holds it, and stays null if none does.
        for (int i = 0; reward == null && i < rows.getHeaderViewsCount(); i++) {
            reward = rows.getAdapter().getView(i, null, rows).findViewById(R.id.reward_view);
        }
        // Copied to an effectively final local so the lambdas below can read it.
        View view = reward;
        assertTrue("no reward view", AppHost.pumpUntil(() -> view != null && view.getVisibility() == View.VISIBLE, 15000));
        // Counted before the tap, as in the recharge test, so the new order is at index orders.
        int orders = AppHost.server().rows("bills").size();

        // a tall list, so that its headers are laid out and attached as on a phone
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        // Places the measured list so the tap below reaches an attached, laid-out header.
        rows.layout(0, 0, 480, 50000);
        AppHost.tap(view.findViewById(R.id.do_reward_tv));
        AppHost.pump(300);
        // The reward tap first opens a choice dialog, and its pay button leads on to the pay
        // dialog.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_tv));
        assertTrue("no pay dialog", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog, 10000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.pump(200);
        AppHost.tap(dialog.findViewById(R.id.pay_zhifu_view));
        TextView state = (TextView) dialog.findViewById(R.id.title_tv);
        // The same unpaid ending as a recharge, with a reward remark on the bill.
        assertTrue("alipay did not end unpaid: " + state.getText(), AppHost.pumpUntil(() -> "支付失败，请重新支付".equals(state.getText().toString()), 10000));
        assertEquals(orders + 1, AppHost.server().rows("bills").size());
        assertEquals("打赏未支付", AppHost.server().rows("bills").get(orders).get("remark").getAsString());
    }

    @Test
    public void purseShowsTheBoundAccountAndTheStoredFeeRate() throws Exception {
        // Seed user 1 leads society 101, whose purse the role and unionId extras select.
        signIn("13800000001", 1);
        // as SocietyManageActivity opens it for the society that seed user 1 leads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurseActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("unionId", "101");
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class, intent).setup().get();
        ListView rows = (ListView) purse.findViewById(R.id.society_members_lv);
        // The bound account shows masked, with only its first three and last four digits.
        assertTrue("no bound account: " + rowTexts(rows), AppHost.pumpUntil(() -> rowTexts(rows).contains("138****0001"), 10000));
        // Cleared so that toastText reads the toast from this tap alone.
        ShadowToast.reset();
        AppHost.tap(AppHost.shownRow(rows, "138****0001").findViewById(R.id.postal));
        // The balance is below 100, so the purse refuses to open the withdrawal form.
        assertEquals("提现金额不得少于100哦~", toastText());

        // the form as the purse opens it once the balance reaches 100
        JSONObject wallet = get("/api/user/GetWalletDetail?token=" + AppSdk.getInstance().getUser().getToken()).getJSONObject("data");
        Intent form = new Intent(RuntimeEnvironment.getApplication(), PostalActivity.class);
        form.putExtra("unionId", "101");
        // 150.0 puts the amount above the 100 minimum the purse checks.
        form.putExtra("meney", 150.0);
        form.putExtra("mobile", wallet.getString("alipay"));
        form.putExtra("rate", wallet.getDouble("rate"));
        PostalActivity postal = Robolectric.buildActivity(PostalActivity.class, form).setup().get();
        ((EditText) postal.findViewById(R.id.meney_count)).setText("120");
        // The fee is the amount times the stored rate: 120 × 0.02 = 2.40, so the stored rate is 2
        // percent.
        assertEquals("额外扣除手续费2.40元", ((TextView) postal.findViewById(R.id.fei)).getText().toString());
    }

    @Test
    public void vipPaidFromGoldWhenTheBalanceFallsShort() throws Exception {
        // He starts with 100 gold and 1.5 diamonds, as the checks below assume.
        signIn("13800000001", 1);

        // from the start, the mine tab's head opens his space, his film 本宫的蛋糕呢 its page; the sheet's 修改作品名称 is for members: it opens the VIP page
        StartActivity start = AppHost.open(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // The start screen opens the home activity after a delay, so the test waits up to 20 s for
        // it.
        AppHost.pumpUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(200);
        // The name's grandparent is the clickable head that opens his space.
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "配音小王子").getParent().getParent());
        UserActivity space = AppHost.follow(home, UserActivity.class);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue("his space lists no film", AppHost.pumpUntil(() -> {
            // Set on each poll because the grid only makes the film rows once the header is
            // scrolled past.
            grid.setFirstVisiblePosition(1); // the user scrolls past the space's header
            return AppHost.findText(grid, "本宫的蛋糕呢") != null;
        }, 10000));
        View row = AppHost.findText(grid, "本宫的蛋糕呢");
        // The film's text is nested inside its row, so the loop climbs to the first ancestor with
        // a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ScrollVideoDetailActivity film = AppHost.openFilm(space, row);
        View page = AppHost.shownFilm(film);
        // The settings button shows only to the film's owner, once the page has loaded.
        assertTrue("the owner has no settings", AppHost.pumpUntil(() -> page.findViewById(R.id.setting).isShown(), 15000));
        // As a non-member, the rename entry leads to the VIP page instead of a dialog.
        rename(page);
        VIPActivity vip = AppHost.follow(film, VIPActivity.class);
        TextView until = (TextView) vip.findViewById(R.id.time);
        // The month price of 12 appearing means the plans have loaded.
        assertTrue("no prices", AppHost.pumpUntil(() -> "12".equals(((TextView) vip.findViewById(R.id.now_money_month)).getText().toString()), 10000));
        assertEquals("还不是会员", until.getText().toString());

        // the month card, the plan chosen, is marked before any tap, the others not
        assertEquals("marked cards", List.of(true, false, false), marked(vip));

        // the month card (12) from his balance (1.5 diamonds) is refused and nothing is taken; from his gold (100) it is bought
        assertEquals("余额不足，开通未完成", pay(vip, DialogInterface.BUTTON_POSITIVE));
        // The refused balance payment left his gold at 100.
        assertEquals(100, gold(1));
        assertEquals(1.5, get("/v1.0/userInfo?suid=1").getJSONObject("data").getJSONObject("user").getDouble("gold2"), 0.001);
        assertEquals("购买成功", pay(vip, DialogInterface.BUTTON_NEUTRAL));
        // 100 - 12 = 88.
        assertEquals(88, gold(1));
        // substring(0, 18) is the 8-character label plus the 10-character date, which cuts off any
        // time that follows.
        assertEquals("VIP到期时间 " + daysOn(30), until.getText().toString().substring(0, 18));
        // the season card (30), tapped, takes the mark; bought from his gold it runs on from that end
        AppHost.tap(vip.findViewById(R.id.money_season));
        assertEquals("marked cards", List.of(false, true, false), marked(vip));
        assertEquals("续费成功", pay(vip, DialogInterface.BUTTON_NEUTRAL));
        JsonObject bill = AppHost.server().rows("bills").get(AppHost.server().rows("bills").size() - 1);
        // The season plan is sent as object_id 1 on the latest bill.
        assertEquals("the plan sent", 1, bill.get("object_id").getAsInt());
        // 88 - 30 = 58.
        assertEquals(58, gold(1));
        // The season's 90 days run on from the month's end: 30 + 90 = 120.
        assertEquals("VIP到期时间 " + daysOn(120), until.getText().toString().substring(0, 18));
        JSONObject me = get("/v1.0/userInfo?suid=1").getJSONObject("data").getJSONObject("user");
        assertEquals(1, me.getInt("is_vip"));
        assertEquals(daysOn(120), me.getString("vip_end").substring(0, 10));

        // now a member, 修改作品名称 opens the rename dialog on the film page
        rename(page);
        // As a member, nothing new is started and a dialog is showing.
        assertTrue("no rename dialog", shadowOf(film).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The film page's sheet, and its 修改作品名称. */
    private static void rename(View page) {
        // The settings button opens a sheet, which AppHost.dialogs() then searches.
        AppHost.tap(page.findViewById(R.id.setting));
        AppHost.pump(300);
        // The pumps give the sheet and its result time to show.
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "修改作品名称").getParent()); // its row takes the tap
        AppHost.pump(300);
    }

    /** Whether the month, season and year cards show the chosen card's background. */
    private static List<Boolean> marked(VIPActivity vip) {
        // Each card's background is compared by identity of ConstantState with the check
        // drawable's.
        android.graphics.drawable.Drawable.ConstantState check = vip.getResources().getDrawable(R.drawable.shape_vip_bg_check).getConstantState();
        List<Boolean> out = new ArrayList<Boolean>();
        // The list order is month, season and year, matching the expected lists in the test.
        for (int id : new int[]{R.id.money_month, R.id.money_season, R.id.money_year}) {
            out.add(vip.findViewById(id).getBackground().getConstantState() == check);
        }
        return out;
    }

    /** 购买/续费, the pay dialog's given button; the toast it brings. */
    private static String pay(VIPActivity vip, int button) {
        AppHost.pump(1100); // the page takes one purchase a second
        AppHost.tap(vip.findViewById(R.id.renew));
        AppHost.pump(200);
        // Cast to AlertDialog so that getButton can reach the positive or neutral button.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.getButton(button));
        // The text before the tap. The loop waits until the latest toast text is no longer that
        // one.
        String before = ShadowToast.getTextOfLatestToast();
        AppHost.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != before, 10000);
        // Lets any view updates that follow the toast settle before the text is returned.
        AppHost.pump(300);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The date (GMT+8) the given days from now. */
    private static String daysOn(int days) {
        // Locale.ROOT keeps the digits as ASCII whatever the default locale is.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        // Dates are compared in the GMT+8 day, which can differ from the JVM's own day.
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        // The long literal makes the product long: 120 days is 10,368,000,000 ms, beyond int
        // range.
        return f.format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String exchange(ListView rows, String price) {
        // A reset makes the wait below end only on a toast from this exchange.
        ShadowToast.reset();
        AppHost.tap(AppHost.shownRow(rows, price));
        // the screen takes no second tap within a second
        AppHost.pump(1100);
        // Confirms the exchange in the dialog the row opened.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        AppHost.pumpUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        return toastText();
    }

    /** Opens the gift window from the list's header, sends the chosen gift count times, answers the toast. */
    private static String send(MoreGiftListActivity list, int count) {
        // Cleared so the wait below ends only on the toast from this send.
        ShadowToast.reset();
        AppHost.tap(list.findViewById(R.id.send_gift));
        // The gift window is a PopupWindow, found through the application's shadow.
        assertTrue("no gift window", AppHost.pumpUntil(() -> latestPopup() != null && latestPopup().isShowing(), 10000));
        View window = latestPopup().getContentView();
        ((AddAndSubView) window.findViewById(R.id.numEdit)).setNum(count);
        // Lets the count set on the number view take effect before the confirm tap.
        AppHost.pump(200);
        AppHost.tap(window.findViewById(R.id.confirm));
        AppHost.pumpUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        // Gives any list refresh after the toast time to run.
        AppHost.pump(300);
        return toastText();
    }

    /** The latest toast's text, also of one that shows its own view (view.DubbingToast). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast shown since the last reset, null is returned.
        if (toast == null) {
            return null;
        }
        // A custom-view toast carries its text in the msg view. A plain toast has none, so the
        // shadow's text is used.
        View view = toast.getView();
        TextView msg = view == null ? null : (TextView) view.findViewById(R.id.msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow latestPopup() {
        // The newest PopupWindow shown anywhere in the app, or null if none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void signIn(String phone, int id) {
        // Thin wrapper so the tests read alike. The id must be the phone's seed user.
        AppHost.signIn(phone, id);
    }

    private static long gold(int user) throws Exception {
        // Reads data.user.gold of the user's info from the server.
        return get("/v1.0/userInfo?suid=" + user).getJSONObject("data").getJSONObject("user").getLong("gold");
    }

    private static JSONObject get(String path) throws Exception {
        // Reads the whole UTF-8 body and parses it as one JSON object. Try-with-resources closes
        // the stream, even when parsing fails.
        try (InputStream in = new URL(AppHost.server().url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
