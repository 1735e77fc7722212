package com.galleno.freerecharge.messages;

import android.text.Html;

// Bilingual (English and Hindi) text arrays and HTML-formatted labels used for the rating,
// download, upload, payment and recharge screens.
public class BilingualMessages {

    /**
     * Every array in this class holds English at index 0, Hindi at index 1 and an empty string at
     * index 2. A lookup with index 2 therefore yields empty text instead of an out-of-bounds
     * error. Adding a language means extending every array in the same slot. The final modifier
     * fixes only the array reference, so any caller can still overwrite entries. The "\n" breaks
     * put each step on its own line.
     */
    public static final String[] rateInstructions = new String[]{
            "- Rate this app with" + " \u0062\u0062\u0062" + " stars \n" + "- write positive comment." + "\n" +
                    "- Hit Submit button." + "\n" + "- Take Screenshot." + "\n" + "- Send it to Admin.",

            "- " + "\u0062\u0062\u0062 " + "\u0938\u094d\u091f\u093e\u0930 \u0938\u0947 \u0930\u0947\u091f \u0915\u0940\u091c\u093f\u092f\u0947" + "\n" +
                    "- \u092a\u0949\u091c\u093f\u091f\u093f\u0935 \u0915\u092e\u0947\u0902\u091f " + " \u0938\u0947\u091f \u0915\u0940\u091c\u093f\u092f\u0947" + "\n" +
                    "- \u0938\u092c\u092e\u093f\u091f \u092c\u091f\u0928 \u0926\u092c\u093e\u0907\u090f" + "\n" +
                    "- \u0938\u094d\u0915\u094d\u0930\u0940\u0928\u0936\u0949\u091f \u0932\u0940\u091c\u093f\u092f\u0947" + "\n" +
                    "- \u090f\u0921\u092e\u093f\u0928 \u0915\u094b \u092d\u0947\u091c\u093f\u090f",
            "",
    };

    /**
     * Static fields are set up in the order they are written. This string and the other plain
     * strings must stay above the arrays that list them, or those arrays would capture null.
     * Html.fromHtml returns styled text, but the + concatenation keeps only its characters. So
     * each entity here becomes a single symbol with no markup left. Because these initialisers
     * call Html.fromHtml, loading this class needs the Android framework to be available.
     */
    static String downloadInstallOpenLabel = Html.fromHtml("&#10004;") + " Download" + Html.fromHtml("&#10141;") + " Install"
            + Html.fromHtml("&#10141;") + " Open";
    static String downloadInstallOpenLabelHi = Html.fromHtml("&#10004;") + " \u0921\u093e\u0909\u0928\u0932\u094b\u0921"
            + Html.fromHtml("&#10141;") + " \u0907\u0902\u0938\u094d\u091f\u0949\u0932" + Html.fromHtml("&#10141;")
            + " \u0913\u092a\u0928";
    static String rateAndReviewLabel = Html.fromHtml("&#10004;") + " Rate & Review";
    static String rateAndReviewLabelHi = Html.fromHtml("&#10004;") + " \u0930\u093f\u0935\u094d\u092f\u0941";

    /**
     * Holds the two labels built above, copied by reference when the class loads. Reassigning the
     * non-final fields later does not change what this array returns.
     */
    public static final String[] downloadInstallOpenLabels = new String[]{downloadInstallOpenLabel,
            downloadInstallOpenLabelHi, ""};

    public static final String[] taskCompletedMessages = new String[]{
            "Task completed.",
            "\u0915\u093e\u0930\u094d\u092f \u092a\u0942\u0930\u093e \u0939\u094b \u0917\u092f\u093e\u0964",
            ""};

    /**
     * "bbb" is kept as literal text, and nothing in this class replaces it. The day count has to
     * be substituted before display, or the placeholder shows as written.
     */
    public static final String[] alreadyInstalledMessages = new String[]{
            "You have already installed app and keep this app " + "bbb" + " days to earn more points.",

            "\u0906\u092a\u0928\u0947 " + " \u092a\u0939\u0932\u0947 \u0938\u0947 \u0939\u0940 \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u0915\u094b \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948 \u0914\u0930"
                    + " \u0905\u0927\u093f\u0915 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0915\u092e\u093e\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f"
                    + " \u0062\u0062\u0062 " + "\u0926\u093f\u0928 \u0907\u0938 app \u0915\u094b \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u0930\u0916\u0928\u0947 \u0915\u0940 \u0939\u0948\u0964",

            "",
    };

