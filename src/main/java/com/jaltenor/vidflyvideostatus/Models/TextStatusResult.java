/*
 * Gson model of one text status, read from the textstatus key.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class TextStatusResult {

    String textstatus;

    public String getTextstatus() {
        return textstatus;
    }
}
