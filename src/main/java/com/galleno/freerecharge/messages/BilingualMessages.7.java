package com.galleno.freerecharge.messages;

import android.text.Html;

/**
 * Each public array holds one message in three slots: English at index 0, Hindi at index 1 and an
 * empty string at index 2. Every array keeps that length and order, so one index picks the same
 * language everywhere.
 */
public class BilingualMessages {
    /**
     * Html.fromHtml decodes the entity to a single character. Concatenating it with a String calls
     * toString(), so the result is plain text and keeps no spans.
     */
    static String videoPointsInfo = Html.fromHtml("&#10157;")+" You will earn bbb points for watching video. \n\n" +
            Html.fromHtml("&#10157;")+" Maximum 3 videos per day for each channel. If you try to watch more than 3 videos, points will not be added.";

    /**
     * "bbb" is left in the text as it stands, and it must appear in both language entries so that
     * any substitution works for either language. The figure 200 is written out separately in each
     * entry.
     */
    public static final String[] videoEarnInfo = new String[]{
            "You will earn bbb points for watching video and If you will donwload application after watching video, you will earn 200 points."
            ,
            "आप वीडियो देखने के लिए bbb अंक कमाएंगे और अगर आप वीडियो को देखने के बाद एप्लिकेशन डाउनलोड करेंगे, तो आप को और 200 अंक मिलेंगे।"
            ,
            ""
        };
    /**
     * Static fields initialise in textual order. videoPointsInfo is declared above this array, and
     * moving it below would make its use here an illegal forward reference.
     */
    public static final String[] videoInfoList = new String[]{
            videoPointsInfo
            ,
            videoPointsInfoHi
            ,
            ""
            };

    public static final String[] luckyDrawInfo = new String[]{
            "Click on the button below and visit the lucky draw."
                ,
            "नीचे दिए गए बटन पर क्लिक करें और लकी ड्रा के लिए जाएँ ।"
                ,
            ""
            };

    public static final String[] noOffersTitle = new String[]{
            "No offers",
            "कोई ऑफर्स नहीं "
                ,
            ""
        };
    public static final String[] noOffersMessage2 = new String[]{
            "There is no offer available right now."
                ,
            "अभी कोई ऑफर उपलब्ध नहीं है।"
                ,
            ""
        };

    public static final String[] offerWallInfo = new String[]{
            "Download Applications from offer walls and earn points."
                ,
            "ऑफर वॉल से एप्लीकेशन डाउनलोड करें और पॉइंट्स कमाइए ।"
                ,
            ""
        };

    /**
     * These four labels must stay above descriptionHeader and termsHeader, which read them during
     * static initialisation. Each is plain text after concatenation.
     */
    static String descriptionLabel = Html.fromHtml("&#10022;")+" Description :";
    static String descriptionLabelLocalized = Html.fromHtml("&#10022;")+" विवरण :";
    static String termsLabel = Html.fromHtml("&#10022;")+" Terms & Condition :";
    static String termsLabelLocalized = Html.fromHtml("&#10022;")+" नियम व शर्त :";

    public static final String[] descriptionHeader = new String[]{
            descriptionLabel
                ,
            descriptionLabelLocalized
                ,
            ""
        };
    public static final String[] termsHeader = new String[]{
            termsLabel
            ,
            termsLabelLocalized
            ,
            ""
    };

    /**
     * This message carries two tokens, "bbb" and "ppp". Both appear in each language entry, so
     * substitutions have to handle both tokens in every slot.
     */
    public static final String[] unopenedAppWarning = new String[]{
            "You have downloaded bbb apps but haven't open yet. You must open them to earn ppp points."
                ,
            "आपने bbb app डाउनलोड की हे किन्तु उसे ओपन नहीं किया हे, आपको ppp पॉइंट्स कमाने के लिए उस app को ओपन करना है."
            ,
            ""
        };


    public static final String[] newTaskTitle = new String[]{
            "New Task"
                ,
            "नया काम"
                ,
            ""
        };

    public static final String[] activeTaskTitle = new String[]{
            "Active Task"
                ,
            "सक्रिय काम"
                ,
            ""
        };

    public static final String[] offersTitle = new String[]{
            "Offers"
                ,
            "ऑफर्स"
                ,
            ""
        };

