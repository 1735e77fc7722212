package com.galleno.freerecharge.messages;

import android.text.Html;

// Message arrays indexed by language: English, Hindi, and an empty third entry.
public class BilingualMessages {

    public static final String[] nameEmptyError = new String[]{"Name couldn't be empty.","नाम \u0959ाली नहीं हो सकता है।",""};

    /**
     * The Hindi entry writes 48 in Devanagari digits. Code that looks for ASCII digits will not
     * match it.
     */
    public static final String[] queryHelpText = new String[]{"Please write your query in detail and submit to us. You will be replied in 48 hours.",
            "कृपया विस्तार से आपके सवाल के  बारे में हमें लिखे और यहाँ सबमिट करें। आपको  ४८  घंटे में जवाब दिया जाएगा।",""};

    public static final String[] messageSentSuccess = new String[]{"Message sent successfully.","संदेश सफलतापूर्वक भेजा जा चुका है ।",""};

    public static final String[] genericErrorMessage = new String[]{"Something went wrong. Please try again later !!","कुछ गलत हो गया। बाद में पुन: प्रयास करें !!",""};

    public static final String[] rateAppReminder = new String[]{"If you love the application & your redeem requests have been done ontime, Please dont forget to rate the app with 5 stars.",
            "अगर आपको हमारी एप्लिकेशन पसंद हें और आपकी रिडीम रिक्वेस्टों को समय पर किया गया है , तो कृपया 5 स्टार के साथ एप्लिकेशन को रेट करना न भूले । ",""};

    /**
     * Concatenating the Spanned from Html.fromHtml with a String calls its toString, so the bold
     * styling is lost and only the plain text "Note :" is stored. The class also needs the Android
     * Html class when it loads.
     */
    static String ratingNoPointsNoteEnHtml = Html.fromHtml("<b>Note :</b>") + "You will not be earned points if you rate the app.";
    static String ratingNoPointsNoteHiHtml = Html.fromHtml("<b>नोट :</b>") + "आपको एप्लिकेशन को रेट करने के पॉइंट्स नहीं दिए जाएंगे।";

    /**
     * Static fields initialize in textual order. Both note fields must stay declared above this
     * line; a simple-name reference to a later static field here would be an illegal forward
     * reference.
     */
    public static final String[] ratingNoPointsNote = new String[] { ratingNoPointsNoteEnHtml, ratingNoPointsNoteHiHtml, "" };

    public static final String[] mobileNumberLabel2 = new String[]{"Your Mobile Number","आपका मोबाइल नंबर",""};

    public static final String[] yourNameLabel = new String[]{"Your Name","आपका नाम",""};

    public static final String[] invitationCodeHint = new String[]{"Enter invitation code ","निमंत्रण कोड दाखिल करें ",""};

    public static final String[] invitationCodeOptionalHint = new String[]{"Enter invitation code (Optional)","निमंत्रण कोड दाखिल करें (वैकल्पिक)",""};

    public static final String[] customerNumberPrompt = new String[]{"Please enter customer number.","कृपया ग्राहक नंबर दाखिल करें ।",""};

    public static final String[] customerIdPrompt = new String[]{"Please Enter Customer ID","कृपया ग्राहक आईडी दाखिल करें ।",""};

    public static final String[] rechargeAmountLabel = new String[]{"recharge Amount","रिचार्ज राशि",""};

    public static final String[] landlineNumberLabel2 = new String[]{"landline number without std code","एसटीडी कोड के बिना लैंडलाइन नंबर",""};

    public static final String[] stdCodeHint = new String[]{"Enter std code","एसटीडी कोड",""};

    public static final String[] customerAccountLabel = new String[]{"Customer account number","ग्राहक खाता नंबर",""};

    public static final String[] dthSubscriberLabel = new String[]{"DTH subscriber id","डीटीएच ग्राहक आईडी",""};

    public static final String[] queryInputHint = new String[]{"Type your query here","आपका सवाल यहां लिखें",""};
    public static final String[] mobileNumberPrompt = new String[]{"Please enter mobile number.","मोबाइल नंबर दाखिल करें।",""};
    public static final String[] newMobileNumberPrompt = new String[]{"Please enter new mobile number.","कृपया नया मोबाइल नंबर दाखिल करें।",""};
    public static final String[] validMobileNumberPrompt = new String[]{"Please enter valid mobile number.","मान्य मोबाइल नंबर दाखिल करें।",""};
    public static final String[] namePrompt = new String[]{"Please enter name.","नाम दाखिल करें।",""};

    public static final String[] referralIdPrompt = new String[]{"Please enter Referral ID.","रेफरल कोड दाखिल करें।",""};

    public static final String[] mobileReferralSameError = new String[]{"Your mobile number and Referral ID is never be same.","आपका मोबाइल नंबर और रेफरल कोड कभी एक जैसा नहीं होना चाहिए!",""};
    public static final String[] invalidReferralError = new String[]{"Invalid Referral ID !!","अमान्य रेफरल कोड !!",""};

    public static final String[] languageSelectPrompt = new String[]{"Please Select Language","कृपया भाषा का चुने करें।",""};

    public static final String[] clickHereLabel = new String[] { "Click here", "यहां क्लिक करे", "" };

    public static final String[] earnMoneyButtonHint = new String[] { "Click the button below to earn money.", "पैसा कमाने के लिए नीचे दिए गए बटन पर क्लिक करें।", "" };

    public static final String[] installAppButtonHint = new String[] { "Click below button for install app", "ऐप्लिकेशन इनस्टॉल करने के लिए नीचे दिए गए बटन पर क्लिक करें।", "" };

