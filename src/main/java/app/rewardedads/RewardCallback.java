/*
 * Single-method callback whose onCompleted hook takes no arguments and returns nothing.
 */
package app.rewardedads;

public interface RewardCallback {
    void onCompleted();
}
