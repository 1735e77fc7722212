package com.galleno.freerecharge.messages;

// Static bilingual string arrays (English, Hindi, empty) for payment details,
// referral and friends lists, commission levels and notifications.
public class BilingualMessages {

    // ----------------------------------------------------------
    // PAYMENT DETAILS
    // ----------------------------------------------------------

    public static final String[] invalidPhonePeDetail = {
        "Please enter valid PhonePE detail..!!",
        "कृपया सही फ़ोन पे डिटेल्स दाखिल करे ..!!",
        ""
    };

    /**
     * Every array in this class holds exactly three entries in a fixed order: English at index 0,
     * Hindi at index 1, and an empty string at index 2. Keep every array at this length and order.
     * A missing or swapped entry changes which text a given index returns.
     */
    public static final String[] enterBhimUpiDetails = {
        "Please Enter BHIM UPI Details",
        "कृपया भीम यूपीआई डिटेल्स दाखिल करें ।",
        ""
    };

    public static final String[] invalidBhimUpiDetail = {
        "Please enter valid BHIM UPI detail..!!",
        "कृपया सही भीम यूपीआई डिटेल्स दाखिल करे ..!!",
        ""
    };

    public static final String[] bhimDepositNotice = {
        "We will deposit amount into your BHIM UPI account within 24 hours.",
        "हम 24 घंटे के भीतर आपके भीम यूपीआई खाते में राशि जमा करेंगे ।",
        ""
    };

    public static final String[] enterBitcoinDetails = {
        "Please Enter bitcoin Details",
        "कृपया बिटकॉइन डिटेल्स दाखिल करें ।",
        ""
    };

    public static final String[] bitcoinIdLabel2 = {
        "Bitcoin Id",
        "बिटकॉइन नंबर",
        ""
    };

    public static final String[] invalidBitcoinDetail = {
        "Please enter valid Bitcoin detail..!!",
        "कृपया सही बिटकॉइन डिटेल्स दाखिल करे ..!!",
        ""
    };

    public static final String[] invalidBitcoinId = {
        "Please enter valid Bitcoin Id.",
        "मान्य बिटकॉइन नंबर दाखिल करें।",
        ""
    };

    /**
     * The token bbb appears once in both the English and the Hindi entry and marks where a value
     * sits in the sentence. Keep it spelled exactly bbb in each language, or text that expects it
     * there will no longer line up.
     */
    public static final String[] bitcoinReward = {
        "You get bbb Bitcoins.",
        "आप bbb बिटकोइन्स प्राप्त करते हैं",
        ""
    };

    /**
     * Uses the same bbb token as the reward text above. Here it sits just before the rupee word in
     * both entries.
     */
    public static final String[] bitcoinRate = {
        "1 Bitcoin = bbb Rupee",
        "1 बिटकॉइन = bbb रुपये",
        ""
    };

    public static final String[] enterAtcCoinDetails = {
        "Please Enter title_ATC Coin Details",
        "कृपया एटीसी कॉइन डिटेल्स दाखिल करें ।",
        ""
    };

    public static final String[] atcCoinIdLabel2 = {
        "atc Coin Id",
        "एटीसी कॉइन नंबर",
        ""
    };

    public static final String[] invalidAtcCoinDetail = {
        "Please enter valid atc Coin detail..!!",
        "कृपया सही एटीसी कॉइन डिटेल्स दाखिल करे ..!!",
        ""
    };

    public static final String[] invalidAtcCoinId = {
        "Please enter valid atc Coin Id.",
        "मान्य एटीसी कॉइन नंबर दाखिल करें।",
        ""
    };

    /**
     * Follows the bbb layout of the bitcoin texts above. Keep the token in both languages when
     * rewording.
     */
    public static final String[] atcCoinReward = {
        "You get bbb atc Coin.",
        "आप bbb एटीसी कॉइन प्राप्त करते हैं",
        ""
    };

    public static final String[] atcCoinRate = {
        "1 atc Coin = bbb Rupee",
        "1 एटीसी कॉइन = bbb रुपये",
        ""
    };

    // ----------------------------------------------------------
    // FREINDS
    // ----------------------------------------------------------

    public static final String[] level1Label = {
        "Level 1",
        "स्तर १",
        ""
    };

