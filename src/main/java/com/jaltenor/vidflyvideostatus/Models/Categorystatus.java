package com.jaltenor.vidflyvideostatus.Models;

/**
 * The same list of categories as Category, for the status section; its CategoryResult is
 * Category's.
 */
public class Categorystatus extends Category {
}
