// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// thrown by the contact and group calls when they cannot do what is asked.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
