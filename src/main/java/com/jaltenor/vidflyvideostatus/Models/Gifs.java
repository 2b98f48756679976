/*
 * Declares an empty model type with no fields or methods.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class Gifs {
}
