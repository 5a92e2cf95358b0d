package testsupport;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import host.AndroidHost;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per test run (PortUrls.BASE_URL is set to it
 * before the app's classes load), and a fresh host per test that starts the app from its
 * launcher and drives its screens through their views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;
    protected AndroidHost host;

    @BeforeClass
    public static void startBackend() {
        if (server == null) {
            // The address is set before anything loads PortUrls (the server routes by it too).
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("agent.backend", "127.0.0.1:" + port);
            server = BackendServer.start(port);
        }
    }

    @Before
    public void newHost() {
        host = new AndroidHost();
        // A phone has an Android id and names its network (Utils.getUid, WapProxy read them);
        // Robolectric leaves both null.
        Settings.Secure.putString(host.application().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) host.application().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
    }

    /** Starts the app, waits for the login screen, logs in, and returns the main screen reached. */
    protected <T extends Activity> T login(String phone, String password, Class<T> mainScreen) {
        host.launch();
        Activity login = host.runUntil(loginScreen(), 15000);
        type(login, "etUname", phone);
        type(login, "etPwd", password);
        click(login, "btnLoad");
        return host.runUntil(mainScreen, 15000);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loginScreen() {
        try {
            return (Class<? extends Activity>) Class.forName("com.valtavan.app.base.LoginActivity");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        assertNotNull("no view " + idName + " on " + activity.getClass().getSimpleName(), v);
        return v;
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    protected static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
