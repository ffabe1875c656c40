package tech.oak.ad_facade.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import tech.oak.ad_facade.InterstitialAd;

/**
 * Stand-in for the ad facade's splash screen (the app's ad library, not served): it loads the
 * remote-config defaults, asks for permissions, shows the splash ad and then starts the next screen.
 */
public abstract class SplashAdActivity extends Activity {
    protected abstract void checkPermissions();

    protected abstract InterstitialAd createSplashAd();

    protected abstract Integer getDefaultsXmlRes();

    protected abstract Class<?> getNextActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDefaultsXmlRes() != null)
            FirebaseRemoteConfig.getInstance().setDefaults(readDefaults(getDefaultsXmlRes()));
        checkPermissions();

        InterstitialAd splashAd = createSplashAd();
        if (splashAd == null) {
            startNextActivity(new Intent(this, getNextActivityClass()));
        } else {
            splashAd.setOnClosedListener(() -> startNextActivity(new Intent(this, getNextActivityClass())))
                    .setOnLoadedListener(splashAd::show)
                    .load();
        }
    }

    protected void startNextActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    /** The entries of a <defaultsMap> of <entry><key/><value/></entry>. */
    private Map<String, Object> readDefaults(int xmlRes) {
        Map<String, Object> defaults = new HashMap<>();
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(key, value == null ? "" : value);
                    key = value = null;
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable remote-config defaults", e);
        }
        return defaults;
    }
}
