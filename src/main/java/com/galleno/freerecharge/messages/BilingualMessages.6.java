package com.galleno.freerecharge.messages;

import android.text.Html;

// Paired English and Hindi user-facing text arrays and strings for offers, invites, passwords and video points.
public class BilingualMessages {
    //index 0 : english, index 1: hindi

    public static final String[] loadingOffer={"Offer is loading...","ऑफर इज लोडिंग..."};
    /**
     * Index 0 is English and index 1 is Hindi. Callers choose the language by index, so both
     * entries must stay in this order.
     */
    public static final String[] openOffer={"Open offer","ओपन ऑफर "};
    public static final String[] noteLabel={"Note : ","नोट : "};
    public static final String[] offerLoadWaitHint={"It will take few seconds to load this offer. so please be cool!","ऑफर लोड होने में थोड़ा टाइम लगेगा.कृपया थोड़ी प्रतीक्षा करे!"};
    public static final String[] offerLoadingWait={"Offer is loading. Please wait for moment.","ऑफर लोड हो रही हे. कृपया थोड़ी प्रतीक्षा करे."};
    public static final String[] playStoreMissing={"Play store not installed in your phone..","प्लेस्टोर आपके फ़ोन में इनस्टॉल नही हे.."};
    public static final String[] congratulations={"Congratulations..!!","बधाई हो..!!"};
    public static final String[] installedOpenHint={"You have installed application. Now open application to earn points.","आपने एप्लीकेशन स्थापित किया है। अब  अंक कमाने के लिए एप्लीकेशन ओपन कीजिये."};
    public static final String[] openLabel2={"Open","ओपन"};
    /**
     * The token bbb stays in both languages and is shown literally unless it is replaced before
     * display.
     */
    public static final String[] earnedPoints={"You earned bbb Points.","अपने bbb पॉइंट्स अर्जित किये हे."};
    public static final String[] offerLoadingDots={"Offer loading..","ऑफर लोड हो रहा है.."};
    /**
     * From here on, most arrays have a third, empty entry at index 2. Arrays above this line hold
     * only two, so reading index 2 from them throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] wallRequirement={"You must have at least one application installed from weekly offers to load offers wall.","ऑफर वॉल लोड करने के लिए आपके पास वीकली ऑफर्स में से कम से कम एक एप्लीकेशन इनस्टॉल होनी चाहिए।   ",""};
    public static final String[] currentLabel={"Current","नया काम",""};
    /**
     * This field and the three below it are not final. The arrays that copy them take their values
     * once, at class initialisation, so later assignments never reach those arrays.
     */
    public static String inviteShareHint="Choose below template and share it to \nInvite & Earn";
    public static String shareTemplatePrompt="नीचे से एक टेम्पलेट को चुनें और इसे शेयर करें और कमाते रहें ।";
    public static String earnMoneyDescription="Earn real money with NO investment from your android phone.\n\nEarning Options:\n1. You Will Earn Every time you Install App.\n2. You Will Earn Every time you Watch Videos.\n3. You Will Earn Every time you complete Surveys.\n\nEarn More:\nSuppose You Have Team of 1000 Persons upto 5 levels and if 1000 persons installs 7 apps per week And if You gets Rs. 0.5 Per Person then You can Earn Rs. 3500 Per week and Rs. 14,000 per month. It's not tough work to join 1000 member with your team.\n\nWithdrawal Options:\n1. Mobile recharge\n2. paytm \n3. Bitcoin \n4. Atc Coin\n5. Gift Vouchers \n6. bank Withdrawal \n\nTo Join this free online bussiness, click below link and install application from play store -";
    public static String earnMoneyDescriptionHi="अपने Android फोन से पैसे कमाए, बिना किसी इन्वेस्टमेंट के\n\nपैसे कमाने के तरीके:- \n१. आप जितनी बार app इनस्टॉल करेंगे उतनी बार पैसे कमाएंगे .\n२. आप जितनी बार विडियो देखेंगे उतनी बार पैसे कमाएंगे. \n३. आप जितनी बार सर्वे कम्पलीट करेंगे उतनी बार पैसे कमाएंगे. \n\nज्यादा पैसे कैसे कमाए:- \nसोचिये अगर आप की टीम में 1००० लोग हे और वो 1००० लोग हर हफ्ते 7 apps इनस्टॉल करते हे और अगर आप को 1 मेम्बर से 0.5 रुपए मिलते हे तो आप एक हफ्ते में 3500/- रुपए और एक महीने में 14,000/- रुपए तक कमा सकते हे. आप आसानी से अपनी टीम में 1000 लोगो को जोड़ सकते हे. \n\nकैसे पैसे निकाले:- \n१. मोबाइल रिचार्ज \n२. पेटीऍम \n३. बिटकॉइन\n४. एटीसी कॉइन\n५. गिफ्ट कार्डस \n६. बैंक अकाउंट \n\nइस फ़्री बिज़नेस को जॉइन करने के लिए, निचे दी गई लिंक पर क्लिक करके प्ले स्टोर से Application को डाउनलोड करे. -";

    public static final String[] shareTextLabel={"Share Text","शेयर विषय",""};