    /**
     * The leading space lets this note be appended straight after other text with no separator.
     * The unit arrays below follow the same pattern.
     */
    public static final String[] firstTimeInstallNote = new String[]{
            " (On first time Installation)",
            " (\u092a\u0939\u0932\u0940 \u092c\u093e\u0930 \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u092a\u0930)",
            ""
    };

    /**
     * Like firstTimeInstallNote, this starts with a space so it can be appended directly.
     */
    public static final String[] everyDayNote = new String[]{
            " ( EveryDay for 1 week)",
            " ( 1 \u0938\u092a\u094d\u0924\u093e\u0939 \u0915\u0947 \u0932\u093f\u090f \u0939\u0930 \u0930\u094b\u091c )",
            ""
    };

    /**
     * The bold tags are plain characters here. The text must go through an HTML parser such as
     * Html.fromHtml before display, or the tags appear literally.
     */
    public static final String[] pointsLabelHtml = new String[]{
            "<b>Points : </b>",
            "<b>\u092a\u0949\u0907\u0902\u091f\u094d\u0938 : </b>",
            ""
    };

    public static final String[] notAllowedToRateMessage = new String[]{
            "You are not allowed to rate the app before you download & install application.",
            "\u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0914\u0930 \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0928\u0947 \u0938\u0947 \u092a\u0939\u0932\u0947 \u0906\u092a \u0915\u094b " +
                    " \u092e\u0942\u0932\u094d\u092f\u093e\u0902\u0915\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u0928\u0941\u092e\u0924\u093f \u0928\u0939\u0940\u0902 \u0939\u0948\u0964",
            ""
    };

    /**
     * Built from rateAndReviewLabel and rateAndReviewLabelHi, which must be declared and
     * initialised before this line.
     */
    public static final String[] rateAndReviewLabels = new String[]{
            rateAndReviewLabel,
            rateAndReviewLabelHi,
            ""
    };

    public static final String[] downloadLabel = new String[]{
            "Download",
            "\u0921\u093e\u0909\u0928\u0932\u094b\u0921",
            ""

    };

    /**
     * Same text as downloadLabel. The two arrays are separate, so a change to one does not reach
     * the other.
     */
    public static final String[] downloadButtonLabel = new String[]{
            "Download",
            "\u0921\u093e\u0909\u0928\u0932\u094b\u0921",
            ""

    };

    public static final String[] openLabel = new String[]{
            "Open",
            "\u0913\u092a\u0928",
            ""

    };

    /**
     * Uses the same "bbb" placeholder for the points value, which must be replaced before the
     * label is shown.
     */
    public static final String[] openAndEarnLabel = new String[]{
            "Open & Earn " + "bbb" + " points",
            "\u0913\u092a\u0928 \u0915\u0930\u093f\u090f \u0914\u0930 " + "\u0062\u0062\u0062 " + "\u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0915\u092e\u093e\u090f\u0964",
            ""

    };

    public static final String[] screenshotSentMessage = new String[]{
            "You have sent us review screenshot. We are verifying it. You will receive points after it will be verified.",
            "\u0906\u092a\u0928\u0947 \u0939\u092e\u0947\u0902 \u092e\u0942\u0932\u094d\u092f\u093e\u0902\u0915\u0928 \u0915\u093e \u0938\u094d\u0915\u094d\u0930\u0940\u0928\u0936\u0949\u091f" +
                    " \u092d\u0947\u091c \u0926\u093f\u092f\u093e \u0939\u0948\u0964 \u0939\u092e \u092f\u0939 \u091c\u093e\u0902\u091a \u0915\u0930 \u0930\u0939\u0947 \u0939\u0948\u0902\u0964" + " \u091c\u093e\u0901\u091a \u0915\u0947 \u092c\u093e\u0926 " +
                    " \u0906\u092a\u0915\u094b \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0902\u0917\u0947 \u0964",
            ""

    };

    /**
     * Capitalised " MB" in English. sizeMbUnit carries the lower-case form, so choose whichever
     * matches the screen.
     */
    public static final String[] megabyteUnit = new String[]{
            " MB",
            " \u090f\u092e\u092c\u0940",
            ""
    };

    public static final String[] rateNowLabel = new String[]{
            "Rate Now",
            "\u0905\u092d\u0940 5 \u0938\u094d\u091f\u093e\u0930 \u0926\u0947",
            ""
    };

    public static final String[] sendToAdminLabel = new String[]{
            "Send to Admin",
            "\u090f\u0921\u092e\u093f\u0928 \u0915\u094b \u092d\u0947\u091c\u0947\u0902",
            ""
    };