    public static final String[] level2Label = {
        "Level 2",
        "स्तर २",
        ""
    };

    public static final String[] level3Label = {
        "Level 3",
        "स्तर ३",
        ""
    };

    public static final String[] level4Label = {
        "Level 4",
        "स्तर ४",
        ""
    };

    public static final String[] level5Label = {
        "Level 5",
        "स्तर ५",
        ""
    };

    public static final String[] level6Label = {
        "Level 6",
        "स्तर 6",
        ""
    };

    public static final String[] level7Label = {
        "Level 7",
        "स्तर 7",
        ""
    };

    public static final String[] level8Label = {
        "Level 8",
        "स्तर 8",
        ""
    };

    public static final String[] level9Label = {
        "Level 9",
        "स्तर 9",
        ""
    };

    public static final String[] level10Label = {
        "Level 10",
        "स्तर 10",
        ""
    };

    /**
     * The Hindi entries here write the number in Devanagari digits, while the English entries use
     * ASCII digits. The percent sign is the ASCII character in both. Each array holds only the
     * figure, with no surrounding words.
     */
    public static final String[] percent25 = {"25%", "२५%", ""};
    public static final String[] percent20 = {"20%", "२०%", ""};
    public static final String[] percent15 = {"15%", "१५%", ""};
    public static final String[] percent10 = {"10%", "१०%", ""};
    public static final String[] percent5  = {"5%",  "५%",  ""};
    public static final String[] percent4  = {"4%",  "४%",  ""};
    public static final String[] percent3  = {"3%",  "३%",  ""};

    /**
     * Introduces a list of levels with their percentages. The figures themselves come from the
     * separate percent arrays, not from this sentence.
     */
    public static final String[] commissionLevelsIntro = {
        "You will earn fixed % of comission on total earninig by your friends for respective level as below:",
        "आप नियत प्रतिशत कमीशन अपने दोस्तों के द्वारा की गयी कुल कमाई पर निचे दिए गई स्तर और प्रतिशत के हिसाब से कमाएंगे :",
        ""
    };

    // ----------------------------------------------------------
    // SHARE FRIENDS PAGE
    // ----------------------------------------------------------

    public static final String[] inviteFriendsInfo = {
        "Invite new friends and earn fixed commission upto 10 levels.",
        "नए दोस्तों को आमंत्रित करे और 10 स्तरों तक निश्चित कमीशन कमाते रहैं।",
        ""
    };

    public static final String[] referralIdLabel = {
        "Your Referral ID.",
        "आपकी रेफरल आईडी ।",
        ""
    };

    // ----------------------------------------------------------
    // MY FRIENDS PAGE
    // ----------------------------------------------------------

    public static final String[] friendsListTitle = {
        "Your Friends list",
        "अपने मित्रों की सूची",
        ""
    };

    public static final String[] noFriendsMessage = {
        "Have no friends yet.",
        "अभी तक कोई दोस्त नहीं हे ।",
        ""
    };

    /**
     * The app's name is left untranslated inside the Hindi entry as well. Rewording either entry
     * should keep the name identical in both.
     */
    public static final String[] friendsListUnavailable = {
        "Your Friends list is not available right now, Please come back later. Stay on Earn Money - Free Recharge.",
        "आपके मित्रों की सूची अभी उपलब्ध नहीं है, कृपया बाद में वापस आइए । Earn Money - Free Recharge पर बने रहे |",
        ""
    };

    public static final String[] nameLabel = {
        "Name",
        "नाम",
        ""
    };

    public static final String[] totalPointsLabel = {
        "Total Points",
        "कुल पॉइंट्स",
        ""
    };

    /**
     * The trailing >> is part of the text in both languages. Copy it into any new translation so
     * the link looks the same in each.
     */
    public static final String[] nextLevelLink = {
        "Click to view NEXT level >>",
        "अगले स्तर देखने के लिए क्लिक करें >>",
        ""
    };

    public static final String[] unknownLabel = {
        "Unknown",
        "अज्ञात",
        ""
    };

    /**
     * This text follows a name, so the English entry opens with the apostrophe and has no leading
     * word. The Hindi entry starts straight with its first word.
     */
    public static final String[] friendListSuffix = {
        "'s Friend list",
        "के दोस्त की सूची",
        ""
    };

