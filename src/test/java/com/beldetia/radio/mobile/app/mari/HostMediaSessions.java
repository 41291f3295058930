package com.beldetia.radio.mobile.app.mari;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's media session service, which Robolectric lacks: a MediaController reaches the
 * MediaSession of its token (metadata, session events, transport controls and media buttons go
 * through as the system would pass them), and services started by the app (the media button
 * receiver's) get their onStartCommand. Registered in robolectric.properties.
 */
public final class HostMediaSessions {

    private static final List<Session> SESSIONS = new ArrayList<>();
    private static final List<Controller> CONTROLLERS = new ArrayList<>();
    /** The application of the running test; a new one means the last test's process is gone. */
    private static Application host;

    private HostMediaSessions() {
    }

    /** A new test: the services left by the last one are destroyed and forgotten. */
    private static void forPresentTest() {
        if (host == RuntimeEnvironment.getApplication()) {
            return;
        }
        host = RuntimeEnvironment.getApplication();
        for (Session session : new ArrayList<>(SESSIONS)) {
            try {
                if (session.owner instanceof Service) {
                    ((Service) session.owner).onDestroy();
                }
            } catch (RuntimeException ignored) {
                // that test's environment is gone
            }
        }
        SESSIONS.clear();
        CONTROLLERS.clear();
    }

    /**
     * The host's part of startService / startForegroundService: each service intent the app
     * started since the last call reaches onStartCommand of the running service it names.
     */
    public static void deliverStartedServices() {
        forPresentTest();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            for (int i = SESSIONS.size() - 1; i >= 0; i--) {
                Context owner = SESSIONS.get(i).owner;
                if (owner instanceof Service && intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(owner.getClass().getName())) {
                    ((Service) owner).onStartCommand(intent, 0, 1);
                    break;
                }
            }
        }
    }

    /** The framework session: keeps its metadata and tells the controllers of its token. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;
        private Context owner;
        private MediaMetadata metadata;

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            forPresentTest();
            owner = context;
            SESSIONS.add(this);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            tell(callback -> callback.onMetadataChanged(metadata));
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            tell(callback -> callback.onSessionEvent(event, extras));
        }

        @Implementation
        protected void release() {
            SESSIONS.remove(this);
        }

        /** As the system does, on the controllers' (main) looper. */
        private void tell(Message message) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Controller controller : new ArrayList<>(CONTROLLERS)) {
                    if (controller.session() == this) {
                        for (MediaController.Callback callback : new ArrayList<>(controller.getCallbacks())) {
                            message.send(callback);
                        }
                    }
                }
            });
        }

        /** A command from a controller, dispatched by the session to its callback. */
        void dispatch(String method, ClassParameter<?>... args) {
            ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
            all[0] = ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid()));
            System.arraycopy(args, 0, all, 1, args.length);
            ReflectionHelpers.callInstanceMethod(MediaSession.class, session, method, all);
        }
    }

    private interface Message {
        void send(MediaController.Callback callback);
    }

    /** The framework controller: reads and commands the session of its token. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            forPresentTest();
            CONTROLLERS.add(this);
        }

        /** The newest live session of the token (tokens of sessions without a system binder are equal). */
        Session session() {
            for (int i = SESSIONS.size() - 1; i >= 0; i--) {
                if (SESSIONS.get(i).session.getSessionToken().equals(controller.getSessionToken())) {
                    return SESSIONS.get(i);
                }
            }
            return null;
        }

        @Override
        @Implementation
        protected MediaMetadata getMetadata() {
            return session() == null ? super.getMetadata() : session().metadata;
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            session().dispatch("dispatchMediaButton", ClassParameter.from(Intent.class, intent));
            return true;
        }
    }

    /** The controller's transport controls, passed to the session. */
    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        private MediaController.TransportControls controls;

        private void send(String method, ClassParameter<?>... args) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            Controller shadow = Shadow.extract(controller);
            shadow.session().dispatch(method, args);
        }

        @Implementation
        protected void play() {
            send("dispatchPlay");
        }

        @Implementation
        protected void pause() {
            send("dispatchPause");
        }

        @Implementation
        protected void stop() {
            send("dispatchStop");
        }

        @Implementation
        protected void skipToNext() {
            send("dispatchNext");
        }

        @Implementation
        protected void skipToPrevious() {
            send("dispatchPrevious");
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            send("dispatchCustomAction", ClassParameter.from(String.class, action), ClassParameter.from(Bundle.class, args));
        }
    }
}