    public static final String[] yesLabel = new String[]{
            "Yes",
            "\u0939\u093e\u0901",
            ""
    };

    public static final String[] uninstalledMessage = new String[]{
            "Your app is uninstalled. Want to re-install?",
            "\u0906\u092a\u0928\u0947 \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0915\u094b \u0905\u0928\u0907\u0928\u094d\u0938\u091f\u0949\u0932 \u0915\u0930 \u0926\u093f\u092f\u093e \u0939\u0948\u0964" +
                    " \u092b\u093f\u0930 \u0938\u0947 \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?",
            ""
    };

    public static final String[] rateWithLabel = new String[]{
            "Rate With :",
            "\u092e\u0942\u0932\u094d\u092f\u093e\u0902\u0915\u0928 :",
            ""
    };

    public static final String[] downloadInstallOpenDescription = new String[]{
            "Download, Install and Open app to earn points. You will earn points everyday for a week. You must open app daily.",
            "\u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0915\u092e\u093e\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 " +
                    " \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u093f\u092f\u0947" + " , \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u093f\u092f\u0947" + " " + " \u0914\u0930 \u0913\u092a\u0928 \u0915\u0930\u0947" + " \u0964" +
                    " \u0906\u092a \u090f\u0915 \u0938\u092a\u094d\u0924\u093e\u0939 \u0915\u0947 \u0932\u093f\u090f \u0939\u0930 \u0930\u094b\u091c \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0915\u092e\u093e\u090f\u0902\u0917\u0947 \u0964 " +
                    "\u0906\u092a\u0915\u094b \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u0939\u0930 \u0930\u094b\u091c \u0913\u092a\u0928 \u0915\u0930\u0928\u0940 \u0939\u094b\u0917\u0940 \u0964" +
                    "",
            ""
    };

    public static final String[] rateAppDescription = new String[]{
            "Rate app with 5 stars and set positive comment.",
            "\u090d\u092a \u0915\u094b \u096b \u0938\u094d\u091f\u093e\u0930 \u0938\u0947 \u0930\u0947\u091f \u0915\u0940\u091c\u093f\u092f\u0947 \u0914\u0930 \u092a\u0949\u091c\u093f\u091f\u093f\u0935 \u0915\u092e\u0947\u0902\u091f \u0926\u0940\u091c\u093f\u092f\u0947 \u0964",
            ""
    };

    /**
     * Same text as rateWithLabel in both languages. Editing one array leaves the other unchanged.
     */
    public static final String[] rateWithTitle = new String[]{
            "Rate With :",
            "\u092e\u0942\u0932\u094d\u092f\u093e\u0902\u0915\u0928 :",
            ""
    };

    /**
     * English at index 0 and Hindi at index 1, like every other array. The texts are kept as they
     * stand, so any correction has to be made in both slots by hand.
     */
    public static final String[] screenshotInstructions = new String[]{
            "If you have rate app with 5 star and have set positive comment, Take screenshot and uppload it below.",
            "\u0905\u0917\u0930 \u0906\u092a\u0928\u0947 " + " \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0915\u094b " +
                    "5 \u0938\u094d\u091f\u093e\u0930 \u0914\u0930 \u0938\u0915\u093e\u0930\u093e\u0924\u094d\u092e\u0915 " +
                    "\u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u0926\u0940 \u0939\u0948, \u0924\u094b " +
                    "\u0938\u094d\u0915\u094d\u0930\u0940\u0928\u0936\u0949\u091f \u0932\u0947 \u0932\u094b \u0914\u0930" +
                    " \u0928\u0940\u091a\u0947 \u0907\u0938\u0947 \u0905\u092a\u0932\u094b\u0921 \u0915\u0930\u0947\u0902\u0964",
            ""

    };

    public static final String[] uploadLabel = new String[]{
            "Upload",
            "\u0905\u092a\u0932\u094b\u0921",
            ""
    };

    public static final String[] pleaseSelectImageMessage = new String[]{
            "Please Select Image",
            "\u0915\u0943\u092a\u092f\u093e \u092b\u093c\u094b\u091f\u094b \u091a\u0941\u0928\u0947\u0964",
            ""
    };

    public static final String[] pleaseSelectImageAgainMessage = new String[]{
            "Please Select Image again",
            "\u0915\u0943\u092a\u092f\u093e \u092a\u0941\u0928: \u092b\u093c\u094b\u091f\u094b \u091a\u0941\u0928\u0947\u0964",
            ""
    };

