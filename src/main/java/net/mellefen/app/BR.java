/*
 * Declares one int constant, _all, with the value zero.
 */
package net.mellefen.app;

public class BR {
  public static final int _all = 0;
}
