/*
 * Carries one offer's texts and its reward as a mutable bean; OfferListAdapter reads the name and
 * image URL from it to fill a row.
 */
package com.galleno.freerecharge.offerwall3;

/**
 * One offer of the third offer wall.
 */
public class Offer {
    String name, description, imageUrl, actionUrl;
    /**
     * The only non-text field: a float that starts at 0, so an unset reward cannot be told from a
     * zero one, and values such as 0.1 are held only approximately.
     */
    float reward;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public float getReward() {
        return reward;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }
}
