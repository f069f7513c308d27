/*
 * Robolectric tests of the wallet screens that run against an in-process Backend, signing in
 * doctor "1" and storing the login password the way LoginActivity does. follow() settles the
 * looper and opens the next intent started anywhere in the app, so the tests walk from screen to
 * screen without real navigation. back() hands a finished screen's result to its parent, and
 * enterPassword() fills and confirms the password dialog used by unbinding and WeChat binding.
 * Assertions read toasts, views and rows in the backend store. The last tests call WxLoginUtil's
 * parse methods directly, with the wallet as listener.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.bean.SysDict;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.WxLoginUtil;

/** F9: the wallet, opened from the Me tab and the home shortcut, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private Backend backend;
    private IndexActivity index;
    private final TestApp.Screens screens = new TestApp.Screens();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Tests that need doctor "3" sign in again before opening the wallet; this works because
        // the index is only created later, in tab().
        TestApp.signIn(backend, "1");
        // the login password as LoginActivity keeps it
        SharedHelper.setKey(RuntimeEnvironment.getApplication(), "user_info", "user_input_password",
                URLEncoder.encode(DESHelper.encryptToBase64("123456", "CHANGEME")));
    }

    @After
    public void tearDown() {
        screens.destroy();
        backend.stop();
    }

    /** Settles, then opens the screen the app started last. */
    private Activity follow() throws Exception {
        LaunchRun.settle();
        // Reads from the application's shadow rather than one activity's, so starts from tabs and
        // child screens are all seen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private Activity tab(int menu) throws Exception {
        // The index is opened once per test and reused, so every tab switch happens in the same
        // group.
        if (index == null) index = (IndexActivity) screens.open(IndexActivity.class, new Intent());
        index.findViewById(menu).performClick();
        LaunchRun.settle();
        // The tab's embedded activity, whose views the caller clicks.
        return index.getLocalActivityManager().getCurrentActivity();
    }

    private Activity openWallet() throws Exception {
        tab(R.id.menu_usercenter).findViewById(R.id.item_wallet).performClick();
        return follow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity from, Activity to) throws Exception {
        // The receiving screen must have started the finished one for a result; its starting
        // intent lets the shadow match them.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        LaunchRun.settle();
    }

    private static void enterPassword(String password) throws Exception {
        // Assumes the newest dialog is the password layer the last click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.layer_input_password_password)).setText(password);
        dialog.findViewById(R.id.layer_input_password_ok).performClick();
        // Settling lets the password check and its reply finish before toasts are read.
        LaunchRun.settle();
    }

    @Test
    public void balanceAndCardShowFromMeTabAndHomeShortcut() throws Exception {
        Activity wallet = openWallet();
        // Doctor "1" starts with a bound bank card, shown masked to its last four digits.
        assertEquals("158.00", text(wallet, R.id.textView_wallet_balance));
        assertEquals("中国工商银行", text(wallet, R.id.textView_wallet_bankName));
        assertEquals("**** **** **** 3445", text(wallet, R.id.textView_wallet_bankCardNum));

        // The home header shortcut must open the same wallet screen.
        tab(R.id.menu_home).findViewById(R.id.home_header_part2).performClick();
        assertTrue(follow() instanceof UsercenterWalletActivity);
    }

    @Test
    public void bindBankCardRefusesShortNumber() throws Exception {
        TestApp.signIn(backend, "3");
        // Doctor "3" has no card bound, so the bind row is shown.
        Activity wallet = openWallet();
        wallet.findViewById(R.id.item_wallet_bankcard_bind).performClick();
        Activity bank = follow();
        bank.findViewById(R.id.item_bank_select).performClick();
        Activity select = follow();
        ListView banks = select.findViewById(R.id.listView_bank);
        // Finds the bank by name in the dictionary list and clicks it with no view; the select
        // screen returns that choice.
        for (int i = 0; i < banks.getCount(); i++) {
            if ("招商银行".equals(((SysDict) banks.getItemAtPosition(i)).getDictName())) banks.performItemClick(null, i, i);
        }
        back(select, bank);
        assertEquals("招商银行", text(bank, R.id.textView_bank_name));

        EditText card = bank.findViewById(R.id.editText_bank_cardnum);
        // Seven digits are refused at once with a toast, before any request, so no settle is
        // needed.
        card.setText("1234567");
        bank.findViewById(R.id.wallet_bank_btn_save).performClick();
        assertEquals("请填写正确的信息后进行保存！", ShadowToast.getTextOfLatestToast());
        // A 16-digit number is accepted, and the wallet shows it as "**** **** **** 5678".
        card.setText("6225880012345678");
        bank.findViewById(R.id.wallet_bank_btn_save).performClick();
        LaunchRun.settle();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        back(bank, wallet);
        assertEquals("招商银行", text(wallet, R.id.textView_wallet_bankName));
        assertEquals("**** **** **** 5678", text(wallet, R.id.textView_wallet_bankCardNum));
    }

    @Test
    public void bankCardNeedsABankChosen() throws Exception {
        TestApp.signIn(backend, "3");
        openWallet().findViewById(R.id.item_wallet_bankcard_bind).performClick();
        Activity bank = follow();
        ((EditText) bank.findViewById(R.id.editText_bank_cardnum)).setText("6225880012345678");
        bank.findViewById(R.id.wallet_bank_btn_save).performClick();
        LaunchRun.settle();
        assertEquals("请填写正确的信息后进行保存！", ShadowToast.getTextOfLatestToast());
        // The accounts table still holds only its one seeded row, so no account was created.
        assertEquals(1, backend.store.table("accounts").size());
    }

    @Test
    public void boundWeChatAccountShowsGoesToWithdrawalsAndUnbinds() throws Exception {
        // A copy of row a1, so a1 itself is unchanged; the new row has types 3 and an openid as
        // account, which the wallet shows as the WeChat entry.
        Map<String, Object> wx = new LinkedHashMap<>(backend.store.find("accounts", "id", "a1"));
        wx.put("id", "a2");
        wx.put("types", 3);
        wx.put("account", "wx-openid-1");
        wx.put("bankId", "");
        wx.put("backDeposit", "张明");
        backend.store.table("accounts").add(wx);
        Activity wallet = openWallet();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.item_wallet_wx).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.item_wallet_wx_bind).getVisibility());
        assertEquals("张明", text(wallet, R.id.item_wallet_wx_name));
        wallet.findViewById(R.id.btn_wallet_withdrawals).performClick();
        // Withdrawal shows the WeChat holder name taken from backDeposit.
        assertEquals("微信钱包 (张明)", text(follow(), R.id.withdraw_wx_name));

        wallet.findViewById(R.id.item_wallet_wx_remove).performClick();
        enterPassword("123456");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The copied map is the row added to the table, so the unbind's status change shows in it
        // directly.
        assertEquals(0, wx.get("status"));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.item_wallet_wx_bind).getVisibility());
    }

    @Test
    public void unbindNeedsTheRightPassword() throws Exception {
        Activity wallet = openWallet();
        wallet.findViewById(R.id.item_wallet_bank_remove).performClick();
        // "654321" does not match the "123456" saved in setUp, so the card stays bound with status
        // 1.
        enterPassword("654321");
        assertEquals("密码错误，解绑失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.find("accounts", "id", "a1").get("status"));

        wallet.findViewById(R.id.item_wallet_bank_remove).performClick();
        enterPassword("123456");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.item_wallet_bankcard_bind).getVisibility());
        assertEquals(0, backend.store.find("accounts", "id", "a1").get("status"));
    }

    @Test
    public void incomeListShowsIncomeAndPayouts() throws Exception {
        openWallet().findViewById(R.id.btn_wallet_payment).performClick();
        // The payment list holds four records.
        ListView list = follow().findViewById(R.id.listView_payment);
        assertEquals(4, list.getCount());
        // Rows are built through the adapter with no recycled view, so the test doesn't depend on
        // ListView layout.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("+20.00", ((TextView) newest.findViewById(R.id.textView_payment_amount)).getText().toString());
        View payout = list.getAdapter().getView(1, null, list);
        assertEquals("-50.00", ((TextView) payout.findViewById(R.id.textView_payment_amount)).getText().toString());
    }

    @Test
    public void withdrawWithinTheWithdrawableAmount() throws Exception {
        Activity wallet = openWallet();
        wallet.findViewById(R.id.btn_wallet_withdrawals).performClick();
        Activity withdraw = follow();
        // Withdrawable is 100.00 of the 158.00 balance.
        assertEquals("￥ 100.00", text(withdraw, R.id.textView_account_withdraw));
        EditText amount = withdraw.findViewById(R.id.editText_withdrawal_amount);
        // 101 exceeds 100.00 and is refused with a toast before any request.
        amount.setText("101");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("可提现金额不足！", ShadowToast.getTextOfLatestToast());

        LaunchRun.settle(); // ButterKnife takes the next click after the looper runs
        amount.setText("60");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        LaunchRun.settle();
        assertTrue(withdraw.isFinishing());
        back(withdraw, wallet);
        // 158.00 - 60 = 98.00 shown; the withdrawable amount is stored in hundredths, 100.00 - 60
        // = 40.00, so 4000.
        assertEquals("98.00", text(wallet, R.id.textView_wallet_balance));
        assertEquals(4000, backend.store.find("doctors", "id", "1").get("accountWithdraw"));
        // After the withdrawal, two money changes have payer "D".
        assertEquals(2, backend.store.where("moneychanges", "payer", "D").size());
    }

    @Test
    public void weChatBindingAsksWeChatAfterThePassword() throws Exception {
        openWallet().findViewById(R.id.item_wallet_wx_bind).performClick();
        enterPassword("123456");
        // After the password, binding sends a WeChat auth request with the user-info scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastReq()).scope);
    }

    /**
     * Wires the wallet as both success and failure listener, so parse results reach it without a
     * WeChat round trip.
     */
    private WxLoginUtil weChatLogin(Activity wallet) {
        WxLoginUtil login = new WxLoginUtil();
        login.setWxLoginFailureListener((UsercenterWalletActivity) wallet);
        login.setWxLoginSuccessListener((UsercenterWalletActivity) wallet);
        return login;
    }

    @Test
    public void weChatTokenErrorOrEmptyReplyReportsFailure() throws Exception {
        WxLoginUtil login = weChatLogin(openWallet());
        // A reply carrying errcode counts as a failed token exchange.
        login.parseAccess("{\"errcode\":40163,\"errmsg\":\"code been used\"}");
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        // An empty reply is also reported as a failure.
        login.parseAccess("");
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatUserErrorOrEmptyReplyReportsFailure() throws Exception {
        WxLoginUtil login = weChatLogin(openWallet());
        // The user-info step treats an errcode reply the same way as the token step.
        login.parseWxUser("{\"errcode\":40003,\"errmsg\":\"invalid openid\"}");
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty user-info reply is also reported as a failure.
        login.parseWxUser("");
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
    }
}
