package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelvotia.lib.core.DeviceInfo;
import com.sdk.topon.ToponAD;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends LibTestCase {

    @Test
    public void startCreatesTheConfiguredBridgesAndSetsThemGoing() throws Exception {
        startGame();

        assertSame(activity, LibMain.getsGameActivity());
        assertEquals(Arrays.asList("OKAnalysis", "TalkingDataAnalysis"), new ArrayList<>(SDKCenter.gameAnalysis().keySet()));
        assertEquals("pelvotia-game", ((OKAnalysis) SDKCenter.gameAnalysis().get("OKAnalysis")).appkey);
        ToponAD ad = (ToponAD) SDKCenter.gameAd().get("ToponAD");
        assertEquals("topon_placements.json", ad.configFileName);
        assertEquals("TOPON-APP-ID", ad.appid);
        // OKSDK handed the context to DeviceInfo, and OKAnalysis started OKDataGA with its appkey.
        assertEquals("1.0.0", DeviceInfo.getInstance().getAppVersion());
        JSONObject init = takeReport(100);
        assertEquals("pelvotia-game", init.getString("gamekey"));
        assertEquals("100", init.getString("appVersion"));
        assertEquals("1", init.getString("appBuild"));
    }
}
