/*
 * Package-private badge holding a description and an on/off state, which defaults to false.
 */
package com.cytetra.paramind;

class CAppBadgeData {
    String          desp;
    boolean         state;

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