    public static final String[] newWeekNotice = new String[]{
            "New week has been started. New offers added in weekly offers. Complete all tasks  and earn more money. "
                ,
            "नया week शुरू हो गया हे, weekly ऑफर्स में नए ऑफर्स आ गए हे. ज्यादा पैसे कमाने के लिए सभी ऑफर्स को पूर्ण करे "
                ,
            ""
        };
    public static final String[] doublePointsOffer = new String[]{
            "Double points will be added to your balance for all tasks you have completed in this week. This offer is for this week only."
                ,
            "इस सप्ताह में अगर आप सभी ऑफर्स पूर्ण करेंगे तो आपको दोगुने पॉइंट्स मिलेंगे, ये ऑफर सिर्फ इस सप्ताह के लिए ही हे."
                ,
            ""
    };

    public static final String[] openAllAppsNotice = new String[]{
            "You must open all apps one by one to earn points for 1 week."
                ,
            "आपको 1 week तक पॉइंट्स कमाने के लिए सभी ऍप को रोज एक-एक बार ओपन करना हे."
            ,
            ""
    };
    public static final String[] appListUnavailable = new String[]{
            "Application List not available."
                ,
            "एप्लीकेशन सूची उपलब्ध नहीं हे।"
                ,
            ""
    };
    public static final String[] currentWeekLabel = new String[]{
            "Current Week"
                    ,
            "यह सप्ताह"
            ,
            ""
    };
    public static final String[] previousWeekLabel = new String[]{
            "Previous Week"
                    ,
            "पिछला सप्ताह"
            ,
            ""
    };
    public static final String[] weeklyOffersInfo = new String[]{
            "There are 14 apps in weekly offers and 14 apps added in for evey week. " +
                    "If your friends install all 14 apps, you will earn 1500 points for each friend."
                    ,
            "साप्ताहिक ऑफर्स में १४ ऍप्स हे और १४ ऍप्स हर सप्ताह जु\u095cेगी।  " +
                    "अगर आपके दोस्तों ने सभी १४ ऍप्स इनस्टॉल की हे तो आप हर दोस्तों के लिए "+
                    "१५००"+
                    " पॉइंट्स कमाएंगे। "
            ,
            ""
    };

    /**
     * Both language slots hold the same text, so the index chosen makes no difference to the
     * output.
     */
    public static final String[] placeholderDashes = new String[]{
            "---"
                    ,
            "---"
            ,
            ""
    };

    public static final String[] earn1500Title = new String[]{
            "Earn 1500 points"
                    ,
            "1500 पॉइंट्स कमाए"
                    ,
            ""
    };

    public static final String[] earnExtraTitle = new String[]{
            "Earn extra points"
                    ,
            "अधिक पॉइंट्स कमाइए"
                    ,
            ""
    };
    public static final String[] easyTaskActive = new String[]{
            "Easy task active now."
                    ,
            "सरल टास्क अब उपलब्ध है।"
            ,
            ""
    };
    public static final String[] changePhoneInfo = new String[]{
            "If you have purchased new phone and want to transfer your account in new phone, Click below button to request \"Change phone\" service to admin. "
                    ,
            "अगर आपने नया \u095eोन लिया हे और आप अपना अकाउंट नये \u095eोन में ट्रांसफर करना चाहते हे तो निचे दिये गये  \"चेंज \u095eोन\" बटन पर क्लिक करे."
            ,
            ""
    };
    public static final String[] changePhoneAccepted = new String[]{
            "We have accepted your request for \"Change phone\". Download application in your new phone and login in with same mobile number. Once you login successfully in your new phone, App will not work in your old phone. \n\nIf you want to cancel \"Change phone\" request, Click below button."
                    ,
            "हमने आपकी \"चेंज \u095eोन \" की रिक्वेस्ट स्वीकार की हे. अब आप इस एप्लीकेशन को नये \u095eोन में डाउनलोड करे और इसी मोबाइल नंबर से लॉग इन करे. नये \u095eोन में सफलता पूर्वक लॉग इन हो जाने के बाद एप्लीकेशन पुराने \u095eोन में नहीं चलेगी. \n\nअगर आप \"चेंज \u095eोन\" की रिक्वेस्ट को रद करना चाहते हे तो निचे दिये गये बटन पर क्लिक करे."
            ,
            ""
    };
    /**
     * downloadRewardTitle, downloadRewardBanner and downloadRewardHeader hold identical text.
     * Editing one of them leaves the other two unchanged.
     */
    public static final String[] downloadRewardTitle = new String[]{
            "Download & earn Reward points"
                    ,
            "डाउनलोड करें और पॉइंट्स कमाएं"
            ,
            ""
    };
    public static final String[] downloadRewardBanner = new String[]{
            "Download & earn Reward points"
                    ,
            "डाउनलोड करें और पॉइंट्स कमाएं"
            ,
            ""
    };
    public static final String[] downloadRewardHeader = new String[]{
            "Download & earn Reward points"
                    ,
            "डाउनलोड करें और पॉइंट्स कमाएं"
            ,
            ""
    };
    /**
     * Here "bbb" sits where the mobile number goes, while in videoEarnInfo it sits in the points
     * position. The same token is therefore reused for different values.
     */
    public static final String[] verifyMobileNotice = new String[]{
            "Make sure your mobile number is correct. We will send you OTP on this number - bbb."
            ,
            "सुनिश्चित करें कि आपका मोबाइल नंबर सही है हम आपको इस नंबर पर ओटीपी भेज देंगे - bbb"
            ,
            ""
    };
    public static final String[] verifyMobileTitle = new String[]{
            "Verify Your Mobile"
                    ,
            "अपना मोबाइल वेरीफाई करें"
                    ,
            ""
    };
    public static final String[] resendOtpButton = new String[]{
            "Resend OTP"
            ,
            "ओटीपी पुन\u0903 भेजें"
                    ,
            ""
    };
    public static final String[] changeMobileButton = new String[]{
            "Change mobile number"
            ,
            "मोबाइल नंबर बदलें"
            ,
            ""
    };

