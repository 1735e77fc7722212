package com.galleno.freerecharge.messages;

/*
 * Bilingual (English and Hindi) message, label and hint arrays used for
 * status names, cancellation prompts, redeem and bank or wallet details.
 */
public class BilingualMessages {

    // ========== PARALLEL BILINGUAL ARRAYS ==========
    public static final String[] onHoldReason = new String[]{
        "why on hold ?","क्यों बहोल्ड पर ?",""
    };
    /**
     * Every array here holds three slots in the same order: English at index 0, Hindi at index 1
     * and an empty string at index 2. A lookup by one language index only works if every array
     * keeps this order and length. A new language must therefore take the same index in all of
     * them.
     */
    public static final String[] statusDone = new String[]{
            "Done", "सफल", ""
    };
    public static final String[] statusPending = new String[]{
            "Pending", "अपूर्ण", ""
    };
    public static final String[] statusInProgress = new String[]{
            "Inprogress", "प्रगति में", ""
    };
    public static final String[] statusFailed = new String[]{
            "Failed", "असफल", ""
    };
    public static final String[] statusCanceled = new String[]{
            "Canceled", "रद्द", ""
    };
    /**
     * Each cancel message promises that the exact amount returns to the account balance. The
     * English and Hindi texts carry the same promise and must change together to stay consistent.
     */
    public static final String[] cancelRechargeMessage = new String[]{
            "If you want to cancle this recharge, You can. And exact amount will be added to your account balance.",
            "आप इस रिचार्ज को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    /**
     * The Hindi text writes one letter as a Unicode escape. Java resolves it at compile time, so
     * the string is identical to one with that letter typed directly. The same escape appears in
     * the giftcard unavailable message.
     */
    public static final String[] cancelGiftcardMessage = new String[]{
            "If you want to cancle this giftcard, You can. And exact amount will be added to your account balance.",
            "आप इस गि\u095eटकार्ड को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};


    public static final String[] cancelBankTransactionMessage = new String[]{
            "If you want to cancle this bank transaction, You can. And exact amount will be added to your account balance.",
            "आप इस बैंक ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    public static final String[] cancelPaytmTransactionMessage = new String[]{
            "If you want to cancle this paytm transaction, You can. And exact amount will be added to your account balance.",
            "आप इस पेटीएम ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    public static final String[] cancelPhonePeTransactionMessage = new String[]{
            "If you want to cancle this PhonePE transaction, You can. And exact amount will be added to your account balance.",
            "आप इस फ़ोन पे ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    public static final String[] cancelBhimUpiTransactionMessage = new String[]{
            "If you want to cancle this BHIM UPI transaction, You can. And exact amount will be added to your account balance.",
            "आप इस भीम यूपीआई ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    public static final String[] cancelBitcoinTransactionMessage = new String[]{
            "If you want to cancle this Bitcoin transaction, You can. And exact amount will be added to your account balance.",
            "आप इस भीम बिटकॉइन ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};
    public static final String[] cancelAtcCoinTransactionMessage = new String[]{
            "If you want to cancle this atc Coin transaction, You can. And exact amount will be added to your account balance.",
            "आप इस भीम एटीसी कॉइन ट्रांजेक्शन को रद्द करना चाहते हैं, तो आप कर सकते हैं। और इतनी ही राशि आपके खाते में वापस जमा हो जाएगी। ", ""};

    public static final String[] cancelTransactionTitle = new String[]{
            "Cancle Transaction", "लेनदेन रद्द करें।", ""};
    public static final String[] giftcardUnavailableMessage = new String[]{
            "Giftcard is not available right now.",
            "गि\u095eटकार्ड अभी उपलब्ध नहीं है।", ""
    };

    public static final String[] chooseRechargeModeMessage = new String[]{
            "Please Choose Your recharge Mode.",
            "कृपया अपने रिचार्ज के लिए विकल्प चुनें।", ""
    };

    public static final String[] specialLabel = new String[]{
            "Special",
            "स्पेशल", ""


    };
    public static final String[] topUpLabel = new String[]{
            "Top Up",
            "टॉप अप", ""


    };
    public static final String[] submitLabel = new String[]{
            "Submit",
            "सबमिट", ""
    };

    public static final String[] enterCustomerNumberMessage = new String[]{
            "Please enter customer number.",
            "ग्राहक नंबर दाखिल करें।", ""

    };
    public static final String[] enterCustomerIdMessage = new String[]{
            "Please Enter Customer ID.",
            "कृपया ग्राहक आईडी दाखिल करें।", ""


    };
    public static final String[] enterCustomerNumberOrIdMessage = new String[]{
            "Please enter customer number OR customer ID.",
            "कृपया ग्राहक आईडी और ग्राहक नंबर दाखिल करें।", ""

    };
    public static final String[] chooseProviderMessage = new String[]{
            "Please choose your provider.",
            "कृपया अपने प्रदाता चुनें।", ""
    };
    public static final String[] enterBalanceMessage = new String[]{
            "Please enter balance.",
            "राशि दाखिल करें।", ""

    };
    public static final String[] insufficientMoneyMessage = new String[]{
            "You don't have enough money..!!",
            "आपके पास पर्याप्त पैसा नहीं है .. !!", ""

    };
    /**
     * The 24-hour wait appears as a digit in both variants, so it must be edited in each when it
     * changes.
     */
    public static final String[] wait24HoursMessage = new String[]{
            "You will have to wait 24 hours to recharge successfully.",
            "आपको सफलतापूर्वक रिचार्ज करने के लिए 24 घंटे इंतज़ार करना होगा ।", ""
    };
    /**
     * The token bbb sits where the deducted points total goes, in both language variants. A single
     * text replacement on bbb fills either variant, so the token must stay spelled exactly this
     * way in each.
     */
    public static final String[] confirmRedeemMessage = new String[]{
            "Are you sure to request redeem ? \n Total points deducted: bbb",
            "क्या आप वाकई रिडीम रिक्वेस्ट करना चाहते हैं? \n  कुल पॉइंट्स कटौती: bbb", ""

    };
    /**
     * This uses the same bbb token as the short confirmation. The doubled line break sets the
     * warning about rejected recharges apart from the question in both languages.
     */
    public static final String[] confirmRedeemDetailedMessage = new String[]{
            "Are you sure to request redeem ? \n Total points deducted: bbb . \n\nIf recharge amount is less, Operator may reject transaction. points will be refund If transaction rejected.",
            "क्या आप वाकई रिडीम रिक्वेस्ट करना चाहते हैं? \n  कुल पॉइंट्स कटौती: bbb .\n\nअगर रिचार्ज रकम कम है, तो ऑपरेटर ट्रांसेक्शन  को अस्वीकार कर सकता है। अगर ट्रांसेक्शन अस्वीकार  हुआ तो पॉइंट्स वापस दे दिए जायेगे। ", ""

    };
    public static final String[] depositBankWithin24HoursMessage = new String[]{
            "We will deposit amount into your bank account within 24 hours.",
            "हम 24 घंटे के भीतर आपके बैंक खाते में राशि जमा करेंगे ।", ""

    };
    public static final String[] invalidBankDetailMessage = new String[]{
            "Please enter valid bank detail..!!",
            "कृपया सही बैंक डिटेल्स दाखिल करे ..!!", ""
    };
    public static final String[] enterBankDetailsMessage = new String[]{
            "Please Enter bank Details.",
            "कृपया बैंक डिटेल्स दाखिल करें ।", ""

    };
    /**
     * Here bbb marks the minimum redeem value and appears once in each language variant.
     */
    public static final String[] minimumRedeemMessage2 = new String[]{
            "You can't redeem less than bbb.",
            "आप bbb से कम का रिडीम नहीं कर सकते।", ""

    };
    /**
     * Here bbb stands for the required points. In Hindi it comes before the word for points, so
     * only the token itself should be replaced, not the words around it.
     */
    public static final String[] minimumPointsRequiredMessage = new String[]{
            "You must have altleast bbb to request redeem.",
            "आप के पास  रिडीम रिक्वेस्ट करने के लिए कम से कम bbb पॉइंट्स होनी चाहिए।", ""

    };


    public static final String[] enterBankNameHint = new String[]{
            "Enter bank Name",
            "बैंक का नाम", ""
    };
    public static final String[] enterBankIfscHint = new String[]{
            "Enter bank IFSC Code",
            "बैंक आईएफएससी कोड", ""
    };
    public static final String[] enterBeneficiaryNameHint = new String[]{
            "Enter Beneficiary Name",
            "लाभार्थी का नाम", ""
    };
    public static final String[] enterBankAccountNumberHint = new String[]{
            "Enter bank Account Number",
            "बैंक खाता नंबर", ""
    };
    public static final String[] paymentDetailsOptionalHint = new String[]{
            "Payment Details (optional)",
            "भुगतान विवरण (वैकल्पिक)", ""
    };
    public static final String[] enterAmountHint = new String[]{
            "Enter Your Amount",
            "अपनी अमाउंट दाखिल करें।", ""
    };

    public static final String[] mobileNumberHint = new String[]{
            "Mobile No",
            "मोबाइल नंबर", ""
    };

    public static final String[] enterPaytmDetailsMessage = new String[]{
            "Please Enter paytm Details",
            "कृपया पेटीएम डिटेल्स दाखिल करें ।", ""
    };
    public static final String[] invalidPaytmDetailMessage = new String[]{
            "Please enter valid paytm detail..!!",
            "कृपया सही पेटीएम डिटेल्स दाखिल करे ..!!", ""
    };

    /**
     * Paytm deposits state 72 hours, while the bank and PhonePE messages state 24 hours. The
     * figure is written into both language variants, so a change must be made in each one.
     */
    public static final String[] depositPaytmWithin72HoursMessage = new String[]{
            "We will deposit amount into your paytm account within 72 hours.",
            "हम 72 घंटे के भीतर आपके पेटीएम खाते में राशि जमा करेंगे ।", ""

    };
    public static final String[] depositPhonePeWithin24HoursMessage = new String[]{
            "We will deposit amount into your PhonePE account within 24 hours.",
            "हम 24 घंटे के भीतर आपके फ़ोन पे खाते में राशि जमा करेंगे ।", ""

    };
    public static final String[] enterPhonePeDetailsMessage = new String[]{
            "Please Enter PhonePE Details",
            "कृपया फ़ोन पे डिटेल्स दाखिल करें ।", ""

    };



}
