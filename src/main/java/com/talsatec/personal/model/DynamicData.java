/*
 * Serializable holder that places one Comments, one UserDynamic and one User side by side. Nothing
 * here links the three or checks that they belong together, and any of them may be null.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class DynamicData implements Serializable{
    private Comments comment;
    private UserDynamic userDynamic;
    private User user;

    public Comments getComment() {
        return comment;
    }

    public void setComment(Comments comment) {
        this.comment = comment;
    }

    public UserDynamic getUserDynamic() {
        return userDynamic;
    }

    public void setUserDynamic(UserDynamic userDynamic) {
        this.userDynamic = userDynamic;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
