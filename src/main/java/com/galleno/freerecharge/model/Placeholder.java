/*
 * An empty class: it declares no fields or methods and holds no state.
 */
package com.galleno.freerecharge.model;

public class Placeholder {
}
