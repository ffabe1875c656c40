package tech.oak.open_me;

import android.content.Context;

/** Stand-in for the ad facade's OpenMe start-up helper (not served); starting it does nothing. */
public class OpenMeManager {
    public static OpenMeManager from(Context context) {
        return new OpenMeManager();
    }

    public void start() {
    }
}
