/*
 * Drives the page's push and behaviour-tracking plugin actions through the app that AppTest
 * starts, and checks what reaches the page callback and the tracking stub. The push test has to
 * answer the permission request before the SDK starts, and then it reads each callback result as
 * JSON. The tracking test depends on growingtrack doing nothing until getuipush has run.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.sdk.PushManager;
import com.laiken.sdk.behaviortrack.BehaviorTrack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsTest extends AppTest {

    @Test
    public void pushGivesThePageTheClientIdThenEachMessage() throws Exception {
        Callback push = exec("getuipush", "[]");
        int before = push.results.size();
        // The count rises by one only after the permission answer, so the init result comes from
        // granting permissions and not from the exec call.
        answerPermissions(true);
        assertEquals("the permission answer starts the SDK", before + 1, push.results.size());

        JSONObject init = new JSONObject(push.message());
        assertEquals("init", init.getString("type"));
        assertEquals("android", init.getString("platform"));
        assertFalse(init.getString("clientid").isEmpty());
        // The callback is kept open, so the later push message can reach the same page callback.
        assertTrue(push.last().getKeepCallback());

        PushManager.getInstance().pushMessage("订单已发货");
        // idle() runs the queued main-looper work before the result is read.
        idle();
        JSONObject message = new JSONObject(push.message());
        assertEquals("message", message.getString("type"));
        assertEquals("android", message.getString("platform"));
        assertEquals("订单已发货", message.getString("content"));
        assertTrue(push.last().getKeepCallback());
    }

    @Test
    public void growingCallsReachBehaviorTrack() throws Exception {
        BehaviorTrack track = BehaviorTrack.getInstance();
        // The tracker is fetched through getInstance and may hold events from earlier calls, so it
        // is cleared before the assertions count events.
        track.events.clear();
        exec("growingtrack", "[{eventId:'early'}]");
        assertTrue("growingtrack waits for getuipush", track.events.isEmpty());

        exec("getuipush", "[]");
        exec("growingtrack", "[{eventId:'a'}]");
        exec("growingtrack", "[{eventId:'b',number:2}]");
        exec("growingtrack", "[{eventId:'c',eventLevelVariable:{k:'v'}}]");
        exec("growingtrack", "[{eventId:'d',number:3,eventLevelVariable:{k:'w'}}]");
        // Each event keeps only the keys the page gave, in the order eventId, number,
        // eventLevelVariable; number and eventLevelVariable appear only when they were set.
        assertEquals("[{\"eventId\":\"a\"}, {\"eventId\":\"b\",\"number\":2}, {\"eventId\":\"c\",\"eventLevelVariable\":{\"k\":\"v\"}},"
                + " {\"eventId\":\"d\",\"number\":3,\"eventLevelVariable\":{\"k\":\"w\"}}]", track.events.toString());

        exec("growingupload", "[{id:'order',content:'42'}]");
        assertEquals("42", track.uploads.get("order"));
        exec("growingsetpeople", "[{vip:true}]");
        assertEquals("{\"vip\":true}", track.peopleVariable.toString());
        exec("growingsetpage", "[{page:'home',pageJsonObj:{tab:1}}]");
        assertEquals("{\"tab\":1}", track.pageVariables.get("home").toString());
        exec("growingsetuserid", "[{userId:'u1'}]");
        // An empty user id is ignored, so u1 stays set until growingclearuserid runs.
        exec("growingsetuserid", "[{userId:''}]");
        assertEquals("u1", track.userId);
        exec("growingclearuserid", "[]");
        assertNull(track.userId);
    }
}
