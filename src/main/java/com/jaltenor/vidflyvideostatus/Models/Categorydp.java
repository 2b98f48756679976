package com.jaltenor.vidflyvideostatus.Models;

/**
 * The same list of categories as Category, for the picture (DP) section; its CategoryResult is
 * Category's.
 */
public class Categorydp extends Category {
}