    /**
     * The Hindi entry ends with a trailing space, which becomes part of the text wherever it is
     * used.
     */
    public static final String[] completedOffersLink = {
        "Click here to check completed offers.",
        "कंपलेटेड ऑफर्स को चेक करने के लिए यहाँ क्लिक करे। ",
        ""
    };

    public static final String[] totalFriendsLabel = {
        "Total Friends",
        "कुल मित्र",
        ""
    };

    public static final String[] earningsLabel = {
        "Earnings",
        "कमाई",
        ""
    };

    public static final String[] allFriendsLink = {
        "Click to see list of all freinds >>",
        "सभी दोस्तों की सूची देखने के लिए क्लिक करें >>",
        ""
    };

    /**
     * Each level note writes its percentage as a plain number inside both sentences. Changing a
     * level's figure means editing both entries of that array, and the matching percent array if
     * one is shown alongside.
     */
    public static final String[] level1EarningsNote = {
        "You have earned 10% of total balance your freinds(Level 1) earned.",
        "आप आपके मित्र (स्तर १) द्वारा कमाए हुए कुल राशि के  10 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level2EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 2) earned.",
        "आप आपके मित्र (स्तर २) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level3EarningsNote = {
        "You have earned 3% of total balance your freinds(Level 3) earned.",
        "आप आपके मित्र (स्तर ३) द्वारा कमाए हुए कुल राशि के  3 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level4EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 4) earned.",
        "आप आपके मित्र (स्तर ४) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level5EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 5) earned.",
        "आप आपके मित्र (स्तर ५) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level6EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 6) earned.",
        "आप आपके मित्र (स्तर 6) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level7EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 7) earned.",
        "आप आपके मित्र (स्तर 7) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level8EarningsNote = {
        "You have earned 3% of total balance your freinds(Level 8) earned.",
        "आप आपके मित्र (स्तर 8) द्वारा कमाए हुए कुल राशि के  3 %  प्राप्त करेंगे । ",
        ""
    };

    public static final String[] level9EarningsNote = {
        "You have earned 4% of total balance your freinds(Level 9) earned.",
        "आप आपके मित्र (स्तर 9) द्वारा कमाए हुए कुल राशि के  4 %  प्राप्त करेंगे । ",
        ""
    };

    /**
     * This is the last level note. The invite text above speaks of up to 10 levels, so a new level
     * needs its own label, note and both translations.
     */
    public static final String[] level10EarningsNote = {
        "You have earned 10% of total balance your freinds(Level 10) earned.",
        "आप आपके मित्र (स्तर 10) द्वारा कमाए हुए कुल राशि के  10 %  प्राप्त करेंगे । ",
        ""
    };

    // ----------------------------------------------------------
    // NOTIFICATION
    // ----------------------------------------------------------

    public static final String[] adminMessageTitle = {
        "MESSAGE FROM ADMIN",
        "एडमिन की ओर से संदेश",
        ""
    };

    public static final String[] noNotificationMessage = {
        "There is no notification yet.",
        "अभी तक कोई सूचना नहीं हे।",
        ""
    };

    public static final String[] noNewNotificationMessage = {
        "NO New Notification is right now, Please come back later. Stay on Earn Money - Free Recharge.",
        "कोई नई सूचना  अभी  उपलब्ध नहीं है, कृपया बाद में वापस आइए । Earn Money - Free Recharge पर बने रहे |",
        ""
    };

    // ----------------------------------------------------------
    // MY PROFILE
    // ----------------------------------------------------------

    public static final String[] registeredMobileLabel = {
        "Registered Mobile No",
        "रजिस्टर्ड मोबाइल नंबर",
        ""
    };

    public static final String[] myProfileTitle = {
        "MY PROFILE",
        "मेरी प्रोफाइल",
        ""
    };

    // ----------------------------------------------------------
    // INVITED FRIENDS PAGE
    // ----------------------------------------------------------

    public static final String[] myInvitesTitle = {
        "MY INVITIES DETAILS",
        "MY INVITIES DETAILS",
        ""
    };

    /**
     * The colon at the end of both entries expects the member's details to follow directly after
     * this text.
     */
    public static final String[] joinedGroupNotice = {
        "You have joined group under below member:",
        "आप नीचे दिए गए सदस्य के समूह में शामिल हो गए है:",
        ""
    };
}
