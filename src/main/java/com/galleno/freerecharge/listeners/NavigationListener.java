package com.galleno.freerecharge.listeners;

/**
 * The drawer host of the screens (MainActivity).
 */
public interface NavigationListener {
    /** Opens the side menu; the screens' header drawer buttons call it. */
    void openDrawer();

    /** Opens the drawer at start unless something else claims the first screen. */
    void toggleDrawer();

    /** Shows the dashboard. */
    void openLuckyDraw();

    /** Shows the weekly offers (RateOurAppsFragment). */
    void openWeeklyOffers();
}
