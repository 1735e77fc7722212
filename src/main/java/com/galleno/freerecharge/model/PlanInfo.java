/*
 * Carries four text values as a mutable bean; each getter returns exactly what its setter last
 * stored, with no parsing or checks.
 */
package com.galleno.freerecharge.model;

public class PlanInfo {
    /**
     * All four are Strings, price and validity too, so callers must parse them; each stays null
     * until set, and being package-private they can also be written directly from this package.
     */
    String planId, planName, planPrice, planValidity;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public String getPlanValidity() {
        return planValidity;
    }

    public void setPlanValidity(String planValidity) {
        this.planValidity = planValidity;
    }
}
