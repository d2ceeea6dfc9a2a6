/*
 * Lists the four password types a caller can choose from.
 */
package com.talsatec.personal.wigdet.payment;

/**
 * Password type
 */
public enum PasswordType {

    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB,
}
