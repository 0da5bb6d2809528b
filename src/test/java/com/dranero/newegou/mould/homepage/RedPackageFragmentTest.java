/*
 * Exercises the welfare red-packet list on the second tab of MainActivityNew against the test
 * server. The tests cover a claim, the redirect of a guest to login, and the refusals when a
 * packet was already taken or the session has ended. openMain grants the three runtime permissions
 * first, so no permission dialog blocks the taps, and openWelfareTab taps tab2 and waits for the
 * list to load. Balances are read from server.store() before and after a claim to check what
 * actually reached the account.
 */
package com.dranero.newegou.mould.homepage;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPackageFragmentTest extends AppTestBase {
    /**
     * The account used by the tests, also the key for the balance lookups in server.store().
     */
    private static final String PHONE = "13900000701";

    private MainActivityNew openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
    }

    private View openWelfareTab(MainActivityNew main) {
        tap(main.findViewById(R.id.tab2));
        View list = main.findViewById(R.id.red_package_welfare_list);
        // The ¥5 row is the one the wait looks for, so its text appearing is taken as the list
        // having loaded.
        waitFor("the welfare list", () -> findText(list, "¥5") != null);
        return list;
    }

    private static View receiveButton(View list, String money) {
        // The row is found by its amount text and its receive button through that text's parent,
        // so the amount and the button must share a parent view in the row layout.
        return ((View) findText(list, money).getParent()).findViewById(R.id.red_welfare_receive);
    }

    @Test
    public void receivesAWelfarePacket() {
        login(PHONE);
        View list = openWelfareTab(openMain());
        // The list starts with two unclaimed packets, ¥2 then ¥5.
        assertEquals("[福利红包, 待领取, ¥2, 领取, 福利红包, 待领取, ¥5, 领取]", texts(list).toString());

        int before = server.store().availableRedpacket(PHONE);
        tap(receiveButton(list, "¥2"));
        waitFor("the claim", () -> findText(list, "已领取") != null);
        assertEquals("领取成功，2元已存入红包账户", toast());
        assertFalse(receiveButton(list, "¥2").isEnabled());
        assertTrue(receiveButton(list, "¥5").isEnabled());
        // A ¥2 claim adds 200 to the stored balance, so the store counts hundredths of a yuan: 2 ×
        // 100 = 200.
        assertEquals(before + 200, server.store().availableRedpacket(PHONE));
    }

    @Test
    public void guestIsSentToLoginInsteadOfTheTab() {
        MainActivityNew main = openMain();
        // Earlier starts are cleared so getNextStartedActivity returns only the activity the tab
        // tap started.
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.tab2));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // For a guest the welfare list is never inflated, so the lookup returns null.
        assertNull(main.findViewById(R.id.red_package_welfare_list));
    }

    @Test
    public void aPacketTakenElsewhereOrAnEndedSessionIsReported() {
        login(PHONE);
        MainActivityNew main = openMain();
        View list = openWelfareTab(main);
        // The ¥5 packet is taken on another device of the same account.
        String other = HBHttpUtils.postSync(HttpRequest.getInstance().getRedpacketList(), null);
        // The regex keeps the id of the packet whose redpacketMoney is 500, the ¥5 one. (?s) lets
        // .* cross newlines in the body, and $1 is a W followed by digits. With no match,
        // replaceAll returns the whole body unchanged.
        String id = other.replaceAll("(?s).*\"redpacketId\":\"(W\\d+)\",\"redpacketMoney\":500.*", "$1");
        Map<String, String> map = new HashMap<>();
        map.put("redpacketId", id);
        HBHttpUtils.postSync(HttpRequest.getInstance().getReceiveRedpacketURL(), map);
        // The balance is read after the other device's claim, so the refused tap must leave it
        // exactly as it is.
        int before = server.store().availableRedpacket(PHONE);

        tap(receiveButton(list, "¥5"));
        waitFor("the refusal", () -> "该红包已领取".equals(toast()));
        assertEquals(before, server.store().availableRedpacket(PHONE));

        // The logout goes straight to the server while the app keeps its local login. The next tab
        // tap therefore finds the session ended, shows the empty view and starts LoginActivity.
        HBHttpUtils.postSync(HttpRequest.getInstance().getUserLoginOutURL(), null);
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.tab2));
        waitFor("the empty list", () -> main.findViewById(R.id.red_package_welfare_empty).isShown());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
