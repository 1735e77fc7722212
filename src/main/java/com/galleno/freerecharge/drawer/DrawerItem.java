/*
 * Row data for the drawer. Both constructors set the title and icon, and the longer one also sets
 * the flags and subtitle; with the short one, both flags stay false and the subtitle stays null.
 */
package com.galleno.freerecharge.drawer;

/**
 * One drawer row: a title and icon, and optionally a counter and a subtitle line.
 */
public class DrawerItem {
    private String title;
    private int icon;
    /**
     * No member assigns it, so getCounter returns null; hasCounter reports only the flag.
     */
    private String counter;
    private boolean counterVisible = false;
    private boolean subtitleVisible = false;
    private String subtitle;

    public DrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public DrawerItem(String title, int icon, boolean counterVisible, boolean subtitleVisible, String subtitle) {
        this.title = title;
        this.icon = icon;
        this.counterVisible = counterVisible;
        this.subtitleVisible = subtitleVisible;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getCounter() {
        return counter;
    }

    public boolean hasCounter() {
        return counterVisible;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean hasSubtitle() {
        return subtitleVisible;
    }
}
