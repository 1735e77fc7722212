package com.galleno.freerecharge;

import android.content.Intent;

/**
 * The tenth and last friend level, opened by Commonfriendlist9: lists the friends of the user in
 * the "userid"/"username" extras the same way, but a tap on a row opens no deeper level.
 */
public class Commonfriendlist10 extends Commonfriendlist9 {

    @Override
    public void startActivity(Intent intent) {
        // The row tap is the only start in Commonfriendlist9; at the last level it goes nowhere.
    }
}
