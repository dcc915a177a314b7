// Stand-in for the ad SDK's listener of ad states.
package com.listener;

public interface AdMessageListener {
    void onAdState(String placeId, String tradePlaceId, String state);
}
