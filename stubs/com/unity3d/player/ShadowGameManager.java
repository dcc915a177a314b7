// Stand-in for the game's native side of GameManager.showAward: a Robolectric shadow, listed in
// robolectric.properties, that logs the award the game received.
package com.unity3d.player;

import android.util.Log;
import com.caldavik.GameManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameManager.class)
public class ShadowGameManager {
    @Implementation
    public static void showAward(int award) {
        Log.i("Game", "showAward " + award);
    }
}
