/*
 * Declares the C2D_MESSAGE permission name as a nested string constant.
 */
package com.jaltenor.vidflyvideostatus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jaltenor.vidflyvideostatus.permission.C2D_MESSAGE";
  }
}
