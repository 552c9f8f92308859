/*
 * Holds the string literals used as data keys, plus one int request code, as public static fields.
 * The fields are not final, so any code can reassign a key at runtime and every later lookup
 * through that field sees the new literal.
 */
package com.utils;

/**
 * Class is used for Maintaining all the keys to pass data
 */
public final class Keys {
    // ************* KEYS FOR INFORMATION **********************************
    public static String dataKey = "data";
    public static String pathKey = "path";
    public static String indexKey = "index";
    public static String msgKey = "msg";
    /**
     * usernameKey ("un") and userNameKey ("user_name") are distinct literals, so a value stored
     * under one is not found under the other.
     */
    public static String usernameKey = "un";
    public static String userIdKey = "user_id";
    public static String userNameKey = "user_name";
    public static String userImageKey = "user_image";
    public static String userChipsKey = "user_chips";
    public static String userPlayedKey = "user_played";
    public static String userWonKey = "user_won";
    public static String userBigWinKey = "user_big_win";
    public static String isWeWinKey = "is_we_win";
    public static String userInfoKey = "user_info";
    public static String user1Key = "user1";
    public static String user2Key = "user2";
    public static int requestCode = 6018;
    public static String uidKey = "uid";
    /**
     * This is the same literal as GameData.idColumn.
     */
    public static String idKey = "_id";
    public static String modeKey = "m";
    public static String chipsKey = "Chips";
    public static String highestChipKey = "HighsetChip";
    public static String capKey = "cap";
    public static String bidValueKey = "bv";
    public static String cardNumberKey = "cn";
    public static String minChipKey = "minc";
    public static String minBidKey = "minbv";
    public static String maxBidKey = "maxbv";
    public static String seKey = "se";
    public static String toKey = "to";
    public static String isFirstTimeKey = "isFirstTime";
    public static String rateLevelKey = "rateLevel";
    public static String flagsKey = "flags";
    public static String tcKey = "tc";
    public static String pointsKey = "points";
    public static String ifeatureKey = "_ifeature";
}