    public static final String[] imageUploadedMessage = new String[]{
            "Image uploaded successfully",
            "\u092b\u094b\u091f\u094b \u0915\u094b \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u0905\u092a\u0932\u094b\u0921 \u0915\u0940 \u0917\u0908\u0964",
            ""
    };

    public static final String[] sizeLabel = new String[]{
            "Size :",
            "\u0938\u093e\u0907\u091c :",
            ""
    };

    /**
     * Lower-case counterpart of megabyteUnit. The Hindi entries of the two arrays are identical.
     */
    public static final String[] sizeMbUnit = new String[]{
            " mb",
            " \u090f\u092e\u092c\u0940",
            ""
    };

    public static final String[] noApplicationMessage = new String[]{
            "No Application Yet.",
            "\u0905\u092d\u0940 \u0924\u0915 \u0915\u094b\u0908 \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0928\u0939\u0940\u0902 \u0939\u0947 \u0964",
            ""
    };

    public static final String[] noAppAvailableMessage = new String[]{
            "NO app is available right now, Please come back later. Stay on Earn Money - Free Recharge.",
            "\u0915\u094b\u0908 \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u0905\u092d\u0940  \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 " +
                    "\u0939\u0948, \u0915\u0943\u092a\u092f\u093e \u092c\u093e\u0926 \u092e\u0947\u0902 \u0935\u093e\u092a\u0938 \u0906\u0907\u090f \u0964 Earn Money - Free Recharge " +
                    "\u092a\u0930 \u092c\u0928\u0947 \u0930\u0939\u0947 |",
            ""
    };

    public static final String[] installLabel = new String[]{
            "Install",
            "\u0907\u0902\u0938\u094d\u091f\u0949\u0932",
            ""
    };

    public static final String[] noOffersMessage = new String[]{
            "No Offers Available right now! Please check later",
            "\u0915\u094b\u0908 \u0911\u092b\u0930 \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 \u0939\u0947, \u0915\u0943\u092a\u092f\u093e \u092c\u093e\u0926" +
                    " \u092e\u0947\u0902 \u0935\u093e\u092a\u0938 \u0906\u0907\u090f \u0964 Earn Money - Free Recharge \u092a\u0930 \u092c\u0928\u0947 \u0930\u0939\u0947 |",
            ""
    };

    /**
     * Ends with the currency sign and a space so the amount can be appended directly. The Hindi
     * variant below ends the same way.
     */
    static String payableAmountUsd = Html.fromHtml("&#10004;") + " Payable Amount = $ ";
    static String payableAmountUsdHi = Html.fromHtml("&#10004;") +
            " \u092d\u0941\u0917\u0924\u093e\u0928 \u092f\u094b\u0917\u094d\u092f \u0930\u093e\u0936\u093f = $ ";

    /**
     * Same layout as the dollar label, but ends with the rupee sign instead.
     */
    static String payableAmountInr = Html.fromHtml("&#10004;") + " Payable Amount = \u20B9 ";
    static String payableAmountInrHi = Html.fromHtml("&#10004;") +
            " \u092d\u0941\u0917\u0924\u093e\u0928 \u092f\u094b\u0917\u094d\u092f \u0930\u093e\u0936\u093f = \u20B9 ";

    /**
     * Unlike the English label, the Hindi variant has no space between the symbol and the text.
     */
    static String minimumPayableAmountLabel = Html.fromHtml("&#10004;") + " Minimum Payable Amount :";
    static String minimumPayableAmountLabelHi = Html.fromHtml("&#10004;") +
            "\u0928\u094d\u092f\u0942\u0928\u0924\u092e \u0926\u0947\u092f \u0930\u093e\u0936\u093f :";

    /**
     * The rate is fixed text, not a value read or computed in this class. Changing the displayed
     * conversion means editing this string.
     */
    static String usdToInrRate = Html.fromHtml("&#10004;") + " $ 1 = \u20B9 65";


    public static final String[] redeemLabel = new String[]{
            "Redeem",
            "\u0930\u093f\u0921\u0940\u092e",
            ""
    };

    public static final String[] rechargeLabel = new String[]{
            "Recharge",
            "\u0930\u093f\u091A\u093E\u0930\u094D\u091C",
            ""
    };

    public static final String[] giftCardLabel = new String[]{
            "Gift Card",
            "\u0917\u093F\u095E\u091F\u0915\u093E\u0930\u094D\u0921",
            ""
    };

