/*
 * Declares one callback, retryPageLoad(), taking no arguments and returning nothing, for an
 * implementing class.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
