/*
 * Builds Radio objects from JSON that varies the auth mode, the auth URL and the owning app id,
 * then compares getAudio with the expected URL. The token and app id come from a live app session
 * opened through AppRobot, so getAudio reads the current session.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The stream a radio plays: the authenticated stream with the session token unless stream auth is
 * off, missing, or meant for another app; otherwise stream 1.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private static String audio(String mode, String streamAuth, String appId) {
        // stream_1 is the fallback URL. enableStreamAuth, stream_auth and apps.id together decide
        // whether the auth URL is used instead.
        String json = "{\"stream_1\":\"http://127.0.0.1/s1\",\"stream_auth\":\"" + streamAuth
                + "\",\"enableStreamAuth\":\"" + mode + "\",\"apps\":{\"id\":\"" + appId + "\"}}";
        return new Gson().fromJson(json, Radio.class).getAudio();
    }

    @Test
    public void streamUrlFollowsStreamAuthModeAndAppId() {
        String token = AppRobot.appSession();
        String appId = AuthenticationUtils.getLoggeInAppUserId(RuntimeEnvironment.getApplication());
        String auth = "http://127.0.0.1/auth";
        // In mode all the app id does not matter, so a bare auth URL gets ?jwt= followed by the
        // token.
        assertEquals(auth + "?jwt=" + token, audio("all", auth, "other"));
        // When the URL already has a query, jwt is appended with an ampersand, giving
        // ?a=1&jwt=token.
        assertEquals(auth + "?a=1&jwt=" + token, audio("all", auth + "?a=1", "other"));
        assertEquals(auth + "?jwt=" + token, audio("appOnly", auth, appId));
        // In mode appOnly, a radio owned by another app id falls back to stream 1.
        assertEquals("http://127.0.0.1/s1", audio("appOnly", auth, "other"));
        assertEquals("http://127.0.0.1/s1", audio("off", auth, appId));
        // An empty stream_auth falls back to stream 1 even in mode all for this app's id.
        assertEquals("http://127.0.0.1/s1", audio("all", "", appId));
    }
}