    public static final String[] wireTransferLabel = new String[]{
            "Wire Transfer (bank)",
            "\u0935\u093E\u092F\u0930 \u091F\u094D\u0930\u093E\u0902\u0938\u092B\u0930 (\u092C\u0948\u0902\u0915)",
            ""
    };

    public static final String[] paytmLabel = new String[]{
            "Paytm",
            "\u092A\u0947\u091F\u0940\u090F\u092E",
            ""
    };

    public static final String[] bitcoinLabel = new String[]{
            "Bitcoin",
            "\u092C\u093F\u091F\u0915\u0949\u0907\u0928",
            ""
    };

    public static final String[] atcCoinLabel = new String[]{
            "Atc Coin",
            "\u090F\u091F\u0940\u0938\u0940 \u0915\u0949\u0907\u0928",
            ""
    };

    public static final String[] phonePeLabel = new String[]{
            "PhonePE",
            "\u092B\u093C\u094B\u0928 \u092A\u0947",
            ""
    };

    public static final String[] bhimUpiLabel = new String[]{
            "BHIM UPI",
            "\u092D\u0940\u092E \u092F\u0942\u092A\u0940\u0906\u0908",
            ""
    };


    /**
     * Built from the two payable-amount strings above, so they must stay declared before this
     * array.
     */
    public static final String[] payableAmountUsdOptions = new String[]{
            payableAmountUsd,
            payableAmountUsdHi,
            ""
    };

    public static final String[] payableAmountInrOptions = new String[]{
            payableAmountInr,
            payableAmountInrHi,
            ""
    };

    public static final String[] minimumPayableAmountOptions = new String[]{
            minimumPayableAmountLabel,
            minimumPayableAmountLabelHi,
            ""
    };

    /**
     * Each label in this group ends with the currency sign followed by the "bbb" placeholder. The
     * placeholder must be replaced with the amount before display.
     */
    public static final String[] rechargeValueLabels = new String[]{
            "recharge = \u20B9 " + "bbb",
            "\u0930\u093f\u091A\u093E\u0930\u094D\u091C =\u20B9 " + "bbb",
            ""
    };

    public static final String[] giftCardUsdLabels = new String[]{
            "Gift Card = $ " + "bbb",
            "\u0917\u093F\u095E\u091F\u0915\u093E\u0930\u094D\u0921 = $ " + "bbb",
            ""
    };

    public static final String[] giftCardInrLabels = new String[]{
            "Gift Card = \u20B9 " + "bbb",
            "\u0917\u093F\u095E\u091F\u0915\u093E\u0930\u094D\u0921 = \u20B9 " + "bbb",
            ""
    };

    public static final String[] wireTransferUsdLabels = new String[]{
            "Wire Transfer (bank) = $ " + "bbb",
            "\u0935\u093E\u092F\u0930 \u091F\u094D\u0930\u093E\u0902\u0938\u092B\u0930 (\u092C\u0948\u0902\u0915) = $ " + "bbb",
            ""
    };

    public static final String[] wireTransferInrLabels = new String[]{
            "Wire Transfer (bank) = \u20B9 " + "bbb",
            "\u0935\u093E\u092F\u0930 \u091F\u094D\u0930\u093E\u0902\u0938\u092B\u0930 (\u092C\u0948\u0902\u0915) = \u20B9 " + "bbb",
            ""
    };

    public static final String[] paytmInrLabels = new String[]{
            "paytm = \u20B9 " + "bbb",
            "\u092A\u0947\u091F\u0940\u090F\u092E = \u20B9 " + "bbb",
            ""
    };

    public static final String[] bitcoinInrLabels = new String[]{
            "Bitcoin = \u20B9 " + "bbb",
            "\u092C\u093F\u091F\u0915\u0949\u0907\u0928 = \u20B9 " + "bbb",
            ""
    };

    public static final String[] atcCoinInrLabels = new String[]{
            "atc Coin = \u20B9 " + "bbb",
            "\u090F\u091F\u0940\u0938\u0940 \u0915\u0949\u0907\u0928 = \u20B9 " + "bbb",
            ""
    };


    public static final String[] phonePeInrLabels = new String[]{
            "PhonePE = \u20B9 " + "bbb",
            "\u092B\u093C\u094B\u0928 \u092A\u0947 = \u20B9 " + "bbb",
            ""
    };

    public static final String[] bhimUpiInrLabels = new String[]{
            "BHIM UPI = \u20B9 " + "bbb",
            "\u092D\u0940\u092E \u092F\u0942\u092A\u0940\u0906\u0908 = \u20B9 " + "bbb",
            ""
    };

