/*
 * Holds one gift card as plain String fields that are set from parsed JSON and read by the list
 * adapters; amount and points stay as text, so they are shown as received and never parsed as
 * numbers.
 */
package com.galleno.freerecharge.giftcard;

public class GiftCard {

    String id;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    String amount;
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }

    String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    String terms;
    public String getTerms() {
        return terms;
    }
    public void setTerms(String terms) {
        this.terms = terms;
    }

    String  cardName;
    public String getCardName() {
        return cardName;
    }
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }


    String icon;
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Server card_id. The adapters key stored image names by it and pass it as the "gift_id" extra
     * to Giftcardbyname, whereas id goes to the details screen.
     */
    String  cardId;
    public String getCardId() {
        return cardId;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    String  points;
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }

    String image;
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

}
