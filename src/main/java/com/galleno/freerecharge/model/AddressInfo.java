package com.galleno.freerecharge.model;

/**
 * One friend or performer row: the screens keep the name in city, the points in postalCode, the
 * mobile number in state and the user id in street.
 */
public class AddressInfo {
    String city, postalCode, state, street;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