    public static final String[] alertTitle = new String[] { "Alert", "चेतावनी", "" };
    public static final String[] installAtLeastOneMessage = new String[] { "You must install atleast one application from following app list. You can find it in weekly offers.",
            "आपको नीचे दिए गए \u090dप लिस्ट में से कम से कम एक एप्लिकेशन को इनस्टॉल करना होगा। आप वीकली ऑफर्स  में इसे पा सकते हैं।",
            "" };

    public static final String[] noOfferAvailable = new String[] { "No offer available right now .","अभी कोई इजी टास्क उपलब्ध नहीं हे ", "" };

    public static final String[] offerWall1Title = new String[] { "Offers wall 1", "ऑफर वॉल 1", "" };
    public static final String[] offerWall2Title = new String[] { "Offers wall 2", "ऑफर वॉल 2", "" };
    public static final String[] dailyOfferWallTitle = new String[] { "Daily Offerwall", "दैनिक ऑफर वॉल", "" };

    public static final String[] offersUnavailableMessage = new String[] { "Offers is not available right now, Please come back later. Stay on Earn Money - Free Recharge.",
            "ऑफर्स अभी उपलब्ध नहीं हे, कृपया बाद में वापस आइए । Earn Money - Free Recharge पर बने रहे |",
            "" };
    /**
     * Arrays from here to the end have only two entries. Index 0 or 1 is valid; index 2, which
     * works for the three-entry arrays above, throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] openOfferLabel = new String[] { "Open Offer", "ओपन ऑफर" };
    public static final String[] offerClosedLabel = new String[] { "Offer closed", "ऑफ़र बंद है" };
    public static final String[] pleaseWaitMessage = new String[] { "Please Wait!!", "कृपया प्रतीक्षा करें!!" };
    public static final String[] okLabel = new String[] { "Ok", "ओके" };
    public static final String[] offerSiteNotVisitedMessage = new String[] { "You have not visited offer site!!!", "आपने ऑफर साइट विजिट नहीं की है!!!" };
    public static final String[] errorTitle = new String[] { "Error!!", "त्रुटि!!" };
    public static final String[] checkInternetMessage = new String[] { "Plz check your Internet connection!!", "कृपया अपने इंटरनेट कनेक्शन की जाँच करें!!" };
    public static final String[] retryLabel = new String[] { "Retry", "पुन: प्रयास" };

    public static final String[] openTaskInstructions = new String[] { "Click on below \"Open Task\" Button, task will be opened. You must visit offer to earn 100 points.", "नीचे \" ओपन ऑफर \" बटन पर क्लिक करें, कार्य खोला जाएगा। आप 100 से अधिक अंक अर्जित करने के प्रस्ताव का दौरा करना चाहिए."};
    /**
     * Both languages contain the literal token bbb. Any replacement on that token works on either
     * entry, and the token shows as-is if it is not replaced.
     */
    public static final String[] congratulationsPointsMessage = new String[] { "Congratulations..!! You earned bbb Points.", "बधाई..!! आप bbb  पॉइंट्स अर्जित किये हे." };
    public static final String[] startLabel = new String[] { "Start", "प्रारंभ" };
    public static final String[] sorryTitle = new String[] { "Sorry..!!", "सॉरी..!!" };
    public static final String[] cannotGetPointsMessage = new String[] { "Sorry you can not get point!!!", "सॉरी आपको पॉइंट नहीं मिले!!!" };
    /**
     * Both entries start with a space, so text placed directly before them stays separated.
     */
    public static final String[] pointAddedMessage = new String[] { " Point added.", " पॉइंट अर्जित" };
    public static final String[] tryAgainMessage = new String[] { "Plz try again..!!", "प्ली\u095b ट्राय अगेन..!!" };

    /**
     * The bbb token appears in both entries, so substitution behaves the same for either language.
     */
    public static final String[] getPointsTitle = new String[] { "Get bbb points", "bbb पॉइंट" };
    public static final String[] firstInstallPointsNote = new String[] { "You will earn points only if application install first time in your phone.", "आपको तभी पॉइंट मिलेंगे जब आप पहेली बार ही  \u090dप्लिक्शन अपने \u095eोन में इन्स्टॉल्ड करोगे." };
    public static final String[] alertDialogTitle = new String[] { "Alert", "अलर्ट" };

    public static final String[] alreadyInstalledMessage = new String[] { "This app is already installed in your phone. So try other offers.",
            "इस एप्लिकेशन को पहले से ही अपने फोन में स्थापित किया गया है। इसलिए अन्य प्रस्तावों के प्रयास करें।" };
    public static final String[] instructionsTitle = new String[] { "Instructions", "निर्देश" };
    public static final String[] playStoreRedirectMessage = new String[] { "You will be redirected to google play store to download application.", "एप्लीकेशन प्लेस्टोर से डाउनलोड कि जाएगी।." };
    public static final String[] mustOpenAppMessage = new String[] { "You must open application to earn points.", "आपको पॉइंट्स अर्जित करने के लिए एप्लीकेशन ओपन करनी प\u095cेगी." };
    /**
     * This entry holds two tokens, bbb and ppp, which need separate replacement. The \n splits it
     * into two lines when shown.
     */
    public static final String[] firstOpenPointsNote = new String[] { "First time open = bbb points\nKeep app 7 days installed, You will earn ppp points everyday. No need to open app.",
            "पहली बार खोलने के = bbb पॉइंट्स\nऐप को 7 दिन इनस्टॉल रखें, आप हर रोज ppp पॉइंट्स  अर्जित करेंगे। एप्लीकेशन को रोजाना खोलने की जरूरत नहीं है." };

}
