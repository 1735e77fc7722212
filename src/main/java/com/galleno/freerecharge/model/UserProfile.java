/*
 * Carries a user's profile texts as a mutable bean; each accessor pair stores or returns one
 * String unchanged, with no checks.
 */
package com.galleno.freerecharge.model;

public class UserProfile {
    /**
     * Phone is text, so leading zeros and a plus sign survive; birthDate is text too and is
     * neither parsed nor checked here.
     */
    String birthDate, email, firstName, gender, lastName, phone, userId;

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returned exactly as set; no format is enforced anywhere in this class.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
