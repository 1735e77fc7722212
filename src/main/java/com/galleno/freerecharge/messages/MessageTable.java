/*
 * Builds a lookup table from the string keys "code0" to "code37" to arrays of user-facing message
 * text, with English at index 0 and Hindi at index 1. All the work happens in the constructor: it
 * declares one array per message, then registers each under its key. A caller creates the table
 * and then reads from the public map. Nothing else in this class reads or changes the map.
 */
package com.galleno.freerecharge.messages;

import java.util.HashMap;

public class MessageTable {

	/**
	 * Public and non-final, so any holder of a MessageTable can read, replace or add entries. A
	 * get with a key that was never put, such as "code38" or "0", returns null rather than a
	 * message.
	 */
	public HashMap<String, String[]> messagesByCode;

	/**
	 * Each call builds a new map of 38 entries, so separate instances share no state.
	 */
	public MessageTable() {

		messagesByCode = new HashMap<String, String[]>();

		// Codes 0 to 35 share this layout: index 0 English, index 1 Hindi, index 2 a blank third
		// slot. Code 0 holds the generic failure text.
		String[] message0 = {"Something went wrong.",
				"कुछ मिसिंग हे। ", ""};

		String[] message1 = {"Successful.",
				"सफल", ""};

		String[] message2 = {"Not Successful.",
				"सफल नहीं", ""};

		String[] message3 = {"Mobile number already exsist.",
				"मोबाइल नंबर पहले से ही मौजूद हैं।", ""};

		String[] message4 = {"Mobile number not match.",
				"मोबाइल नंबर से मेल नहीं है।", ""};

		String[] message5 = {"Invitation Code not found.",
				"निमंत्रण कोड नहीं मिला।", ""};
		String[] message6 = {"Ratings have been already done.",
				"रेटिंग पहले से ही किया जा चूका है।", ""};
		String[] message7 = {"Rating Successful.",
				"रेटिंग सफल।", ""};
		// The English limit of 6 videos per day is the sum of the two windows it names, 3 before
		// noon and 3 after. The Hindi text repeats the same numbers in Devanagari digits.
		String[] message8 = {"Maximum 6 videos allowed everyday. Watch 3 videos in between [12:00AM - 12:00PM] & 3 videos in between [12:00PM - 12:00AM] . Try Later.",
				"अधिकतम ६ वीडियो प्रतिदिन की अनुमति हैं।  [१२ :०० सुबह - १२:००  दोपहर] बीच में ३ वीडियो और [१२ :०० दोपहर - १२ :००  सुबह ] के बीच ३ वीडियो देखें। बाद में कोशिश करें। ", ""};
		String[] message9 = {"User Id not found.",
				"यूज़र आईडी नहीं मिला।", ""};
		String[] message10 = {"App Id not found.",
				"एप आईडी नहीं मिला।", ""};
		String[] message11 = {"There is no record.",
				"कोई रिकॉर्ड नहीं है।", ""};
		String[] message12 = {"Record already exsist.",
				"रिकॉर्ड पहले से ही मौजूद हैं।", ""};
		String[] message13 = {"See the below time.",
				"नीचे दिए गए समय को देखें।", ""};
		String[] message14 = {"User Id and App Id does not found !",
				"यूजर आईडी और ऐप आईडी नहीं मिला है!", ""};
		String[] message15 = {"Language id not found !",
				"भाषा आईडी नहीं मिला!", ""};
		String[] message16 = {"Type field is missing",
				"टाइप फ़ील्ड नहीं मिला है।", ""};
		String[] message17 = {"Congratulations..!! You earned 200 Points",
				"बधाई..!! आप 200 अंक अर्जित किए हैं।", ""};
		// Codes 17 and 19 fix 200 and 10 points in their text. This entry instead has the literal
		// bbb in both languages where the point count stands, so text shown unchanged will contain
		// bbb.
		String[] message18 = {"Congratulations..!! You earned bbb Points",
				"बधाई हो..!! आपने bbb अंक की कमाय कर ली हे।", ""};
		String[] message19 = {"Congratulations..!! You earned 10 Points",
				"बधाई..!! आप 10 अंक अर्जित किए हैं।", ""};
		String[] message20 = {"Data not found",
				"डेटा नहीं मिला।", ""};
		String[] message21 = {"This offer is closed now. It will be opened again after 12 hours. Offer opens at 12:00AM and 12:00PM. 2 times a day.",//hindi
				"यह ऑफ़र अभी बंद है। यह ऑफ़र 12 घंटे के बाद फिर से खोला जाएगा। ऑफ़र 12:00AM और 12:00 PM खुलता है।  एक दिन में 2 बार। ", ""};

		String[] message22 = {"Password has been successfully sent to your registered mobile number.",//hindi
				"पासवर्ड सफलतापूर्वक अपने पंजीकृत मोबाइल नंबर पर  भेजा गया है।", ""};

		String[] message23 = {"Password doesn't match with your registered mobie number.",//hindi
				"पासवर्ड अपने पंजीकृत मोबाइल नंबर के साथ मेल नहीं खाता।", ""};

		String[] message24 = {"Insufficient Balance." ,
		"अपर्याप्त शेष।", ""};


		// Here and in code 26 the Hindi text keeps some English words, such as Giftcard and
		// transaction.
		String[] message25 = {"Giftcard is not available right now." ,
		"Giftcard अभी उपलब्ध नहीं है।", ""};

		String[] message26 = {"Cancel Transaction is not allowed till 24 hour." ,
				"24 घंटे तक transaction cancel करने की  अनुमति नहीं है।", ""};

		String[] message27 = {"User not installed all apps." ,
				"यूजर ने सभी ऍप्स इनस्टॉल नहीं की हे। ", ""};

		String[] message28 = {"Points already added." ,
				"पॉइंट्स पहले से ही दिए जा चुके है।", ""};

		String[] message29 = {"1500 points added successfully." ,
				"1500 पॉइंट्स सफलता पूर्वक दे दिए गए है।", ""};

		String[] message30 = {"Otp doesn't match. Try again!!" ,
				"ओटपी मैच नहीं हुआ पुनः प्रयास करें!!", ""};

		String[] message31 = {"Points not added. App alredy Installed!!" ,
				"पॉइंट्स नहीं दिए गए ऐप्लिकेशन पहले से इंस्टॉल है। ", ""};

		String[] message32 = {"Mobile number must have 10 digits." ,
				"मोबाइल नंबर में 10 अंक होने चाहिए।", ""};

		String[] message33 = {"Due to technical reasons, New redeem requests will not be accepted till tomorrow noon." ,
				"तकनीकी कारणों के कारण, नए रिडीम रिक्वेस्ट्स को कल दोपहर तक स्वीकार नहीं किया जाएगा।", ""};


		String[] message34 = {"More than 1 user not allowed from same Wi-Fi for this offer." ,
				"1 से अधिक यूजर को एक ही Wi-Fi से इस ऑफर को अनुमति नहीं हे।", ""};

		String[] message35 = {"Earn Money - Free Recharge is under maintenance So new joining are not allowed for 5 hours. So keep Earn Money - Free Recharge installed and register after 5 hours ." ,
				"Earn Money - Free Recharge मेंटेनेंस में है इसलिए ५ घंटे तक नया मेंबर नहीं जोड़ा जायेगा।  आप Earn Money - Free Recharge installed रखे और ५ घंटे के बाद रजिस्टर करे।", ""};

		// Codes 36 and 37 have only two entries, each a single space, so for them the valid
		// indexes are only 0 and 1.
		String[] message36 = {" ", " "};

		String[] message37 = {" ", " "};




		// Each key is "code" followed by the number in the array's variable name. A put with an
		// existing key would replace the earlier array; all 38 keys here are distinct, so every
		// array stays reachable.
		messagesByCode.put("code0",message0);
		messagesByCode.put("code1", message1);
		messagesByCode.put("code2", message2);
		messagesByCode.put("code3", message3);
		messagesByCode.put("code4", message4);
		messagesByCode.put("code5", message5);
		messagesByCode.put("code6", message6);
		messagesByCode.put("code7", message7);
		messagesByCode.put("code8", message8);
		messagesByCode.put("code9", message9);
		messagesByCode.put("code10", message10);
		messagesByCode.put("code11", message11);
		messagesByCode.put("code12", message12);
		messagesByCode.put("code13", message13);
		messagesByCode.put("code14", message14);
		messagesByCode.put("code15", message15);
		messagesByCode.put("code16", message16);
		messagesByCode.put("code17", message17);
		messagesByCode.put("code18", message18);
		messagesByCode.put("code19", message19);
		messagesByCode.put("code20", message20);
		messagesByCode.put("code21", message21);
		messagesByCode.put("code22", message22);
		messagesByCode.put("code23", message23);
		messagesByCode.put("code24", message24);
		messagesByCode.put("code25", message25);
		messagesByCode.put("code26", message26);
		messagesByCode.put("code27", message27);
		messagesByCode.put("code28", message28);
		messagesByCode.put("code29", message29);
		messagesByCode.put("code30", message30);
		messagesByCode.put("code31", message31);
		messagesByCode.put("code32", message32);
		messagesByCode.put("code33", message33);
		messagesByCode.put("code34", message34);
		messagesByCode.put("code35", message35);
		messagesByCode.put("code36", message36);
		// The map holds the arrays themselves, not copies. A caller that changes an element of an
		// array it got from the map changes what later lookups of that code return.
		messagesByCode.put("code37", message37);

	}
}
