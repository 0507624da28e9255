/*
 * Loads ad placement ids from a JSON asset into four static maps, one per ad type, and looks them
 * up by name. The file is an object whose keys "rewarded", "interstitial", "banner" and "splash"
 * each hold an array of objects with "name" and "placementId", and banner objects also need
 * "width" and "height". init must run before any get method, because the maps are created only
 * there.
 */
package com.sdk.topon;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacementIdUtil {
    public static final String TAG = PlacementIdUtil.class.getSimpleName();
    /**
     * Keyed by placement name; LinkedHashMap keeps the file's order.
     */
    private static Map<String, RewardPlacementItem> rewardedVideoPlacements;
    private static Map<String, InterstitialPlacementItem> interstitialPlacements;
    private static Map<String, BannerPlacementItem> bannerPlacements;
    private static Map<String, SplashPlacementItem> splashPlacements;

    public static void init(Context context, String fileName)
    {
        // Each call starts from new empty maps, so a second init replaces what an earlier one
        // loaded.
        rewardedVideoPlacements = new LinkedHashMap<String, RewardPlacementItem>();
        interstitialPlacements = new LinkedHashMap<String, InterstitialPlacementItem>();
        bannerPlacements = new LinkedHashMap<String, BannerPlacementItem>();
        splashPlacements = new LinkedHashMap<String, SplashPlacementItem>();
        // 获取json文件
        String jsonAssets = PlacementIdUtil.getFromAssets(context, fileName);
        // A missing or unreadable asset gives null, which leaves all four maps empty.
        if (jsonAssets != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonAssets);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Every key is read as an array before the switch, so a non-array value under
                    // any key throws and stops the loop.
                    JSONArray placementArray = jsonObject.getJSONArray(key);
                    // Keys other than the four handled ones are read but skipped.
                    switch (key)
                    {
                        case "rewarded":
                            for (int j = 0; j < placementArray.length(); j++) {
                                JSONObject placementObject = (JSONObject) placementArray.get(j);
                                RewardPlacementItem item = new RewardPlacementItem();
                                item.name = placementObject.getString("name");
                                item.placementId = placementObject.getString("placementId");
                                // A duplicate name overwrites the earlier entry, so the last one
                                // in the array wins.
                                rewardedVideoPlacements.put(item.name, item);
                            }
                            break;
                        case "interstitial":
                            for (int j = 0; j < placementArray.length(); j++) {
                                JSONObject placementObject = (JSONObject) placementArray.get(j);
                                InterstitialPlacementItem item = new InterstitialPlacementItem();
                                item.name = placementObject.getString("name");
                                item.placementId = placementObject.getString("placementId");
                                interstitialPlacements.put(item.name, item);
                            }
                            break;
                        case "banner":
                            for (int j = 0; j < placementArray.length(); j++) {
                                JSONObject placementObject = (JSONObject) placementArray.get(j);
                                BannerPlacementItem item = new BannerPlacementItem();
                                item.name = placementObject.getString("name");
                                item.placementId = placementObject.getString("placementId");
                                // getInt fails on a missing or non-numeric width or height, and
                                // that aborts all remaining parsing.
                                item.width = placementObject.getInt("width");
                                item.height = placementObject.getInt("height");
                                bannerPlacements.put(item.name, item);
                            }
                            break;
                        case "splash":
                            for (int j = 0; j < placementArray.length(); j++) {
                                JSONObject placementObject = (JSONObject) placementArray.get(j);
                                SplashPlacementItem item = new SplashPlacementItem();
                                item.name = placementObject.getString("name");
                                item.placementId = placementObject.getString("placementId");
                                splashPlacements.put(item.name, item);
                            }
                            break;
                    }
                }
            }
            catch (Throwable e) {
                // Parsing stops at the first error, but entries already put stay in the maps; an
                // empty file fails here as well.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the whole asset as one string, or null if opening or reading fails.
     */
    private static String getFromAssets(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName))) {

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns null when no rewarded placement has this name; the other three getters work the same
     * way on their own maps.
     */
    public static RewardPlacementItem getRewardItem(String name)
    {
        if (rewardedVideoPlacements.containsKey(name))
        {
            return rewardedVideoPlacements.get(name);
        }
        return null;
    }

    public static InterstitialPlacementItem getInterstitialItem(String name)
    {
        if (interstitialPlacements.containsKey(name))
        {
            return interstitialPlacements.get(name);
        }
        return null;
    }

    public static BannerPlacementItem getBannerItem(String name)
    {
        if (bannerPlacements.containsKey(name))
        {
            return bannerPlacements.get(name);
        }
        return null;
    }

    public static SplashPlacementItem getSplashItem(String name)
    {
        if (splashPlacements.containsKey(name))
        {
            return splashPlacements.get(name);
        }
        return null;
    }

}
