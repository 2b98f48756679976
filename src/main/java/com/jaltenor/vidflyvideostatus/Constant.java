/*
 * Holds one mutable static string, LATEST_IDD, shared program-wide.
 */
package com.jaltenor.vidflyvideostatus;

public class Constant {
    public static String LATEST_IDD;
}
