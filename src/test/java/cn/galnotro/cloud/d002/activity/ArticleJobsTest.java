/*
 * Exercises the home tab, the medical article list and its search, and the in-app web page under
 * Robolectric. Each test runs on a fresh Backend with seeded doctor 1 signed in through
 * TestApp.signIn. Paged lists are grown by jumping to the last row and reporting an idle scroll to
 * the screen's own scroll listener. The tests then count rows, and once the list stops growing
 * they expect a toast. Row clicks are checked through the url extra of the next started activity,
 * and WeChat sharing through the last request handed to the WeChat API.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.Backend;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;

/** Jobs B1-B3: the home tab, the medical articles, the web page with WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Saves doctor 1 as the signed-in user and marks the first-run guide as seen before any
        // screen is built; the doctorid=1 in expected page URLs matches this doctor.
        TestApp.signIn(backend, "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Scrolls the list to its end and lets it rest there, as a user who reached the bottom. */
    private static void scrollToEnd(Activity screen, ListView list) throws Exception {
        // Jumps to the last row, then calls the scroll-state callback by hand with
        // SCROLL_STATE_IDLE. The cast requires the screen itself to implement OnScrollListener,
        // and that callback is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        LaunchRun.settle();
        ((AbsListView.OnScrollListener) screen).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second settle lets the page request answer and the adapter refresh before the caller
        // counts rows.
        LaunchRun.settle();
    }

    /** Shares the page to WeChat through the title's share icon and the friend/Moments layer. */
    private static SendMessageToWX.Req share(Activity page, int titleView, int target) throws Exception {
        // The icon is looked up inside the given title view and must be visible, because pages
        // that are not shared keep it INVISIBLE (see webPageSharesOnlyWhenAsked).
        View icon = page.findViewById(titleView).findViewById(R.id.title_view_right_img);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The share icon opens a dialog; target is the button in it for the chat scene or the
        // timeline scene.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        return (SendMessageToWX.Req) WXAPIFactory.getLastReq();
    }

    private static String startedUrl() {
        // getNextStartedActivity removes the intent it returns from the application's queue, so
        // each call checks only the launch made since the previous one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void homeTabShowsBannerAndPagedFeedAndSharesTheBannerPage() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        LaunchRun.settle();
        HomeActivity home = (HomeActivity) index.getLocalActivityManager().getCurrentActivity();
        ListView feed = home.findViewById(R.id.home_listview);
        // The feed counts one header row, which holds the banner and shortcuts, plus the first
        // page of 10 articles.
        assertEquals(1 + 10, feed.getCount());
        scrollToEnd(home, feed);
        // The second page adds only 3 articles; scrolling again adds none and must show the toast.
        assertEquals(1 + 13, feed.getCount());
        scrollToEnd(home, feed);
        assertEquals(1 + 13, feed.getCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // Position 13 counts the header, so this clicks the 13th article, whose page is news/113.
        feed.performItemClick(feed, 13, 13);
        assertEquals("http://cloud.example/d002/publish/news/113.shtml", startedUrl());

        // Each header shortcut must start its own screen; shortcuts and screens are paired by
        // index.
        int[] shortcuts = {R.id.home_header_part1, R.id.home_header_part2, R.id.home_header_part3, R.id.home_medical};
        Class<?>[] screens = {UsercenterServiceActivity.class, UsercenterWalletActivity.class,
                UsercenterBaseinfoMaxcardActivity.class, MedicalActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            feed.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        View banner = feed.findViewById(R.id.home_header_banner);
        // Each banner image carries its picture URL as its tag, which is how the two banners are
        // told apart here.
        banner.findViewWithTag("http://cloud.example/d002/files/article/banner2.jpg").performClick();
        Activity notice = LaunchRun.follow();
        // The notice page is not shareable, so its share icon stays invisible. Its URL gets
        // from=app and the signed-in doctorid appended.
        assertEquals(View.INVISIBLE, notice.findViewById(R.id.title_view_right_img).getVisibility());
        assertEquals("http://cloud.example/d002/d/activity/notice.shtml?from=app&doctorid=1",
                shadowOf((WebView) notice.findViewById(R.id.discount_webview)).getLastLoadedUrl());
        banner.findViewWithTag("http://cloud.example/d002/files/article/banner1.jpg").performClick();
        Activity reward = LaunchRun.follow();
        // The reward banner page is shared to a WeChat chat; title, scene and the URL with the
        // doctor id are checked.
        SendMessageToWX.Req req = share(reward, R.id.discount_titleview, R.id.btn_toWXSceneSession);
        assertEquals("邀请同事送咨询奖励", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://cloud.example/d002/d/activity/reward_share.shtml?doctorid=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void medicalArticlesPageAndSearchByKeyword() throws Exception {
        MedicalActivity medical = Robolectric.buildActivity(MedicalActivity.class).setup().get();
        LaunchRun.settle();
        ListView list = medical.findViewById(R.id.medical_listview);
        assertEquals(10, list.getCount());
        scrollToEnd(medical, list);
        assertEquals(12, list.getCount());
        scrollToEnd(medical, list);
        assertEquals(12, list.getCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // The right icon of the medical title opens the search screen.
        medical.findViewById(R.id.medical_title).findViewById(R.id.title_view_right_img).performClick();
        Activity search = LaunchRun.follow();
        EditText keyword = search.findViewById(R.id.search_medical_keyword);
        keyword.setText("高血压");
        // Enter is sent as a key-down and key-up pair; the search must start on it without the
        // submit button.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        LaunchRun.settle();
        ListView found = search.findViewById(R.id.search_medical_listview);
        assertEquals(3, found.getCount());
        // Position 1 is the second of the 3 hits, article 304.
        found.performItemClick(found, 1, 1);
        assertEquals("http://cloud.example/d002/publish/medicalSample/304.shtml", startedUrl());

        // A keyword with no matches, sent this time by the submit button, must empty the list and
        // show the empty view.
        keyword.setText("没有这篇");
        search.findViewById(R.id.search_medical_submit).performClick();
        LaunchRun.settle();
        assertEquals(0, found.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_medical_empty).getVisibility());
    }

    /** Types the keyword and presses enter on the search screen. */
    private static void search(EditText keyword, String text) {
        keyword.setText(text);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aNewSearchShowsOnlyItsArticlesAndAnEmptyOneClearsThem() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchMedicalActivity.class).setup().get();
        EditText keyword = screen.findViewById(R.id.search_medical_keyword);
        ListView found = screen.findViewById(R.id.search_medical_listview);
        search(keyword, "高血压");
        // The second keyword is sent before settling, so both requests are still unanswered. The
        // list must end with only the second search's 6 articles, not the first's 3 or a mix of
        // both.
        search(keyword, "心"); // before the first search has answered
        LaunchRun.settle();
        assertEquals(6, found.getCount());

        // An empty keyword must clear the earlier results and show the empty view.
        search(keyword, "");
        LaunchRun.settle();
        assertEquals(0, found.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_medical_empty).getVisibility());
    }

    @Test
    public void recycledMedicalRowShowsOnlyItsOwnArticle() throws Exception {
        // Blanking the author unit of article 302 lets the recycled-row check catch author text
        // left over from the row being reused.
        backend.store.find("medicalArticles", "id", "302").put("authorUnit", "");
        MedicalActivity medical = Robolectric.buildActivity(MedicalActivity.class).setup().get();
        LaunchRun.settle();
        ListView list = medical.findViewById(R.id.medical_listview);
        // Builds row 0, then hands its view to getView for row 1 as convertView, so the adapter
        // must overwrite every field. The expected value ends in '|' because the author text must
        // be empty rather than row 0's.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("冠心病介入治疗进展|", ((TextView) row.findViewById(R.id.item_home_new_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.item_home_new_author)).getText());
    }

    @Test
    public void webPageSharesOnlyWhenAsked() throws Exception {
        // Opens the page with share set, a relative url and a profiles text.
        Activity page = Robolectric.buildActivity(CommonBrowse.class, new Intent()
                .putExtra("share", true).putExtra("url", "/publish/news/105.shtml").putExtra("profiles", "云医生资讯")).setup().get();
        // A timeline share uses the profiles extra as its description and the relative url
        // prefixed with the server base.
        SendMessageToWX.Req req = share(page, R.id.common_browse_title, R.id.btn_toWXSceneTimeline);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("云医生资讯", req.message.description);
        assertEquals("http://cloud.example/d002/publish/news/105.shtml", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Without the share extra, the page still loads its url resolved against the same base but
        // keeps the share icon invisible.
        Activity agreement = Robolectric.buildActivity(CommonBrowse.class, new Intent().putExtra("url", "/d/agreement.shtml")).setup().get();
        assertEquals("http://cloud.example/d002/d/agreement.shtml",
                shadowOf((WebView) agreement.findViewById(R.id.common_browse_webview)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, agreement.findViewById(R.id.title_view_right_img).getVisibility());
    }
}
