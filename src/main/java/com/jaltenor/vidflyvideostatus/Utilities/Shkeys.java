package com.jaltenor.vidflyvideostatus.Utilities;

/**
 * "prefData" here differs in case from "PrefData" in PrefKeys, so they are separate strings.
 */
public interface Shkeys {

    String prefData = "prefData";        // shared preference name
    String clickCount = "clickCount";    // sh_pref. key
}
