/*
 * Robolectric tests that drive the comics dubbing screens end to end against the test server
 * behind AppHost.server(). The tests read the server's rows and its stored episode to check what
 * the screens sent. Each test signs a user in through AppHost, and the sign-in is shared state:
 * signedOut clears it before and after every test, and the first test also calls it between the
 * maker's and the dubber's turns. Screens are started with buildActivity or AppHost.open, and each
 * screen they start is taken with AppHost.follow. Where a screen asks another for a result, the
 * test peeks the request intent and feeds the picker's result back with receiveResult. The private
 * helpers find list rows by their shown texts, record takes, write test pictures and fetch the
 * stored episode.
 */
package com.renlevia.dubbingshow.act.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavio.appsdk.modle.caricature.ComicPageList;
import com.evsavio.appsdk.modle.caricature.DubComicData;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.CaricatureActivity;
import com.renlevia.dubbingshow.act.caricature.CaricatureAddCooperActivity;
import com.renlevia.dubbingshow.act.caricature.CaricatureListActivity;
import com.renlevia.dubbingshow.act.caricature.CaricatureCoorActivity;
import com.renlevia.dubbingshow.act.caricature.CreateCaricatureActivity;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundActivity;
import com.renlevia.dubbingshow.act.caricature.CaricaturePreviewActivity;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Comics dubbing: a comic's pages, an invited dubber recording a role's line on a page, the episode
 * found in the maker's 我的漫画 (its roles once each, with their new dubbers) and opened for making with
 * the roles' lines, a background sound from the library, then preview and
 * publish; the work then shows in the comic's episode list as finished. A role of an episode in the making gets
 * another dubber from the episode list, where a published episode opens its film. A new episode cut from picked
 * pictures, with a cover from the phone's pictures, is listed under the title its maker typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDubbingFlowTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    /**
     * The test runs one episode from the maker's invitations to publishing, in order. Each step
     * depends on the server state the step before it left, so the steps can't be reordered or run
     * alone.
     */
    @Test
    public void makeAnEpisodeAddABackgroundSoundAndPublishIt() throws Exception {
        // The session is cleared here as well so that the maker's sign-in starts from no user,
        // whatever ran before this line.
        signedOut();
        AppHost.signIn("13800000001", 1);

        // the comic's pages, opened as CaricatureActivity.toPreView does; on a mobile network it asks first
        Bundle bundle = new Bundle();
        // Comic 2 is the same comic whose episode list is checked at the end of this test.
        bundle.putInt("comicId", 2);
        // setup() takes the activity through create, start and resume, so it starts loading its
        // pages at once.
        CaricaturePreviewActivity pages = Robolectric.buildActivity(CaricaturePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaricaturePreviewActivity.class).putExtras(bundle)).setup().get();
        // The pump lets the mobile-network prompt show first. Otherwise getLatestAlertDialog would
        // return an older dialog or none.
        AppHost.pump(300);
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSubmit));
        ListView pageList = (ListView) pages.findViewById(R.id.listview);
        // The adapter holds the comic's 2 pages plus one further item, so the wait ends only when
        // the count reaches 3.
        assertTrue("the comic shows no pages", AppHost.pumpUntil(() -> pageList.getAdapter().getCount() == 2 + 1, 10000));
        assertTrue(AppHost.visibleTexts(pages.getWindow().getDecorView()).contains("立即制作第1话"));
        // This checks that the reload text is absent once the server has answered.
        assertTrue("the reload panel shows after a good answer", !AppHost.visibleTexts(pages.getWindow().getDecorView()).contains("重新加载"));

        // the maker invites a dubber for each role (确定 before they are picked is refused)
        AppHost.tap(pages.findViewById(R.id.tv_make));
        // The role dialog's decor view is kept so its list and 确定 button can be reached after the
        // friend picker has come and gone.
        View roles = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // With no dubber picked, 确定 must be refused with a toast naming the first role.
        AppHost.tap(roles.findViewById(R.id.tv_sure));
        assertEquals("您还未给小虾添加配音者", ShadowToast.getTextOfLatestToast());
        // For row 0, pick first taps the refusing user and asserts the refusal toast, then picks
        // 声优阿狸. Row 1 goes straight to her.
        pick(pages, (ListView) roles.findViewById(R.id.lv), 0, "老胡配音", "声优阿狸"); // 老胡 takes no invitations
        pick(pages, (ListView) roles.findViewById(R.id.lv), 1, null, "声优阿狸");
        AppHost.tap(roles.findViewById(R.id.tv_sure));
        // The preview screen finishing is the sign that the invitations went out.
        assertTrue("the invitations were not sent", AppHost.pumpUntil(pages::isFinishing, 10000));

        // the invited dubber's invitations: 立即配音 on 小虾; a too short take is refused, a longer one is kept
        signedOut();
        // From here on the invited dubber is the signed-in user.
        AppHost.signIn("13800000002", 2);
        // CooperInviterActivity is built with no extras and lists the signed-in user's
        // invitations.
        CooperInviterActivity invites = Robolectric.buildActivity(CooperInviterActivity.class).setup().get();
        // The rows live in the inner ListView that getRefreshableView returns, not in the
        // pull-to-refresh wrapper.
        ListView inviteList = ((PullToRefreshListView) invites.findViewById(R.id.pullList)).getRefreshableView();
        assertTrue("the invitation is not listed", AppHost.pumpUntil(() -> invitation(inviteList) != null, 10000));
        // Accepting starts the participant screen, which follow then takes over.
        AppHost.tap(invitation(inviteList).findViewById(R.id.btnAccept));
        ComicsParticipantActivity dubber = AppHost.follow(invites, ComicsParticipantActivity.class);
        // The page counter "1/2" and the role name show that the comic data for this role has
        // loaded.
        assertTrue("the dubber's page did not load", AppHost.pumpUntil(() -> AppHost.visibleTexts(
                dubber.getWindow().getDecorView()).containsAll(List.of("1/2", "小虾")), 10000));
        // A 200 ms take is too short and must be refused with the toast.
        record(dubber, 200);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // A 2500 ms take is kept. The later check that this take's time is above 2 depends on this
        // length.
        record(dubber, 2500);
        AppHost.tap(dubber.findViewById(R.id.upload));
        assertTrue("the take was not saved", AppHost.pumpUntil(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // This confirm dialog follows the save, and confirming it finishes the participant screen.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSubmit)); // 确认: dubbing done
        assertTrue(AppHost.pumpUntil(dubber::isFinishing, 10000));

        // 我的漫画 (the comics entry as the source list opens it) lists the comics he invited dubbers for, each a tile
        // with its cover; its episode list names each role once, with its dubber of the new invitations (换配音者), and 去制作 opens the episode
        signedOut();
        // Back to the maker, for the episode list and the making.
        AppHost.signIn("13800000001", 1);
        // The same Bundle is reused with comicId 1. Intent.putExtras copies the values, so the
        // first screen's intent still holds 2.
        bundle.putInt("comicId", 1);
        CaricaturePreviewActivity cat = AppHost.open(CaricaturePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaricaturePreviewActivity.class).putExtras(bundle));
        AppHost.pump(300);
        // This is the mobile-network prompt again, as at the first preview.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSubmit));
        assertTrue(AppHost.pumpUntil(() -> AppHost.findText(cat.getWindow().getDecorView(), "立即制作第1话") != null, 10000));
        AppHost.tap(cat.findViewById(R.id.tv_make));
        AppHost.pump(300);
        View catRoles = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // Only role 0 is given a dubber here, and no refuser is tapped.
        pick(cat, (ListView) catRoles.findViewById(R.id.lv), 0, null, "声优阿狸");
        AppHost.tap(catRoles.findViewById(R.id.tv_sure));
        assertTrue("the invitations were not sent", AppHost.pumpUntil(cat::isFinishing, 10000));
        // The comics screen opens on its default tab, and the tap below switches it to 我的漫画.
        CaricatureActivity comics = AppHost.open(CaricatureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaricatureActivity.class));
        AppHost.tap(AppHost.findText(comics.findViewById(R.id.tabs), "我的漫画"));
        // This starts from the pager's second child. If the fragment manager holds a
        // CaricatureMineFragment, that fragment's view is used instead.
        View minePage = ((android.support.v4.view.ViewPager) comics.findViewById(R.id.container)).getChildAt(1);
        for (android.support.v4.app.Fragment f : comics.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlevia.dubbingshow.act.caricature.CaricatureMineFragment) minePage = f.getView();
        }
        // The lambda below needs an effectively final copy of minePage.
        View myComics = minePage;
        assertTrue("我的漫画 does not list the comics", AppHost.pumpUntil(() -> AppHost.shownText(myComics, "江湖小虾") != null
                && AppHost.shownText(myComics, "猫咪日记") != null, 10000));
        View tile = AppHost.shownText(myComics, "江湖小虾");
        while (AppHost.find(tile, ImageView.class) == null) tile = (View) tile.getParent();
        ImageView cover = AppHost.find(tile, ImageView.class);
        // The cover must be at least 100 dp tall. For example, at density 1.5 the threshold is 150
        // px, so a cover that is a few pixels tall fails.
        assertTrue("the cover is a dot: " + cover.getHeight(), cover.getHeight() >= 100 * cover.getResources().getDisplayMetrics().density);
        AppHost.tap(cover);
        AppHost.pump(200);
        // Tapping the cover starts the episode list, and follow takes it from the comics screen.
        CaricatureListActivity mine = AppHost.follow(comics, CaricatureListActivity.class);
        ListView episodeList = (ListView) mine.findViewById(R.id.caricature_lv);
        assertTrue("the episode is not listed", AppHost.pumpUntil(() -> episodeList.getChildCount() > 0
                && AppHost.visibleTexts(episodeList).contains("江湖小虾"), 10000));
        // The row whose visible texts include 江湖小虾 holds both the 换配音者 and 去制作 controls.
        View episode = AppHost.shownRow(episodeList, "江湖小虾");
        AppHost.tap(episode.findViewById(R.id.change));
        AppHost.pump(300);
        android.app.Dialog change = ShadowAlertDialog.getLatestAlertDialog();
        List<String> dubbers = AppHost.visibleTexts(change.getWindow().getDecorView());
        // Each role name must appear once in the change dialog, which checks that no role is
        // listed twice.
        assertEquals(dubbers.toString(), 1, java.util.Collections.frequency(dubbers, "小虾"));
        assertEquals(dubbers.toString(), 1, java.util.Collections.frequency(dubbers, "师父"));
        // The dubber's name shows once per role, and she was picked for both roles, so it appears
        // twice.
        assertEquals(dubbers.toString(), 2, java.util.Collections.frequency(dubbers, "声优阿狸")); // she dubs both roles
        change.dismiss();
        AppHost.tap(episode.findViewById(R.id.make));
        AppHost.pump(200);
        // 去制作 starts the organizer, the screen where the roles' lines are put together.
        ComicsOrganizerActivity organizer = AppHost.follow(mine, ComicsOrganizerActivity.class);
        assertTrue("the page shows no roles' lines", AppHost.pumpUntil(() -> AppHost.visibleTexts(
                organizer.getWindow().getDecorView()).containsAll(List.of("1/2", "小虾", "师父", "添加音效")), 10000));
        // The test reads the organizer's comicData field directly, which is the episode as the
        // server returned it.
        ComicPageList page = organizer.comicData.getComic_page_list().get(0);
        // Page 0 must hold 3 audios, and the third one (index 2) is the take recorded earlier.
        assertEquals("the new take is not on the page", 3, page.getAudios().size());
        assertTrue(page.getAudios().get(2).getTime() > 2);
        // a sound effect from the library: 添加音效, 武侠 / 刀剑, 拔剑声 (a preview plays it), add
        View screen = organizer.getWindow().getDecorView();
        // The 添加音效 control is found by its view tag, not by its id.
        AppHost.tap(screen.findViewWithTag("EffectTextView1"));
        AppHost.pump(500);
        // The first subclass in the list is chosen, and the step's comment names it as 武侠 / 刀剑.
        AppHost.tap(((RecyclerView) screen.findViewById(R.id.sound_sub_class_view)).getChildAt(0));
        RecyclerView effects = (RecyclerView) screen.findViewById(R.id.sound_items_view);
        // That subclass lists exactly one effect, the one the next lines preview and add.
        assertTrue("no sound effects", AppHost.pumpUntil(() -> effects.getChildCount() == 1, 10000));
        // The shadow media player needs info registered for a data source before it can prepare
        // it. This gives the preview URL a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server().url() + "/files/cs2201.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A tap on the row plays the preview, and the tag view inside the row adds the effect to
        // the page.
        AppHost.tap(effects.getChildAt(0));
        AppHost.pump(500);
        AppHost.tap(effects.getChildAt(0).findViewById(R.id.tag));
        AppHost.pump(500);
        // Upload makes the pages into a video, which is why the wait allows up to 30 s.
        AppHost.tap(organizer.findViewById(R.id.upload));
        assertTrue("the pages were not made into a video",
                AppHost.pumpUntil(() -> shadowOf(organizer).peekNextStartedActivity() != null, 30000));
        // peekNextStartedActivity leaves the intent in place, so follow can still take the same
        // screen afterwards.
        Intent next = shadowOf(organizer).peekNextStartedActivity();
        assertEquals("拔剑声", ((DubComicData) next.getSerializableExtra("comicData")).getComic_page_list().get(0).getSounds().get(0).getTitle());
        // Writing the intent into a Parcel serializes comicData as a device would. A field that
        // can't be serialized would throw here.
        next.writeToParcel(Parcel.obtain(), 0); // as a device passes it to the next screen
        // The server's copy of the episode must hold the effect's URL, not just the intent passed
        // on to the next screen.
        assertTrue("the page's effect is not kept", stored().getJSONArray("comic_page_list").getJSONObject(0)
                .getJSONArray("sounds").getJSONObject(0).getString("url").endsWith("/files/cs2201.wav"));
        // The next screen adds background sounds to the episode.
        ComicsAddBgActivity bg = AppHost.follow(organizer, ComicsAddBgActivity.class);
        ListView sounds = (ListView) bg.findViewById(R.id.listView);
        // The list has no adapter until the library answer arrives.
        assertTrue("no background sound library", AppHost.pumpUntil(() -> sounds.getAdapter() != null, 10000));
        // the first library sound: 江湖小调, trimmed as it comes and added
        AppHost.tap(sounds.getChildAt(0).findViewById(R.id.add));
        assertTrue("the trim view did not open", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(bg.getWindow().getDecorView()).contains("完成"), 10000));
        // 完成 accepts the trim as it came, and the pump gives the add time to finish.
        AppHost.tap(bg.findViewById(R.id.complete));
        AppHost.pump(2500);
        // The first tap on next saves the background sounds to the server, and the check below
        // reads them back through stored().
        AppHost.tap(bg.findViewById(R.id.next)); // 保存: the background sounds go to the server
        AppHost.pump(2500);
        assertEquals("江湖小调", stored().getJSONArray("background_sounds").getJSONObject(0).getString("title"));
        // The second tap on the same button moves on to the mix and then the preview.
        AppHost.tap(bg.findViewById(R.id.next)); // 下一步: the mix, then the preview
        assertTrue("the preview did not open", AppHost.pumpUntil(() -> shadowOf(bg).peekNextStartedActivity() != null, 30000));
        ComicsPreviewActivity preview = AppHost.follow(bg, ComicsPreviewActivity.class);
        AppHost.pump(1000);
        // Upload on the preview publishes the work. The preview finishing is the only sign this
        // test waits for.
        AppHost.tap(preview.findViewById(R.id.upload));
        assertTrue("the publish did not finish", AppHost.pumpUntil(preview::isFinishing, 20000));

        // the comic's episode list now holds the published work of society 101
        Bundle list = new Bundle();
        // The title and comicId extras select comic 2's episode list, the same comic as at the
        // start.
        list.putString("title", "江湖小虾");
        list.putInt("comicId", 2);
        CaricatureListActivity episodes = Robolectric.buildActivity(CaricatureListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaricatureListActivity.class).putExtras(list)).setup().get();
        boolean listed = AppHost.pumpUntil(() -> AppHost.visibleTexts(episodes.getWindow().getDecorView())
                .containsAll(List.of("老白的葵花点穴手", "江湖小虾")), 10000);
        assertTrue("the published work is not listed: " + AppHost.visibleTexts(episodes.getWindow().getDecorView()), listed);
        ListView rows = (ListView) episodes.findViewById(R.id.caricature_lv);
        // A published row shows its time view and no 去制作. If either is wrong, the row reads as
        // still in the making.
        assertTrue("the published work reads as in the making: " + AppHost.visibleTexts(rows),
                AppHost.shownRow(rows, "江湖小虾").findViewById(R.id.time).isShown() && !AppHost.visibleTexts(rows).contains("去制作"));
    }

    @Test
    public void aRoleOfAnEpisodeInTheMakingGetsAnotherDubber() {
        // This test needs no explicit sign-out, because signedOut already ran under @Before.
        AppHost.signIn("13800000001", 1);

        // the comic's episode list: 老白的葵花点穴手 is published, with its date, and opens its film; the episode of
        // the comic's pages is in the making, its 小虾 dubbed by seed user 1
        Bundle list = new Bundle();
        list.putString("title", "江湖小虾");
        list.putInt("comicId", 2);
        // Comic 2's list has both a published episode and one still in the making.
        CaricatureListActivity episodes = AppHost.open(CaricatureListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaricatureListActivity.class).putExtras(list));
        View screen = episodes.getWindow().getDecorView();
        // The wait is on 换配音者, which shows only for an episode in the making, so it ends once that
        // row is drawn.
        assertTrue("no episode in the making", AppHost.pumpUntil(() -> AppHost.shownText(screen, "换配音者") != null, 10000));
        View published = AppHost.shownRow((ListView) episodes.findViewById(R.id.caricature_lv), "老白的葵花点穴手");
        // The published row must show its date and must hide 去制作.
        assertTrue(AppHost.visibleTexts(published).toString(), AppHost.visibleTexts(published).contains("2026-12-06 15:20:00")
                && !published.findViewById(R.id.make).isShown());
        // Tapping the container starts the film screen, and its filmid extra must be "5".
        // getNextStartedActivity consumes that intent.
        AppHost.tap(published.findViewById(R.id.container));
        assertEquals("5", shadowOf(episodes).getNextStartedActivity().getStringExtra("filmid"));
        assertTrue(AppHost.shownRow((ListView) episodes.findViewById(R.id.caricature_lv), "江湖小虾").findViewById(R.id.make).isShown());
        AppHost.tap(AppHost.shownText(screen, "换配音者"));
        // The change dialog lists the roles, and the 小虾 row must name its current dubber, 配音小王子.
        View role = AppHost.shownRow((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv), "小虾");
        assertTrue(AppHost.visibleTexts(role).contains("配音小王子"));

        // 更换, 声优阿狸 picked in the friend picker, 发送邀请: the role's invitation is hers alone
        AppHost.tap(role.findViewById(R.id.change));
        // The request intent is kept so the picker's result can be delivered back against it.
        Intent asked = shadowOf(episodes).peekNextStartedActivity();
        CaricatureAddCooperActivity picker = AppHost.follow(episodes, CaricatureAddCooperActivity.class);
        ListView friends = ((PullToRefreshListView) picker.findViewById(R.id.follow_listview)).getRefreshableView();
        // The wait needs both the row and its socialstatus button to be shown, because row() skips
        // rows without that button.
        assertTrue("no friends to pick", AppHost.pumpUntil(() -> row(friends, "声优阿狸") != null && row(friends, "声优阿狸").findViewById(R.id.socialstatus).isShown(), 10000));
        AppHost.tap(row(friends, "声优阿狸").findViewById(R.id.socialstatus));
        AppHost.pump(100);
        // receiveResult hands the picker's result code and intent to the list screen, as the
        // framework would on return.
        shadowOf(episodes).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The confirm dialog after the pick sends the invitation, which the 已发送邀请 toast then
        // reports.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSubmit));
        assertTrue("the new dubber is not invited", AppHost.pumpUntil(() -> "已发送邀请".equals(ShadowToast.getTextOfLatestToast()), 10000));
        List<Integer> invited = new ArrayList<>();
        // Only invites for episode list 2201 and role 小虾 are gathered. That list id is the one
        // stored() queries.
        for (JsonObject invite : AppHost.server().rows("comic_invites")) {
            if (invite.get("comic_list_id").getAsInt() == 2201 && "小虾".equals(invite.get("role").getAsString())) {
                invited.add(invite.get("user_id").getAsInt());
            }
        }
        // Exactly one invite must remain for the role, and it must be user 2's. A leftover invite
        // for the earlier dubber would add a second id.
        assertEquals(List.of(2), invited);
    }

    @Test
    public void aNewEpisodeKeepsTheTitleItsMakerTyped() throws Exception {
        // This test makes a new episode from pictures and a typed title, then checks it in comic
        // 2's list.
        AppHost.signIn("13800000001", 1);

        // the pictures joined into one, as CaricatureListActivity's PhotosTask hands them to the crop screen; two pages cut from it
        java.io.File dir = new java.io.File(com.renlevia.dubbingshow.util.Common.CARICATURE_DIR);
        dir.mkdirs();
        // A 720 by 1280 JPEG stands in for the joined pictures the crop screen receives through
        // its url extra.
        java.io.File joined = picture(new java.io.File(dir, "temp.jpg"), 720, 1280);
        CreateCaricatureActivity crop = AppHost.open(CreateCaricatureActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateCaricatureActivity.class).putExtra("url", joined.getPath()).putExtra("comicId", 2));
        // There are two crop taps with pauses between them, and each one cuts a page. The server
        // later counts 2 pages under the title.
        AppHost.tap(crop.findViewById(R.id.crop));
        AppHost.pump(1100);
        AppHost.tap(crop.findViewById(R.id.crop));
        AppHost.pump(900);
        AppHost.tap(crop.findViewById(R.id.next));
        AppHost.pump(200);
        // Next starts the role and title screen, where the cover, roles and title are set.
        CaricatureCoorActivity coor = AppHost.follow(crop, CaricatureCoorActivity.class);

        // the cover picked in the phone's pictures (PhotoWallActivity) and cut to 16:9
        java.io.File photo = picture(new java.io.File(dir, "photo.png"), 640, 480);
        // The picture is inserted into MediaStore's external images so that the photo wall, which
        // reads the content resolver, finds it.
        android.content.ContentValues kept = new android.content.ContentValues();
        kept.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        kept.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri added = RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, kept);
        // The PNG's bytes are copied into the MediaStore entry, so the listed image has real
        // content.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(added)) {
            out.write(java.nio.file.Files.readAllBytes(photo.toPath()));
        }
        AppHost.tap(coor.findViewById(R.id.img));
        Intent asked = shadowOf(coor).peekNextStartedActivity();
        tech.telvelia.imagepicker.PhotoWallActivity wall = AppHost.follow(coor, tech.telvelia.imagepicker.PhotoWallActivity.class);
        android.widget.GridView grid = AppHost.find(wall.getWindow().getDecorView(), android.widget.GridView.class);
        // The wall must show exactly one picture, the one inserted above. The message reports the
        // adapter count and content height if it doesn't.
        assertTrue("the phone's pictures are not shown: " + grid.getAdapter().getCount() + " " + wall.findViewById(android.R.id.content).getHeight(),
                AppHost.pumpUntil(() -> grid.getChildCount() == 1, 10000));
        AppHost.tap(grid.getChildAt(0));
        // Returning the wall's result makes the role and title screen start the clip screen, so
        // the next request is peeked right after.
        shadowOf(coor).receiveResult(asked, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        asked = shadowOf(coor).peekNextStartedActivity();
        com.renlevia.dubbingshow.ui.PhotoClipActivity clip = AppHost.follow(coor, com.renlevia.dubbingshow.ui.PhotoClipActivity.class);
        AppHost.tap(AppHost.findText(clip.getWindow().getDecorView(), "确定"));
        // The clip's result gives the screen its cut cover.
        shadowOf(coor).receiveResult(asked, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // a role and its dubber; 发起 without a title is refused, then with one
        ListView roles = (ListView) coor.findViewById(R.id.lv);
        ((android.widget.EditText) roles.getChildAt(0).findViewById(R.id.role)).setText("阿虾");
        // The dubber field is a TextView whose hint, not its text, reads 添加配音者.
        TextView dubber = (TextView) roles.getChildAt(0).findViewById(R.id.name); // its hint 添加配音者 is its word
        // The field must be shown, be laid out with a width, and carry that hint.
        assertTrue(dubber.isShown() && dubber.getWidth() > 0 && "添加配音者".equals(String.valueOf(dubber.getHint())));
        // performClick is called on the view directly, and that starts the friend picker for this
        // screen.
        dubber.performClick();
        asked = shadowOf(coor).peekNextStartedActivity();
        // This screen uses AddCooperActivity, a different picker from the one the preview screen
        // opens.
        com.renlevia.dubbingshow.ui.AddCooperActivity picker = AppHost.follow(coor, com.renlevia.dubbingshow.ui.AddCooperActivity.class);
        ListView friends = ((PullToRefreshListView) picker.findViewById(R.id.follow_listview)).getRefreshableView();
        assertTrue("no friends to pick", AppHost.pumpUntil(() -> row(friends, "声优阿狸") != null && row(friends, "声优阿狸").findViewById(R.id.socialstatus).isShown(), 10000));
        AppHost.tap(row(friends, "声优阿狸").findViewById(R.id.socialstatus));
        shadowOf(coor).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pump gives the returned pick time to show in the role row before 发起 is tapped.
        AppHost.pump(1100);
        AppHost.tap(coor.findViewById(R.id.add_role));
        // With the title empty, 发起 must be refused with this toast, and nothing is sent.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) coor.findViewById(R.id.title)).setText("第二话 初入江湖");
        AppHost.tap(coor.findViewById(R.id.add_role));
        // With a title set, the screen sends the episode and finishes, and the wait allows up to
        // 20 s.
        assertTrue("the episode was not sent", AppHost.pumpUntil(coor::isFinishing, 20000));

        // the comic's episode list: the new episode in the making under the typed title, with 去制作
        Bundle list = new Bundle();
        list.putString("title", "江湖小虾");
        list.putInt("comicId", 2);
        CaricatureListActivity episodes = AppHost.open(CaricatureListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaricatureListActivity.class).putExtras(list));
        ListView rows = (ListView) episodes.findViewById(R.id.caricature_lv);
        assertTrue("the episode is not listed under its title: " + AppHost.visibleTexts(rows), AppHost.pumpUntil(
                () -> rows.getChildCount() > 0 && AppHost.listed(rows, "第二话 初入江湖"), 10000));
        View episode = AppHost.shownRow(rows, "第二话 初入江湖");
        // The new episode is in the making, so its 去制作 button is shown.
        assertTrue(AppHost.visibleTexts(episode).toString(), episode.findViewById(R.id.make).isShown()
                && AppHost.visibleTexts(episode).contains("去制作"));
        int pages = 0;
        // Server pages carrying the typed title are counted. The two crops must give exactly 2.
        for (JsonObject page : AppHost.server().rows("comic_pages")) {
            if (page.has("title") && "第二话 初入江湖".equals(page.get("title").getAsString())) pages++;
        }
        assertEquals(2, pages);
    }

    /** A plain picture of the given size written to the file, as a phone keeps one. */
    private static java.io.File picture(java.io.File file, int width, int height) throws Exception {
        // The bitmap is ARGB_8888 at the requested size.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // The bitmap is filled with one opaque color so the file has real pixels.
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // The format follows the file name: .png gives PNG, where the 90 quality is ignored,
            // and anything else gives JPEG at quality 90.
            bitmap.compress(file.getName().endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG
                    : android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same File is returned so callers can chain it into an intent or a path.
        return file;
    }

    @Test
    public void soundComicsListTheComics() {
        // This test only lists sound comics, for the signed-in user.
        AppHost.signIn("13800000001", 1);
        // as the home dubbing tab's type-0 feature opens it: no extras
        DiffuseSoundActivity sounds = Robolectric.buildActivity(DiffuseSoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiffuseSoundActivity.class)).setup().get();
        // Both comics' titles must appear on the screen opened with no extras.
        boolean listed = AppHost.pumpUntil(() -> AppHost.visibleTexts(sounds.getWindow().getDecorView())
                .containsAll(List.of("江湖小虾", "猫咪日记")), 10000);
        assertTrue("no sound comic: " + AppHost.visibleTexts(sounds.getWindow().getDecorView()), listed);

        // 收藏: its list whole, with no empty note or login button over it
        AppHost.tap(AppHost.findText(sounds.findViewById(R.id.tabs), "收藏"));
        // page stays null unless the fragment manager holds a DiffuseSoundNewFragment.
        View page = null;
        for (android.support.v4.app.Fragment f : sounds.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlevia.dubbingshow.act.caricature.DiffuseSoundNewFragment) page = f.getView();
        }
        ListView newest = (ListView) page.findViewById(R.id.list_view);
        // The 收藏 list must draw at least one row.
        assertTrue("收藏 lists nothing", AppHost.pumpUntil(() -> newest.getChildCount() > 0, 10000));
        List<String> shown = AppHost.visibleTexts(page);
        // Neither the empty-list note nor a login button may show over the list.
        assertTrue(shown.toString(), !shown.contains("暂无最新声漫喔~") && !shown.contains("登录"));
    }


    /** A role's dubber field, and in the friend picker it opens one who refuses (when given), then the one picked. */
    private static void pick(CaricaturePreviewActivity pages, ListView roles, int role, String refuser, String name) {
        // Tapping the row's name field starts CaricatureAddCooperActivity from the preview screen.
        AppHost.tap(roles.getChildAt(role).findViewById(R.id.name));
        // The request is peeked before follow so the result can later be delivered against it.
        Intent asked = shadowOf(pages).peekNextStartedActivity();
        CaricatureAddCooperActivity picker = AppHost.follow(pages, CaricatureAddCooperActivity.class);
        ListView friends = ((PullToRefreshListView) picker.findViewById(R.id.follow_listview)).getRefreshableView();
        // The wait is only on the picked name. The refuser's row is assumed to be drawn by then.
        assertTrue("no friends to pick", AppHost.pumpUntil(() -> row(friends, name) != null, 10000));
        // The refuser's tap must be refused with a toast, and the picker stays open.
        if (refuser != null) {
            AppHost.tap(row(friends, refuser).findViewById(R.id.socialstatus));
            assertEquals("该用户暂不接受合作", ShadowToast.getTextOfLatestToast());
        }
        // The socialstatus button in the row is what selects the friend.
        AppHost.tap(row(friends, name).findViewById(R.id.socialstatus));
        AppHost.pump(100);
        // This delivers the picker's result to the preview screen, which fills in the role's
        // dubber.
        shadowOf(pages).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The friend list's row of the given name, not the header above it (the user himself and his recent picks). */
    private static View row(ListView list, String text) {
        // Header rows take the first children while the list is at its top, so the scan starts
        // after them. For example, 2 headers at first visible position 0 start at child 2, while
        // at position 5 max(0, -3) starts at 0.
        for (int i = Math.max(0, list.getHeaderViewsCount() - list.getFirstVisiblePosition()); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row must both show the name and have a socialstatus button. Header rows that
            // repeat the name are skipped this way.
            if (AppHost.visibleTexts(row).contains(text) && row.findViewById(R.id.socialstatus) != null) return row;
        }
        // A null result tells the callers' waits that the row is not drawn yet.
        return null;
    }

    /** The invitations list's row of the comic 江湖小虾 to dub as 小虾. */
    private static View invitation(ListView list) {
        // Only the drawn children are scanned, so an invitation scrolled off the screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Both the comic title and the 待配：小虾 role text must show in the same row.
            if (AppHost.visibleTexts(row).containsAll(List.of("江湖小虾", "待配：小虾"))) return row;
        }
        return null;
    }

    /** What the server keeps of the episode being made, as the organizer loads it. */
    private static JSONObject stored() throws Exception {
        // comicId 2 and comicListId 2201 name the episode made in the first test. The signed-in
        // user's token is sent with the request.
        try (InputStream in = new URL(AppHost.server().url() + "/Api/Comic/GetMakeComic?comicId=2&comicListId=2201&token="
                + DubbingShowApplication.mUser.getToken()).openStream()) {
            // The whole body is read as UTF-8, and only its data object is returned. A missing
            // data key makes getJSONObject throw.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    /** The record button, pressed again after the given time. */
    private static void record(ComicsParticipantActivity dubber, long millis) {
        // The first tap starts recording. The pump lets the given time pass before the second tap
        // stops it.
        AppHost.tap(dubber.findViewById(R.id.record));
        AppHost.pump(millis);
        AppHost.tap(dubber.findViewById(R.id.record));
        // This pump leaves time for the take to be judged, so a too-short toast can be read right
        // after.
        AppHost.pump(300);
    }
}