    /**
     * Both language slots hold the same usdToInrRate string, so the Hindi selection shows this
     * label unchanged.
     */
    public static final String[] usdToInrRateLabels = new String[]{
            usdToInrRate,
            usdToInrRate,
            ""
    };

    public static final String[] comingSoonMessage = new String[]{
            "Coming Soon...",
            "\u091C\u0932\u094D\u0926 \u0906 \u0930\u0939\u093E \u0939\u0948...",
            ""
    };

    public static final String[] minimumRechargeMessage = new String[]{
            "You don't have minimum amount of recharge.",
            "\u0906\u092a\u0915\u0947 \u092a\u093e\u0938 \u0930\u093f\u091A\u093E\u0930\u094D\u091C \u0915\u0940 \u0928\u094D\u092F\u0942\u0928\u0924\u092E " +
                    "\u0930\u093E\u0936\u093F \u0928\u0939\u0940\u0902 \u0939\u0948\u0964",
            ""
    };

    public static final String[] minimumRedeemMessage = new String[]{
            "You don't have minimum amount of Redeem.",
            "\u0906\u092a\u0915\u0947 \u092a\u093e\u0938 \u0930\u093f\u0921\u0940\u092E \u0915\u0940 \u0928\u094D\u092F\u0942\u0928\u0924\u092E \u0930\u093E\u0936\u093F \u0928\u0939\u0940\u0902 \u0939\u0948\u0964",
            ""
    };


    public static final String[] historyNotFoundMessage = new String[]{
            "History not found.",
            "\u0907\u0924\u093f\u0939\u093e\u0938" + " \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u093e\u0964",
            ""
    };

    public static final String[] amountLabel = new String[]{
            "Amount",
            "\u0930\u093E\u0936\u093F",
            ""
    };

    public static final String[] typeLabel = new String[]{
            "Type",
            "\u091F\u093E\u0907\u092A",
            ""
    };

    public static final String[] dthNumberLabel = new String[]{
            "DTH No",
            "\u0921\u0940\u091F\u0940\u090F\u091A \u0928\u0902\u092C\u0930",
            ""
    };

    public static final String[] mobileNumberLabel = new String[]{
            "Mobile No",
            "\u092E\u094B\u092C\u093E\u0907\u0932 \u0928\u0902\u092C\u0930",
            ""
    };

    public static final String[] giftCardIdLabel = new String[]{
            "Giftcard Id",
            "\u0917\u093F\u095E\u091F\u0915\u093E\u0930\u094D\u0921 \u0906\u0908\u0921\u0940",
            ""
    };

    public static final String[] bitcoinIdLabel = new String[]{
            "Bitcoin Id",
            "\u092C\u093F\u091F\u0915\u0949\u0907\u0928 \u0906\u0908\u0921\u0940",
            ""
    };

    public static final String[] atcCoinIdLabel = new String[]{
            "atc Coin Id",
            "\u090F\u091F\u0940\u0938\u0940 \u0915\u0949\u0907\u0928 \u0906\u0908\u0921\u0940",
            ""
    };

    public static final String[] bankNameLabel = new String[]{
            "bank Name",
            "\u092C\u0948\u0902\u0915 \u0906\u0908\u0921\u0940",
            ""
    };

    public static final String[] datacardNumberLabel = new String[]{
            "Datacard No.",
            "\u0921\u0947\u091F\u093E \u0915\u093E\u0930\u094D\u0921 \u0928\u0902\u092C\u0930",
            ""
    };

    public static final String[] landlineNumberLabel = new String[]{
            "Landline No.",
            "\u0932\u0948\u0902\u0921\u0932\u093E\u0907\u0928 \u0928\u0902\u092C\u0930",
            ""
    };


    public static final String[] bankAccountNumberLabel = new String[]{
            "bank Account No.",
            "\u092C\u0948\u0902\u0915 \u0916\u093E\u0924\u093E \u0928\u0902\u092C\u0930",
            ""
    };

    public static final String[] bankIfscCodeLabel = new String[]{
            "bank IFSC Code",
            "\u092C\u0948\u0902\u0915 \u0906\u0908\u090F\u092B\u090F\u0938\u0938\u0940 \u0915\u094B\u0921",
            ""
    };

    public static final String[] onHoldLabel = new String[]{
            "On hold",
            "\u0939\u094B\u0932\u094D\u0921" + " \u092A\u0930",
            ""
    };

}
