package com.peldadex.bwell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldadex.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HealthConnectStandIn;

/**
 * The app's start (README): the replacement server on 127.0.0.1, the app pointed at it, the phone's Health Connect
 * published, the launcher of the manifest opened under Robolectric, and what its screen shows printed. Run on its own:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dbwell.port=8080]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port; -Dbwell.port fixes it.
        CloudServer server = new CloudServer(Integer.getInteger("bwell.port", 0));
        // Set before the app starts, so the app's client reaches this server.
        System.setProperty("bwell.server", server.url());
        System.out.println("cloud server stand-in: " + server.url());
        HealthConnectStandIn.publish();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Opened through TestHost so stop destroys this screen with the others.
        Activity screen = TestHost.open(launcher);
        System.out.println("first screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        TestHost.stop(server);
    }

    /**
     * Hidden views are skipped along with their children. EditText is tested before TextView
     * because it is one, and it prints as its hint and its text. Empty TextViews print nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
