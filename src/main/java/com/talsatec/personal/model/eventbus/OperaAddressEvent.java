/*
 * Event that pairs an address action with the RecieverAddress it concerns. It implements
 * Serializable itself rather than extending EventObj, so code that works on EventObj does not
 * accept it. The only constructor takes both values, and neither is checked for null.
 */
package com.talsatec.personal.model.eventbus;

import com.talsatec.personal.model.RecieverAddress;

import java.io.Serializable;

public class OperaAddressEvent implements Serializable {

    private OperaAddressAction action;
    private RecieverAddress recieverAddress;

    public OperaAddressEvent(OperaAddressAction action, RecieverAddress recieverAddress) {
        this.action = action;
        this.recieverAddress = recieverAddress;
    }

    public OperaAddressAction getAction() {
        return action;
    }

    public void setAction(OperaAddressAction action) {
        this.action = action;
    }

    public RecieverAddress getRecieverAddress() {
        return recieverAddress;
    }

    public void setRecieverAddress(RecieverAddress recieverAddress) {
        this.recieverAddress = recieverAddress;
    }

    /**
     * Six actions. The first two differ only in the EXIT and NOEXIST suffixes, and the others
     * cover deleting, adding and updating a shipping address.
     */
    public static enum OperaAddressAction {

        UPDATE_DEAL_DETAIL_ADDRESS_EXIT,

        UPDATE_DEAL_DETAIL_ADDRESS_NOEXIST,

        DELETE_SHIPPING_ADDRESS,

        DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL,

        ADD_SHIPPING_ADDRESS,

        UPDATE_SHIPPING_ADDRESS;
    }

}
