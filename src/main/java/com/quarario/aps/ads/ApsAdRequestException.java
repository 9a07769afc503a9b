/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.quarario.aps.ads;

public class ApsAdRequestException extends Exception {
    public ApsAdRequestException(String message){
        super(message);
    }
}