    /**
     * Both entries end with a space, so any text appended directly is separated from the label.
     */
    public static final String[] otpNotReceivedLabel = new String[]{
            "Didn't receive OTP? "
            ,
            "ओटीपी प्राप्त नहीं हुआ? "
            ,
            ""
    };
    /**
     * The English entry ends with a space and the Hindi entry does not. Anything appended directly
     * will touch the Hindi text with no gap.
     */
    public static final String[] otpWaitNotice = new String[]{
            "Didn't receive OTP? Please wait "
            ,
            "ओटीपी प्राप्त नहीं हुआ? कृपया प्रतीक्षा करें"
            ,
            ""
    };
    public static final String[] enterOtpPrompt = new String[]{
            "Please Enter OTP"
            ,
            "कृपया ओटीपी दाखिल करें"
            ,
            ""
    };
    public static final String[] enterOtpTitle = new String[]{
            "Enter OTP"
            ,
            "ओटीपी दाखिल करें"
            ,
            ""
    };
    public static final String[] otpSentNotice = new String[]{
            "OTP has been sent on your mobile number bbb, Please enter it below."
            ,
            "OTP आपके मोबाइल नंबर bbb पर भेजा गया है, कृपया इसे नीचे दर्ज करें।"
            ,
            ""
    };
    public static final String[] verifyPhoneNotice = new String[]{
            "You must have to verify your phone number before go ahead."
            ,
            "आगे ब\u0922\u093cने से पहले आपको अपना \u092b\u093cोन नंबर वेरीफाई करना होगा।"
            ,
            ""
    };
    public static final String[] goToWeeklyOfferButton = new String[]{
            "Go to weekly offer"
            ,
            "साप्ताहिक ऑ\u092b\u093cर पर जाएं"
            ,
            ""
    };

    public static final String[] invalidEmailNotice = new String[]{
            "Please enter valid Email-Id."
            ,
            "कृपया मान्य ईमेल-आईडी दर्ज करें"
            ,
            ""
    };
    public static final String[] emptyEmailNotice = new String[]{
            "Please enter Email-Id."
            ,
            "कृपया ईमेल-आईडी दर्ज करें"
            ,
            ""
    };
    public static final String[] minRechargeNotice = new String[]{
            "To recharge the DTH and postpaid, you must have minimum 100 rs ."
            ,
            "डीटीएच और पोस्टपेड रीचार्ज करने के लिए, आपके पास न्यूनतम 100 रुपये होना चाहिए।"
            ,
            ""
    };
    /**
     * The <b> markup is parsed, but the concatenation keeps only the characters, so the bold
     * styling does not carry into the String.
     */
    static String deductedPointsNote = "If your points has been deducted , "+ Html.fromHtml("<b>Click here</b>");
    static String deductedPointsClickHint =
            "यदि आपके अंक घटाए गए हैं, तो यहां "+ Html.fromHtml("<b>क्लिक करें</b>");

    /**
     * This array reads deductedPointsNote and deductedPointsClickHint during static
     * initialisation, so those two fields must stay declared above it.
     */
    public static final String[] deductedPointsInfo = new String[]{
            deductedPointsNote
    ,
            deductedPointsClickHint
    ,
            ""
    };

    public static final String[] deductedPointsPlaceholder = new String[]{
            "how many points deducted. Write here. "
    ,
    "आपके  कितने पॉइंट्स काटे गए. यहाँ लिखें।"
    ,
            ""
    };
}