    /**
     * Declaration order matters here. The fields read here are declared above, so their values are
     * already set when this array is built. Moving them below this line would leave null in these
     * slots.
     */
    public static final String[] inviteShareMessages={ inviteShareHint , shareTemplatePrompt , "" };
    /**
     * These five arrays hold the same two strings. Editing one array's element leaves the other
     * four unchanged.
     */
    public static final String[] earnInfoPrimary={ earnMoneyDescription   , earnMoneyDescriptionHi , "" };
    public static final String[] earnInfoSecondary={ earnMoneyDescription   , earnMoneyDescriptionHi , "" };
    public static final String[] earnInfoTertiary={ earnMoneyDescription   , earnMoneyDescriptionHi , "" };
    public static final String[] earnInfoQuaternary={ earnMoneyDescription   , earnMoneyDescriptionHi , "" };
    public static final String[] earnInfoQuinary={ earnMoneyDescription , earnMoneyDescriptionHi , "" };


    //alerts
    public static final String[] enterOldPassword={"Enter old password","पासवर्ड दाखिल करे ",""};
    public static final String[] enterPassword={"Enter password","पासवर्ड दाखिल करे ",""};
    public static final String[] reenterPassword={"Re-enter password","दोबारा पासवर्ड दाखिल करे ",""};
    public static final String[] setLabel={"Set","सेट",""};
    public static final String[] setPasswordTitle={"Set Password","सेट पासवर्ड",""};
    public static final String[] removePasswordTitle={"Remove Password","पासवर्ड को हटा दें",""};
    public static final String[] changePasswordTitle={"Change Password","पासवर्ड बदलें",""};
    public static final String[] enterValidPassword={"Enter valid password","सही पासवर्ड दर्ज करें",""};
    public static final String[] enterValidConfirmPassword={"Enter valid confirm password","सही पासवर्ड दर्ज करें",""};
    public static final String[] confirmPasswordMismatch={"Confirm Password is not match with password.","दोनों पासवर्ड एक नहीं है।",""};
    public static final String[] oldPasswordMismatch={"Old Password is not match with yor recent password.","दोनों पासवर्ड एक नहीं है।",""};
    public static final String[] passwordMismatchError={"Password doesn't match!! Please enter Correct password.","पासवर्ड मेल नहीं खाता !! सही पासवर्ड दाखिल करें।",""};
    public static final String[] removePasswordConfirm={"Are you sure you want to remove password?","आप पासवर्ड निकालना चाहते हैं, आप सुनिश्चित हैं?",""};
    public static final String[] cancelLabel={"Cancel","रद्द करें",""};
    public static final String[] updateLabel={"Update","सेट",""};
    public static final String[] goLabel={"Go","आगे बढ़ें",""};
    public static final String[] getLabel={"Get","प्राप्त करे",""};
    public static final String[] enterMobileNumber={"Enter Mobile No.","मोबाइल नंबर दाखिल करें।",""};
    public static final String[] enterValidMobileNumber={"Enter Valid Mobile No.","सही मोबाइल नंबर दाखिल करें।",""};
    public static final String[] mobileNumberMismatch={"Entered mobile number does not match with your registerd mobile number.","दर्ज मोबाइल नंबर अपने रजिस्टर्ड मोबाइल नंबर के साथ मेल नहीं खाता है।",""};
    public static final String[] passwordRecoveryHint={"Please enter your registered mobile number to get password","पासवर्ड प्राप्त करने के लिए अपने रजिस्टर्ड मोबाइल नंबर दर्ज करें।",""};
    public static final String[] forgotPasswordLabel={"Forgot Password ?","पासवर्ड भूल गए ?",""};


    public static final String[] languageChangeHint={"To change the language, select the language from the list given below and click on the submit button.","भाषा को बदलने  के लिए निचे दिए गए लिस्ट में से भाषा चुनें और सबमिट बटन पे क्लिक करें।",""};
    /**
     * Loading this class runs Html.fromHtml, so the first access to any field here needs the
     * Android framework. Concatenation turns the returned Spanned into plain text, so only the
     * converted character is kept and any styling is dropped.
     */
    static String videoPointsInfo=
            Html.fromHtml("&#10157;") +" You will earn bbb points for watching video. \n\n"+
            Html.fromHtml("&#10157;") +" Maximum 3 videos per day for each channel. If you try to watch more than 3 videos, points will not be added."
            ;
    /**
     * This is the Hindi counterpart of videoPointsInfo and is built the same way at class load. It
     * keeps the same bbb token and the same limit of 3.
     */
    static String videoPointsInfoHi=	Html.fromHtml("&#10157;") +
            " आप वीडियो देखने के लिए bbb अंक कमाएंगे । \n\n"+
            Html.fromHtml("&#10157;") +
            " प्रत्येक चैनल के लिए प्रति दिन अधिकतम 3 वीडियो है। अगर आप 3 विडियो से ज्यादा विडियो देखने की कोशिश करते हैं , तो उसके पॉइंट्स आपको नहीं मिलेंगे। ";


    public static final String[] watchAndEarnLabel={"Watch & Earn","देखिये और कमाए ",""};
}
