/*
 * Drives one AudioService built by ServiceGenerator against a local MockWebServer and reads the
 * Authorization header of three requests in a row. Between the requests the session changes from
 * none, to an app session, to a signed-in user. The same service instance serves all three calls,
 * so a passing run shows the header is looked up per request and not fixed when the service is
 * built.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.apiclient.audio.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Requests carry the current session's token as "Authorization: Bearer", read at each request:
 * none before a session, the app token for a guest, the user token once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {

    @Test
    public void bearerHeaderFollowsTheSession() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            AudioService service = ServiceGenerator.createServiceAudio(AudioService.class, context, server.url("/").toString(), null);
            String url = server.url("/audio").toString();
            // Queues one empty response per call. takeRequest hands requests back in arrival
            // order, so each check reads the request just sent.
            for (int i = 0; i < 3; i++) server.enqueue(new MockResponse());

            // Closing the body releases the connection before the next call on the same client.
            service.getAudio(url).execute().body().close();
            assertNull(server.takeRequest().getHeader("Authorization"));
            String appToken = AppRobot.appSession();
            service.getAudio(url).execute().body().close();
            assertEquals("Bearer " + appToken, server.takeRequest().getHeader("Authorization"));
            String userToken = AppRobot.signIn("citra", "citra-pass");
            service.getAudio(url).execute().body().close();
            assertEquals("Bearer " + userToken, server.takeRequest().getHeader("Authorization"));
        } finally {
            // Shutting down in finally frees the server even when an assertion fails midway.
            server.shutdown();
        }
    }
}
