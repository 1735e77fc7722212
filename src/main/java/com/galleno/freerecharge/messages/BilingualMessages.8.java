package com.galleno.freerecharge.messages;

// Bilingual string-array constants for UI messages and labels: an English entry,
// a Hindi entry and, in most arrays, an empty third entry.
public class BilingualMessages {

    /**
     * Each array is read by position: 0 is English and 1 is Hindi. Keep that order, and add new
     * entries at the same index in every array. The final modifier fixes only the reference. A
     * caller can still overwrite an element, and the change is seen by every reader.
     */
    public static final String[] pointsDeductedNotice = {
            "Due to technical reasons, your points has been deducted. You can withdraw points in 24 hours. how many points deducted ? Write below.",
            "तकनीकी कारणों के कारण, आपके पॉइंट्स कट गया है। आप 24 घंटे में पॉइंट्स वापस ले सकते हैं आपके  कितने पॉइंट्स काटे गए ? नीचे लिखें.",
            ""
    };

    public static final String[] enterPointsPrompt = {
            "Please enter points.",
            "कृपया पॉइंट्स दाखिल करें ।",
            ""
    };

    public static final String[] changedPhoneOption = {
            "I changed my phone",
            "मैंने अपना \u095eोन बदला हे ।",
            ""
    };

    public static final String[] resetPhoneOption = {
            "I reset my phonne.",
            "मैंने अपना फ़ोन रिसेट किया है ।",
            ""
    };

    public static final String[] duplicateNumberMessage = {
            "This mobile number is already exists in databse. So you are not allowed to sign up new account with same mobile number. In case you change your phone OR reset your phone, Let us know to reload your existing account. Select your choice -",
            "यह मोबाइल नंबर पहले से ही डाटाबेस में मौजूद है। इसलिए आपको यह मोबाइल नंबर के साथ नए खाते में साइन अप करने की अनुमति नहीं है। अगर आपने अपना फोन बदला हैं या अपना फोन रीसेट किया हैं, तो हमें अपने मौजूदा खाते को पुनः लोड करने के लिए बताएं। अपनी पसंद का चयन करें -",
            ""
    };

    /**
     * The bbb token marks where a value goes, and both languages carry it at different positions.
     * Keep the token in every entry when editing the text.
     */
    public static final String[] confirmNumberMessage = {
            "If you want to reload your account in this phone, please confirm your mobile number (bbb). We will send you OTP on this number before we reload your existing account.",
            "यदि आप इस फोन में अपना खाता पुनः लोड करना चाहते हैं, तो कृपया अपने मोबाइल नंबर की पुष्टि करें (bbb)। अपने मौजूदा खाते को पुनः लोड करने से पहले हम आपको इस नंबर पर ओटीपी भेजेंगे।",
            ""
    };

    public static final String[] confirmMobileNumber = {
            "Confirm Mobile Number",
            "पुष्टि करने के लिए यहां क्लिक करें",
            ""
    };

    /**
     * Each entry holds one bbb token that stands for the point count. The Hindi entry puts the
     * number first and ends with a trailing space.
     */
    public static final String[] earnPoints = {
            "Earn bbb points",
            "bbb पॉइंट्स कमाएँ ",
            ""
    };

    public static final String[] openOffer2 = {
            "Open Offer",
            "ओपन ऑफ़र",
            ""
    };

    /**
     * Same bbb token as in earnPoints, here standing for the number of hours.
     */
    public static final String[] hours = {
            "bbb Hours",
            "bbb घंटे",
            ""
    };

    /**
     * Same bbb token, here standing for the number of days.
     */
    public static final String[] days = {
            "bbb Days",
            "bbb दिन",
            ""
    };

    public static final String[] appOpenedTooRecentlyMessage = {
            "You have downloaded apps but it is not 12 hours since the last time you opened the app.",
            "आपने ऐप्स डाउनलोड किए हैं लेकिन पिछली बार ऐप खोलने बाद से अभी तक का 12 घंटा नहीं हुवा हे.",
            ""
    };

    public static final String[] dailyAppOpenMessage = {
            "All apps downloaded from the weekly offer have to be opened two times a day.  You will get points every time you open app.",
            "साप्ताहिक ऑफ़र से डाउनलोड किए गए सभी ऐप्स आपको हर दिन दो बार खोलना होगा. आपको हर रोज दो बार पॉइंट्स मिलेंगे. ",
            ""
    };

    public static final String[] openAppDaily = {
            "Open app daily",
            "हर रोज ऐप खोलें",
            ""
    };

    public static final String[] pendingDailyOffer = {
            "Pending Daily offer",
            "पेंडिंग दैनिक ऑफर वॉल",
            ""
    };

    public static final String[] dailyOffer = {
            "Daily offer",
            "दैनिक ऑफर",
            ""
    };

    /**
     * The Hindi entry has a non-breaking space (U+00A0) after the first full stop. Splitting on an
     * ordinary space does not break at that point.
     */
    public static final String[] missedDailyOffersMessage = {
            "If you missed to complete daily offerwall, You are allowed to complete them in between regular daily offerwall cycle. Below is list of all missed daily offerwall.",
            "यदि आप दैनिक ऑफरवॉल को पूरा करने के लिए चूक गए हैं, तो आपको उन्हें नियमित दैनिक ऑफरवॉल सायकल के बीच पूरा करने की अनुमति है. \u00a0नीचे सभी मिस्ड दैनिक ऑफ़रॉल की सूची दी गई है.",
            ""
    };

