/*
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not available here): the reward of a watched ad.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
