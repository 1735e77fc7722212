/*
 * Holds only public String constants, each in the Base64 form that CryptoUtils.encrypt produces: a
 * random 16-byte IV followed by AES ciphertext. No code in this class deciphers anything; a reader
 * must call CryptoUtils.decrypt with the key the values were made under, or decrypt fails. The
 * Base64 length bounds each plaintext: four characters carry three bytes, minus one for each '='
 * sign.
 */
package com.galleno.freerecharge.utils;

/**
 * The app's server addresses, some JSON key names and one class name, kept enciphered. Callers
 * decipher each with CryptoUtils.decrypt under the key that Init.getHashKey() gives.
 * Made once by a throwaway program (not kept): it loaded my-lib, computed the key as Init does from
 * the app's signing certificate (src/test/resources/app-signing-cert.der) and enciphered each value
 * with CryptoUtils.encrypt. The addresses point at the stand-in server (stubs/java/standin/server).
 * Names that call for one endpoint hold the same address.
 */
public class Utils {
    /**
     * Sixty-four characters with no '=' decode to 48 bytes, 16 of IV and 32 of ciphertext, which
     * is two AES blocks; with PKCS5 padding the plaintext is therefore 16 to 31 bytes long, and
     * every other 64-character value here shares that bound.
     */
    public static final String BASE_URL = "y3BlmR6Mtj7kvTnftQ/tiQf+Ge7XSbYFboiiswtmED/wEIzo8X4JgAwj/802EZB0";
    /**
     * That this differs from BASE_URL as text says nothing about the plaintexts: each encryption
     * draws a fresh IV, so one value enciphered twice gives two unrelated strings, and only
     * deciphered values can be compared.
     */
    public static final String baseUrl = "8djj2xlRdi3+F54c4SPVwyD+9P78jsk5ILtm5HYTcMFJxqpDRxx6uYiwg0MXfHGV";
    public static final String r = "lJmNQgcNM5lUgRsVHVI3DAXzcL0MhaPTBqAdJfVGplmLJZp2S/sT48PqDPoAnayn";
    public static final String imageBaseUrl = "X77oc29LQe2P87UAMxP5tWmvTs1rBGgPjoItN2ScNwuaBz77T8rh8Sk9/hJ9QQvy";
    public static final String ICON_BASE_URL = "jiFVb3NqV6duluzGBDIhwhmYmfDR6ZgWPBkpdN87UTiXYBHE3JjyV/62StGuMnks";
    /**
     * Every field here is a compile-time constant, so the compiler copies its text into each class
     * that reads it; after replacing a value, rebuild those classes as well.
     */
    public static final String REGISTER_URL = "RVNZqi8fUH9pP4zjX86sgAYDhwb1+qK8mib6cJqY0AQa1or0IwQTUYez98slUIpN";
    /**
     * Eighty-eight characters ending in '==' decode to 64 bytes: a 16-byte IV and three cipher
     * blocks, so the plaintext is 32 to 47 bytes long.
     */
    public static final String VERIFY_OTP_URL = "WLq1o4M4dmuhR4GukNbjFZWEVQMk3MQ7zOVPMkc2tIbWFwSqesy0/Z4Ohz/Wo3L5GHBrPxIRhHltNfWt0PSNqQ==";
    public static final String RESEND_OTP_URL = "wlYQarnnkL+/beV0/Eh+MIvphLnjMtiyoj3wxQ5YtCMvasUUL88ZXQEnpStGrfH5HkAPmjWfQppdNkHVygwRTQ==";
    public static final String CHANGE_NUMBER_URL = "r0jD6+ojq83DKJnOCmHHfut0ox+Dkx1CB3TbjcWYbB196taQ9X6s4ESpQZ/or/0tRbee9cdYxbMXiRlz+rF0oA==";
    public static final String SEND_OTP_URL = "17SHTETwuQz9igwLJ1YsM/pb4vO7a5hcq3u4GlcQmLJAdlnYWWQ75OgrWXxWElYa";
    public static final String USER_SETTINGS_URL = "n3o6NtYV+xZ7cKMpkxDWfxcXRtNoZ6rFl79wTnpNKBJmw5vRc5cC/66KZAbo+rEWtbQzKC5DZsxdaJE0OB5Xww==";
    public static final String FORGOT_PASSWORD_URL = "MSazRC7wEC2RrHh6nLbQDEv5YGifUTtFsgucR653/F+TIoJid9fzBBaoxNoX+WXClBInHPe6AiwLQfJrk4kGpo==";
    public static final String userDetailUrl = "egaI4j0IZa5bnc8ok011QvB5Pp+omt/0OzBmWGC8+BE/+l1qyGrCkTi1rQuy6IuLYfOWp8CuXnNCfQlj7cWWCg==";
    public static final String USER_DETAIL_URL = "aHfTgIfLl8Mir7efloX2TSaVy6A/jvNoVhC1trlg0yGB2LK6PAPh+28IommMqo2h9xtVM3vuXsXfGzAQysuhig==";
    public static final String w = "9RgYUIo1pSRVs+Mq1O52XT/JE8qGQ8cbKE+5+Lnz8XBRbOQfe4QF/r4VY/uxf0KjVJ1fciBUj633UkGTWyPb5A==";
    public static final String BALANCE_URL = "2q/dVkyOrnVi1ChqWwqrD+2ZWpAdCGXw+XOY+ilcfiJD5jOkqjKENVCwRmBnvMHru3A9KLmpsmRzocVSw4b8lw==";
    public static final String LOAD_USER_INFO_URL = "eITKp2PopMUR6kyrK2iyvdV5pi915qJ1noEQUOgWC7gYFsEJR9SOXtZu/vqiDtjYO0H6Is9ZSnwjENN59ZZvQg==";
    public static final String UPDATE_PROFILE_URL = "ZvAXwiD9Xh4+nnKCYfAwNTrarQ6Bxh/NVrEPel4ePe8k7cTZeHrie4rCqlCCXKmekIQTUboD/pAyY5Wq+TtDog==";
    public static final String PASSWORD_URL = "6auGyWd/WJiVLm4pNddtHREnl4FOrU5uXmDXjcZA8Ad8AH4Z8TOTo6B5rkIqNtMP";
    public static final String contactUsUrl = "zMZe85xAhh5DEWREw3fnNVgL34NY5wbOE49bpkwRERK0jHNCFYRU9ECx/sBvMX9yc020VWKY7L9YXd2vkToeVw==";
    public static final String contactUrl = "I9o4PH8a0HnHTnOcWzim4CxJxulHvlMIml1AznWjoFWwcrY33+xmujahgPJ6av2oYmvizlu6OTa2Hk36SWW85w==";
    public static final String s = "yKJMv5vHkqAsgKD4tRSBRce7CZFX2Tw1cDnPoTRk2ExRBd0D+zVBIEWgE+HZ4gM/F+bU6A+N4ae/+R/Ecg4Y+A==";
    public static final String helpUrl = "JHEO2HHvRQ29oAVtZs7PFCct9d+vIAYwEnDto/LJBkAz8wqu1e6zNUbIDS4x4c34";
    public static final String advertiserUrl = "bNH84DVQR9puCkuwardEQ/8uk2fOm0MTRIhq8KHTxPnvkllKePc9zDCoLhZr1/7UB///HLEbfwih0ut50E+ZoA==";
    public static final String u = "Y9pSUHgOklwWUDyynPWPRZzpxaLIxZKdZupuWRxigTB06CcCm2NebrR0BbYnpn7N560xGpLpAmnpF8X3AwU55A==";
    public static final String NOTIFICATION_URL = "zmFKUhemRbzGn6nAWIUIo7niff+i+Qke4pvMThtOJLRi9cljOD+PsKahl3UGx2XWGC0ax9TGAj+DwuYhSbEnxQ==";
    public static final String FCM_TOKEN_URL = "jY1jMzCGQT3TDbrosXchjhTBbV7IGDZMxNSBDJf4+e281f9TfeSDp9BLaUN2tRzooUouTPT2p06DHy4lq9UI4Q==";
    public static final String DEVICE_REPORT_URL = "QXXEaX4nzv1Q+SxtERy7I16L83ylrTu6wGiedu/hDJFn7BzM2eWQDChUYuZU5VzhcJ12kgQ0qA1LAPuhE83kAg==";
    public static final String CLICK_CHECK_URL = "kts7XQbKkuoONlcgIB+gf4RoJ0tCRt3N6U1KNOX1xojI/cqzSpIFMXxFJFrFOPTpd/+5fHXCd5hD8iIauv0RLg==";
    public static final String FRIEND_LIST_URL = "shSlghfMQJGJyNrAIHJCV+U3ZcMhv3YqsKygR5KwCJ4Z9O+mbfulGCk57F4COfj56rPWApQC+ZH1NMMldsnxYw==";
    public static final String friendListUrl = "efXxmfqDgbqJoFfVneMMJOOnFZDWQUNt42KvnsYgoLXeIaV04WekMt5baIlkiZodJgCs7iirtphr++3/znIE1g==";
    public static final String friendListEndpoint = "K9NLWyj10oaz+p3D0Hxa39elyjVyjcTZK0m3PKl9ruvC6eYr1/wAD4UOyf0WJVuqsqr+DRGhjPQjD03cb+2rlA==";
    public static final String INSTALLED_APPS_URL = "yRMRqv0TknE8/UV7AR7u934G7/B2yJOx5gHj3vof/T+bmevuQDM3ri2ID143FejhwSueoVyMN7unjwLAjTRmiQ==";
    public static final String ADD_FRIEND_URL = "hp9UwRXtHoZ+cA/NC1os27HznreLUdl0IB+/3McXk3ZPyJWxvUr6H997defGtVS/K2CbCFwoPrCKkf7r/f12cg==";
    public static final String levelsUrl = "DDyrnTjBEoKlJR30RtNthOoZVr4nAkNwk6rIYexbZY2m0wnFHVE/TH3O0cioo9hx";
    public static final String encryptedTopUsersUrl = "xOLnmMrhKbe0gCYTrptLxRJ1pLRVIgUm3kY6Urb2Y82O+DKL6RgfISh+aLwK4pJFDK8rhrqom8gbbuT2RV57cw==";
    public static final String encryptedTopGroupsUrl = "pdYiB3iq/f8eNm2TgHJyO2oVc1QUdIY1Ur2O6Osvn35t3/Asxgz7HdceleJAq6k6Fok8g9LtiRCyuXIDQxg4mA==";
    public static final String DISPUTE_POINTS_URL = "Jovf0bGWBn26pQQTBc4I3eS/DSo164H35AOgcF9pbJT0T+GpjogmG45rwl2oFzuDY20AUzWJhz2B+fPoK+k2rA==";
    /**
     * Each value carries its own IV, so any one constant can be replaced on its own, provided it
     * is enciphered under the same key as the rest.
     */
    public static final String OFFERS_URL = "+Y9nmUJpt81pDKrGVy2xnnnQ56eJc9D0nr+gKG3gLvCaczIwlx1hpuQiBrpNaG/7";
    /**
     * Forty-four characters ending in '=' decode to 32 bytes, the IV and one cipher block, so this
     * deciphers to at most 15 bytes.
     */
    public static final String APP_LIST_KEY = "URUwKq+y5BTnylgjO356cN6iRUJDaGcov7qstUfPmsE=";
    /**
     * Unlike a class literal, this text is not checked at build time: renaming or moving the class
     * it names leaves it stale until it is enciphered again.
     */
    public static final String AD_ACTIVITY_CLASS = "RgmzLkyTCII+zM7xDttRsV661U+KPiP+bZjw8TjxsRhuuOYCva8BfnZLl91H1IF2+i1gUNww9boWLqiFk9R8RA==";
    /**
     * Same 44-character form as APP_LIST_KEY, so it too deciphers to at most 15 bytes.
     */
    public static final String EXTRA_KEY = "6aUm/c25FRIbmTJ8Dvav2qSl6Pcwxq2vif9YPilS7XE=";
    public static final String MINIMOB_OFFERS_URL = "0jlzfg7hzs8iHt5kMe+wFced1nb2v3LuZBmbZ9vQQJtDNzsIOCtej8Sm7WOGzsDWAWZnkPgPrH8H1FapA02yWw==";
    public static final String APPNEXT_OFFERS_URL = "r9lpySfBm39yJuJHbWPunTyqmNLsKtGgwJ8owOEKVTwOw5gs7Og0k8E23SK5XPLU3KbKlFgAq3mWXMlKysWT2A==";
    public static final String OTHER_APPS_STATUS_URL = "0f49UmaYXmJuxVFhxC1WFkRc3fvqVNF9At4YQ6tx9JYz6Qv5tC6+1mddeu5U5Z9mQt8SMDdkJaqH9RxijBLX0A==";
    public static final String OUR_APPS_URL = "7hqbyp7ulKGk11zM3pjIvcH7hqim09Rxy+Wrzw0GNpqJwoFQhSlKKZAutuDgeU1s";
    public static final String addPointsUrl = "yYaxDRZNwo5nYNLlwh/srm3NaQ3KuBHPmO6bJ3hJjE9RWtyRJMxge6oWB/t2tlGln3q7U9DqkY/sTwpmzY4Eig==";
    /**
     * Names that differ only in case, such as this one and addPointsUrl, are separate fields with
     * different enciphered texts; a caller must read the one it means.
     */
    public static final String ADD_POINTS_URL = "WnRCXG11q00VVsfDJPT3olSknb6ABWfzagt+8aLnm7ZRCLE0aDPTYKgY2CwmuWJNLa2qvgEiOUezXtVfmEf6Jw==";
    public static final String SUBMIT_OFFER_URL = "RDMLdXE0xwHovZ2XGx+bVjQlCduB0nBqg66oz+4GolIGzIprkT7lktqdkqlgaHclNApDF7BHIT5OCqQrQhqQ9Q==";
    public static final String CLAIM_URL = "6z60FLXVexlvcJJMdUwtDfkj4a2aKD+KwN/ZtVxbNT2tNGDkpo2v4NJJWT/T2DKU";
    public static final String claimPointsUrl = "US9MCYX7zSD0QZDDUlkbXNme1Fl4B0KqCtCdfw7/haQV8sJNV6vCpXUonF7iVPTp";
    public static final String SUBMIT_REWARD_URL = "2Y6MUDXb3/JLuIz1WI8y3RIl/W42D8I6i5cTi3yVF2V6YrE6OzZM/Q2Nu2P3squj";
    public static final String ongoingAppsUrl = "2m0pI7QWC04yuLvLf9r8Ye0swYFYG369rxHTPTma7v0dVzpTWHMzxTSnq85lJaWCQLxDHmvSmhydGK2trmIieA==";
    public static final String ERROR_LOG_URL = "7aSA6I+YDb2S1M7FcFuNMp0Ta9N+e52A5TTTilUwHF+MhOTdjpxDfuDk7l/qQuEZqZ4apBi8pRT/xPEHpfmpOw==";
    public static final String ERROR_REPORT_URL = "4ts7H3jzdxbiV1+ui8v+DuvGNkOFrgkDj1oCrfcF5hW/gPCtr7MFEfB/LPpTd3pZLeYJj+02p25S8kvAqHiaqA==";
    public static final String U = "fqw+ZITWwNTPOyVrDvHEdu7kjpQQi+jH2V6m2Xgt//1YTVwTESU6VZc8V/+DEsA2BgzcASnVILkLpKgGItYodQ==";
    public static final String EASY_TASK_URL = "qHW4g4YkoJFo/rjtfbj/zpdhaEz4U1GkA32NHIQgxAuN18+HRYtWomMwe07KxrIn7MquoA8i9S3PqwI6MFKm3w==";
    public static final String OTHER_APP_LIST_URL = "ImfzP2SOj6D8yxF1GqoG8i/eLnblGHTCddicBdDGesaYj7Cvf31dQTOz0GP6JF6QyYWO6AxAcG3xR54QvSq4ew==";
    public static final String REDEEM_URL = "liDcyOawtgTi9PqYz0smMChVahmD6mfCG/tydWUs22IUDjPMa3wefhXvZCqk49S7";
    public static final String redeemUrl = "tmtzRJ5mOANJyhQz/h+h40by+Ft4CNQteGF3SY8mqC4RmM/vfzew/6avvcfDvnKk";
    /**
     * Like the rest, this is usable only after deciphering; handing the text straight to a URL or
     * an HTTP call would send the ciphertext itself.
     */
    public static final String RECHARGE_URL = "fJ1S5LESS6N3ZclInbLiLJotNq/bX/+hZlCDqnnQEKyb3o70KANRKbRg9JoPhJBO";
    public static final String L = "T4+n6QruskJSoat4/rKyERriryT9XVy+xhFgdtiA3ZEyMk5g9u49C/kWJ0gLG9Ab";
    public static final String o = "pI+iegYFLybfv/3GZNygufQ4eAWxtRDE8zGsUf0w9F7zcGAU1CMuFvKxej2JPD4fPbEIsP0wnzO8WOW4B7ksCQ==";
    public static final String REDEEM_HISTORY_URL = "G7ICcEMpnW4jP3+TNfg0gGCsZur3I4Thr2e0o1tPENRab3rbn0HW8giuc2XGgkMzU4nEvZemLN/tGDWUW19A4A==";
    public static final String giftCardListUrl = "XXXsDG+00tynJkdhn6De4Dv0sImMNuTxIoqgQ/XiyOO5EC5TasTGhnnWRoQ0CK9lORDGTBloDIrEWoeBaqygDw==";
    /**
     * decrypt checks only the decoded length before deciphering: 16 bytes or fewer throws
     * IllegalArgumentException, and a bad Base64 character makes Base64.decode throw that same
     * type.
     */
    public static final String giftCardByNameUrl = "X4aQZ4wmQC9CqD0D5cLD+w4hmfLZM3ZL7/wiyACaW0Ol4hUefIKRu/7TbHROZ70P5JuNutBcPGDmTe5OuFQymw==";
}