    public static final String[] noPendingDailyOffersMessage = {
            "You have completed daily offerwall regularly. No task is pending in daily offerwall.",
            "कआपने दैनिक ऑफरवॉल नियमित रूप से पूरा कर लिया है. दैनिक ऑफरवॉल में कोई कार्य लंबित नहीं है.",
            ""
    };

    public static final String[] doNow = {
            "Do now",
            "अभी करें",
            ""
    };

    public static final String[] installAppMessage = {
            "You must install application shown in Play Store. If you will install other application, You will not earn points.",
            "आपको प्ले स्टोर में दिखाए गए एप्लिकेशन को इनस्टॉल करना होगा। यदि आप अन्य एप्लिकेशन इनस्टॉल करेंगे, तो आपको पॉइंट्स नहीं मिलेंगे।",
            ""
    };

    /**
     * This array and the next hold only two entries, English and Hindi. Reading index 2 here
     * throws ArrayIndexOutOfBoundsException, where most other arrays in this class have a third
     * entry.
     */
    public static final String[] keepOpenMessage = {
            "To earn points, the app must be kept open for 10 seconds.",
            "पॉइंट्स कमाने के लिए ऐप को 10 सेकंड तक खुला रखना पड़ेगा।"
    };

    /**
     * Only two entries, like keepOpenMessage, so index 2 is out of bounds. The 10 seconds here
     * should stay in step with the wait stated in keepOpenMessage.
     */
    public static final String[] notOpenedEnoughMessage = {
            "You did not open the app till 10 seconds so the points were not add. Try again.",
            "आपने ऍप को 10 सेकंड तक खुला नहीं रखा हे इसलिए पॉइंट्स नहीं मिले। फिर से प्रयत्न करे।"
    };

    public static final String[] noAppsInstalledMessage = {
            "You haven't installed apps from daily offerwall yet.",
            "आपने अभी तक दैनिक ऑफरवॉल में से एक भी ऐप्स इंस्टॉल नहीं की हैं.",
            ""
    };

    public static final String[] completeDailyOfferwallMessage = {
            "Complete Daily Offerwall regularly to get payments. Also install app to earn more points.",
            "भुगतान प्राप्त करने के लिए नियमित रूप से दैनिक ऑफरवॉल  पूरा करें। और अधिक अंक कमाने के लिए ऐप इंस्टॉल करें। ",
            ""
    };

    public static final String[] appName = {
            "App Name",
            "ऍप नाम",
            ""
    };

    public static final String[] installedOn = {
            "Installed On",
            "इनस्टॉल तारीख",
            ""
    };

    public static final String[] rate = {
            "Rate",
            "रेट",
            ""
    };

    public static final String[] averageRate = {
            "Average Rate",
            "औसत रेट",
            ""
    };
    /**
     * The entries contain \n breaks, so they need a view that shows several lines. The thresholds
     * in both languages must change together.
     */
    public static final String[] averageRatePayoutMessage = {
            "If average rate > 90% , You will recieve PayTM payments in 24 hours.\n" +
                    "If average rate > 50% , You will recieve PayTM payments in 48 hours.\n" +
                    "If average rate > 25% , You will recieve PayTM payments in 5 days.\n" +
                    "If average rate < 25% , You will recieve PayTM payments in 10 days.\n" +
                    "\n" +
                    "To increase Average Rate, Keep daily offerwall apps installed at lease 3 days.",
            "यदि औसत रेट > 90%, आपको २४ घंटे में भुगतान मिलेंगे।\n" +
                    "यदि औसत रेट > 50%, आपको ४८ घंटे में भुगतान मिलेंगे।\n" +
                    "यदि औसत रेट > 25%, आपको ५ दिन में भुगतान मिलेंगे।\n" +
                    "यदि औसत रेट < 25%, आपको 10 दिन में भुगतान मिलेंगे।\n" +
                    "\n" +
                    "औसत रेट को बढ़ाने के लिए, दैनिक ऑफ़लाइन की सभी ऍप को कम से कम ३ दिन के लिए इनस्टॉल रखे. ",
            ""
    };
    /**
     * Unlike the rest of the class, this field and the next two are not final. Any code can
     * replace the whole array, not just its elements.
     */
    public static String[] rateAppMessage = {
            "If you receive payments regularly, Don't forget to rate Earn Money app with 5 starts and positive comment.",
            "यदि आप नियमित रूप से भुगतान प्राप्त करते हैं, Earn Money ऍप को सकारात्मक कमेंट के साथ रेट करने के लिए मत भूलना।",
            ""
    };

    public static String[] laterLabel = {
            "Later",
            "बाद में",
            ""
    };

    public static String[] rateNowLabel2 = {
            "Rate Now",
            "अभी रेट करें",
            ""
    };

    public static final String[] allOffers = {
        "All Offers",
        "सभी ऑफ़र",
        ""
    };

    public static final String[] topIncome = {
        "Top Income",
        "श्रेष्ठ आय",
        ""
    };

    public static final String[] individualMember = {
        "Individual Member",
        "व्यक्तिगत सदस्य",
        ""
    };

    public static final String[] groupLeaders = {
        "Group Leaders",
        "ग्रुप लीडर",
        ""
    };

    public static final String[] last15Days = {
        "Last 15 days",
        "पिछले 15 दिन",
        ""
    };

    public static final String[] allTime = {
        "All Time",
        "शुरू से ही",
        ""
    };

    public static final String[] totalMembers = {
        "Total Members",
        "कुल सदस्य",
        ""
    };

    public static final String[] myAverageRate = {
        "My Average Rate",
        "मेरा औसत रेट",
        ""
    };

    public static final String[] day = {
        "Day",
        "दिन",
        ""
    };

}
